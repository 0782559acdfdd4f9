/*
 * Shows one row of up to three circles in the picking list, each slot holding an image, a name and
 * a check box. inflate gathers the slots' views into three index-aligned lists, and refresh binds
 * a ViewHolderPickCircleModel to them and hides unused slots. Tapping an image toggles its check
 * box. Any change to a check box writes the new state back into the model's picked list and posts
 * an EventPickMarkChangeModel. inflate must run before refresh, which indexes the lists it fills.
 */
package com.netease.gacha.module.firstin.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.firstin.model.EventPickMarkChangeModel;
import com.netease.gacha.module.firstin.model.ViewHolderPickCircleModel;
import com.netease.gacha.network.ImageUrlBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.viewholder_pick_circle_row)
public class PickCircleRowViewHolder extends BaseViewHolder {
    /**
     * Model bound by the latest refresh. It is null until the first refresh, and until then check
     * changes are neither written back nor posted.
     */
    ViewHolderPickCircleModel mDataModel;
    List<SimpleDraweeView> mCircleImages;
    List<TextView> mCircleNames;
    List<CheckBox> mPickMarks;

    public PickCircleRowViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Fills the lists in slot order 0, 1, 2, so each list index equals the slot index and the
     * index into the model's lists.
     */
    @Override public void inflate() {
        mCircleImages = new ArrayList<SimpleDraweeView>();
        mPickMarks = new ArrayList<CheckBox>();
        mCircleNames = new ArrayList<TextView>();

        initCircleItem(view.findViewById(R.id.pick_circle_header_item_0), 0);
        initCircleItem(view.findViewById(R.id.pick_circle_header_item_1), 1);
        initCircleItem(view.findViewById(R.id.pick_circle_header_item_2), 2);
    }

    private void initCircleItem(final View frame, final int index) {
        SimpleDraweeView circleImage = (SimpleDraweeView) frame.findViewById(R.id.circle_image);
        final CheckBox pickMark = (CheckBox) frame.findViewById(R.id.pick_mark);
        TextView circleName = (TextView) frame.findViewById(R.id.circle_name);

        mCircleImages.add(circleImage);
        mPickMarks.add(pickMark);
        mCircleNames.add(circleName);

        // Toggles the check box, which fires the listener below just as a direct tap would.
        circleImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (pickMark.isChecked()) {
                    pickMark.setChecked(false);
                } else {
                    pickMark.setChecked(true);
                }
            }
        });

        // Also fires when refresh calls setChecked with a different value, so binding a row can
        // post events; setting the same value fires nothing.
        pickMark.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mDataModel != null && mDataModel.getIsPickeds() != null) {
                    mDataModel.getIsPickeds().set(index, isChecked);

                    String circleId = null;
                    // Without circle ids the event carries a null id but is still posted.
                    if (mDataModel.getCircleIds() != null) {
                        circleId = mDataModel.getCircleIds().get(index);
                    }
                    EventPickMarkChangeModel eventModel = new EventPickMarkChangeModel(circleId,
                            isChecked);
                    EventBus.getDefault().post(eventModel);
                }
            }
        });
    }

    /**
     * The cast expects the item to carry a ViewHolderPickCircleModel. The size of the image id
     * list decides how many slots are filled; the other lists must be at least that long, and more
     * than three entries would run past the three slot lists. All three slots are made visible
     * again before hiding, because a recycled holder may still have slots hidden by an earlier,
     * shorter row.
     */
    @Override public void refresh(RecyclerItem item) {
        mDataModel = (ViewHolderPickCircleModel) item.getDataModel();

        for (int i = 0; i < mDataModel.getImageIds().size(); i++) {
            String imageUri = mDataModel.getImageIds().get(i);
            if (!TextUtils.isEmpty(imageUri)) {
                Uri uri = ImageUrlBuilder.getScaledThumbnailUri(imageUri, 40, 40);
                mCircleImages.get(i).setImageURI(uri);
            } else {
                FrescoUtils.showDefaultImage(mCircleImages.get(i));
            }

            boolean isPicked = mDataModel.getIsPickeds().get(i);
            mPickMarks.get(i).setChecked(isPicked);

            String circleName = mDataModel.getCircleNames().get(i);
            mCircleNames.get(i).setText(circleName);
        }

        // hide the slots of a row that holds fewer than three circles
        view.findViewById(R.id.pick_circle_header_item_0).setVisibility(View.VISIBLE);
        view.findViewById(R.id.pick_circle_header_item_1).setVisibility(View.VISIBLE);
        view.findViewById(R.id.pick_circle_header_item_2).setVisibility(View.VISIBLE);
        // Starts at the count of filled slots: with two circles only i = 2 runs and slot 2 is
        // hidden, and with three nothing is hidden. INVISIBLE keeps the empty slot's space, so the
        // filled slots stay in their columns.
        for (int i = mDataModel.getImageIds().size(); i < 3; i++) {
            View emptyFrame = null;
            switch (i) {
                case 0:
                    emptyFrame = view.findViewById(R.id.pick_circle_header_item_0);
                    break;
                case 1:
                    emptyFrame = view.findViewById(R.id.pick_circle_header_item_1);
                    break;
                case 2:
                    emptyFrame = view.findViewById(R.id.pick_circle_header_item_2);
                    break;
            }
            if (emptyFrame != null) {
                emptyFrame.setVisibility(View.INVISIBLE);
            }
        }
    }
}
