/*
 * Fills the circle tab with the circles the shown user has joined, using one list request per
 * refresh. refresh clears the collected circles and calls loadCircles. On success, the rows are
 * reset to a single header when no circles were held yet, then the response is appended and
 * buildItems adds one row per circle, or an empty-state row, plus a bottom spacer. loadMore sends
 * no request and only reports completion, so the tab always shows a single page.
 */
package com.netease.gacha.module.userpage.tab.presenter;

import com.netease.gacha.R;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.userpage.model.ContentCircleModel;
import com.netease.gacha.module.userpage.model.ContentSpacerModel;
import com.netease.gacha.module.userpage.request.JoinedCirclesRequest;
import com.netease.gacha.module.userpage.tab.TabCircleFragment;
import com.netease.gacha.module.userpage.viewholder.item.ContentCircleViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.Other0CircleViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.SpacerViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.TabHeaderViewHolderItem;

import java.util.LinkedList;
import java.util.List;

public class TabCirclePresenter extends TabBasePresenter<TabCircleFragment> implements TabPresenter {

    protected List<CircleModel> circles = new LinkedList<>();

    public TabCirclePresenter(TabCircleFragment view) {
        super(view);
        // Adding 0 leaves startPage at the value the base class set.
        startPage = startPage + 0;
    }

    @Override
    public void refresh(LoadCallback callback) {
        super.refresh(callback);
        this.circles.clear();
        loadCircles(userInfo.getUid(), callback);
    }

    @Override
    public void loadMore(LoadCallback callback) {
        callback.onLoadComplete(false);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    private void loadCircles(String uid, final LoadCallback callback) {
        new JoinedCirclesRequest(uid).sendList(new ResultCallback() {

            @Override
            public void onSuccess(Object rspModel) {
                // refresh has just cleared circles, so this branch runs on the first response and
                // drops the old rows before adding the header.
                if (circles.isEmpty()) {
                    items.clear();
                    items.add(new TabHeaderViewHolderItem("圈子"));
                }
                // The response is taken as a list of CircleModel with no element check.
                circles.addAll((List<CircleModel>) rspModel);
                buildItems();

                if(callback != null) {
                    callback.onLoadComplete(false);
                }
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                ToastUtil.showToast(R.string.http_error);
                if(callback != null) {
                    callback.onLoadComplete(false);
                }
            }
        });


    }

    /**
     * Appends one row per held circle, and the empty-state row when there are none, then pads the
     * list with a spacer so the content reaches the screen bottom.
     */
    private void buildItems() {
        for (CircleModel circle : circles) {
            ContentCircleModel model = new ContentCircleModel(circle);
            items.add(new ContentCircleViewHolderItem(model));
        }
        if (circles.size() == 0) {
            items.add(new Other0CircleViewHolderItem(userInfo));
        }
        // Estimates the content height from the status bar, 84dp, and 74dp per row beyond the
        // first two items. With the header plus the empty-state row, items.size() is 2 and no 74dp
        // rows are counted; with a header and 3 circles, size 4 adds 148dp.
        int itemHeight = ScreenUtil.getStatusBarHeight(view.getActivity()) + ScreenUtil.dpToPx(84.0F) + ScreenUtil.dpToPx(74.0F) * (items.size() - 2);
        // A spacer is added only when the estimate falls short of the screen, and it covers the
        // gap converted to dp.
        if (itemHeight < ScreenUtil.screenHeight) {
            items.add(new SpacerViewHolderItem(new ContentSpacerModel(ScreenUtil.pxToDp(ScreenUtil.screenHeight - itemHeight))));
        }
        adapter.notifyDataSetChanged();
    }


}
