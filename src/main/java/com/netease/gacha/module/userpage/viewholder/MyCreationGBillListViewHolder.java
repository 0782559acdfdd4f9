/*
 * Binds one row of the user's own G-bill list from a MyFavCreationModel: cover image with rounded
 * corners, name, post count, follower count and status icons. refresh picks the overlay and icons
 * from the model's type and privacy flag. It shows a new-item dot only when the type, a stored
 * user flag and the app version all agree. It limits the name width from the screen width and sets
 * a row click that opens GDanDetailActivity. Tapping a type 1 row also clears the stored dot flag
 * so the dot stays hidden afterwards.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.model.EventHideUserCenterDot;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.model.MyFavCreationModel;
import com.netease.gacha.network.ImageUrlBuilder;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_my_creation_gbill_list)
public class MyCreationGBillListViewHolder extends BaseViewHolder {

    private SimpleDraweeView mSdv_image;
    private TextView mTv_name;
    private TextView mTv_number;
    private TextView mTv_focus_number;
    private ImageView mPrivacy;
    private ImageView mLike;
    private TextView mNewDot;

    private MyFavCreationModel mMyFavCreationModel;
    private View layer;

    public MyCreationGBillListViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mSdv_image = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        mTv_number = (TextView) view.findViewById(R.id.tv_number);
        mTv_focus_number = (TextView) view.findViewById(R.id.tv_focus_number);
        layer = view.findViewById(R.id.layer);
        mPrivacy = (ImageView) view.findViewById(R.id.iv_privacy);
        mLike = (ImageView) view.findViewById(R.id.iv_like);
        mNewDot = (TextView) view.findViewById(R.id.tv_center_subscribe_dot);
    }

    @Override
    public void refresh(RecyclerItem item) {
        mMyFavCreationModel = (MyFavCreationModel) item.getDataModel();
        Uri uri = ImageUrlBuilder.getWebpEnlargedUri(mMyFavCreationModel.getPicid(), 50, 50, 30);
        mSdv_image.setImageURI(uri);
        // The shade layer covers type 1 and private bills. The privacy icon takes precedence over
        // the like icon, so only a public type 1 bill shows the like icon.
        if (mMyFavCreationModel.getType() == 1
                || mMyFavCreationModel.isPrivate())
            layer.setVisibility(View.VISIBLE);
        else
            layer.setVisibility(View.GONE);
        mLike.setVisibility(View.GONE);
        if (mMyFavCreationModel.isPrivate())
            mPrivacy.setVisibility(View.VISIBLE);
        else {
            mPrivacy.setVisibility(View.GONE);
            mLike.setVisibility(mMyFavCreationModel.getType() == 1 ? View.VISIBLE
                    : View.GONE);
        }

        // The dot needs all three conditions: type 1, the stored show flag still set, and an app
        // version name equal to "2.6.0". Any other version keeps the dot hidden.
        if (mMyFavCreationModel.getType() == 1 && SessionCache.getUserDb().shouldShowLikeGBillDot() && "2.6.0".equals(DeviceUtil.getAppVersionName(view.getContext()))) {
            mNewDot.setVisibility(View.VISIBLE);
        }else{
            mNewDot.setVisibility(View.GONE);
        }

        // Edits the rounding params already on the hierarchy and sets them back, so the corner
        // radius of 8 takes effect on this image.
        GenericDraweeHierarchy roundedHierarchy = mSdv_image.getHierarchy();
        RoundingParams params = roundedHierarchy.getRoundingParams();
        params.setCornersRadius(8);
        roundedHierarchy.setRoundingParams(params);

        // Screen width in dp, minus the fixed margins around the name
        int screenWidthDp = ScreenUtil.pxToDp((float) ScreenUtil.getScreenWidth());
        mTv_name.setText(mMyFavCreationModel.getCollect_name());
        // The post count is shown between full-width parentheses.
        mTv_number.setText("\uff08" + mMyFavCreationModel.getPost_count() + "\uff09");
        if (mMyFavCreationModel.isPrivate()) {
            // INVISIBLE rather than GONE keeps the follower count's space for private bills, so
            // the row layout does not shift between private and public rows.
            mTv_focus_number.setVisibility(View.INVISIBLE);
        } else {
            mTv_focus_number.setVisibility(View.VISIBLE);
            mTv_focus_number.setText(ResourceUtil.getString(R.string.focus_tips) + " "
                    + mMyFavCreationModel.getFollow_count());
        }
        // Example: a 360 dp wide screen leaves 300 dp, then 212 dp, which is converted back to
        // pixels as the name's maximum width.
        int inWidthWithExtraMargin = screenWidthDp - 60;
        int inWidth = inWidthWithExtraMargin - 88;
        mTv_name.setMaxWidth(ScreenUtil.dpToPx(inWidth));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyFavCreationModel.getType() == 1) {
                    // Clears the stored dot flag and posts EventHideUserCenterDot(0) for other listeners, then
                    // hides this row's dot at once.
                    SessionCache.getUserDb().setShowLikeGBillDot(false);
                    EventBus.getDefault().post(new EventHideUserCenterDot(0));
                    mNewDot.setVisibility(View.GONE);
                    TrackUtil.trackEventByIds(R.string.track_eventId_gdan_xxxpostlike, R.string.track_category_gdan, R.string.track_gbill_access);
                }
                TrackUtil.trackEventByIds(R.string.track_eventId_gdan_detail, R.string.track_category_gdan, R.string.track_gdandetail_from_my_gdan);
                // getId() is unboxed with longValue(), so the model needs a non-null id here; both
                // tracking calls run before the detail page opens.
                GDanDetailActivity.start(v.getContext(), mMyFavCreationModel.getUid(), mMyFavCreationModel.getId().longValue());
            }
        });
    }
}
