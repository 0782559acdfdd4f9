/*
 * Binds one cell of the user's three-column photo grid: refresh maps the adapter position to a
 * picture in the item's PhotoListModel, sets margins by column and loads a square thumbnail. A tap
 * on the photo opens the photo detail screen at the same picture index, passing the whole list.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.userpage.activity.PhotoDetailActivity;
import com.netease.gacha.module.userpage.model.PhotoListModel;
import com.netease.gacha.module.userpage.model.PhotoModel;
import com.netease.gacha.module.userpage.viewholder.item.PhotoViewHolderItem;

@LayoutId(layoutId = R.layout.item_userpage_photo)
public class PhotoViewHolder extends BaseViewHolder implements View.OnClickListener {
    private PhotoModel model;
    private SimpleDraweeView photo;
    private PhotoListModel listModel;
    /**
     * Adapter position saved at refresh; both the picture lookup and the detail screen use
     * position - 1.
     */
    private int position;

    private static int itemLeftRightMargin = ScreenUtil.dpToPx(4);
    private static int item4dpMargin = ScreenUtil.dpToPx(3);
    private static int item2dpMargin = ScreenUtil.dpToPx(1) + 2;
    /**
     * Cell side in pixels, a third of the screen width after 20dp is removed; e.g. a 1080px screen
     * where 20dp is 60px gives (1080 - 60) / 3 = 340.
     */
    private static int imageSize = (ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(20)) / 3;

    public PhotoViewHolder(View view) {
        super(view);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void inflate() {
        photo = (SimpleDraweeView) view.findViewById(R.id.img_user_photo);
    }

    @Override
    public void refresh(RecyclerItem item) {
        if (item instanceof PhotoViewHolderItem) {
            position = getAdapterPosition();
            listModel = (PhotoListModel) item.getDataModel();
            // Adapter position 1 maps to the first picture, index 0.
            model = listModel.getPicList().get(position - 1);
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();

            // Margins depend on position % 3: e.g. position 3 gets a left margin, position 4 a
            // right margin and position 5 small margins on both sides; every cell gets the same
            // bottom margin.
            if (position % 3 == 0) {
                layoutParams.setMargins(item4dpMargin, 0, 0, itemLeftRightMargin);
            } else if (position % 3 == 1) {
                layoutParams.setMargins(0, 0, item4dpMargin, itemLeftRightMargin);
            } else if (position % 3 == 2) {
                layoutParams.setMargins(item2dpMargin, 0, item2dpMargin - 1, itemLeftRightMargin);
            }
            view.setLayoutParams(layoutParams);
            Uri uri = ImageUrlBuilder.getEnlargedUri(model.getPicid(), 1, imageSize, imageSize,
                    5, 0, 30);
            photo.setImageURI(uri);

            photo.setOnClickListener(this);

        }
    }

    @Override
    public void onClick(View view) {
        TrackUtil.trackEventByIds(R.string.track_eventId_my_photo, R.string.track_category_userpage,
                R.string.track_userpage_click_each_photo);
        // Photos with shield equal to 1 show a tip toast, and the detail screen still opens
        // afterwards.
        if (model.getShield() == 1) {
            ToastUtil.showErrorToast(R.string.userpage_photo_my_tip);
        }
        PhotoDetailActivity.startFromPhotoList(view.getContext(), listModel, position - 1);
    }
}
