/*
 * Binds a MySeriesModel into a row for one of the user's own series: cover, title, ended or
 * ongoing state, a shortened latest chapter title and the read count. refresh stores the model in
 * mMySeriesModel, and the click listeners and both request methods read it later, so refresh must
 * run before any of them. Each request method shows a loading dialog, sends a network request and
 * dismisses the dialog on both success and error. On success it posts an
 * EventMySeriesNotifyDataSetChanged on EventBus so listeners can redraw. Deletion also removes the
 * local drafts of the series.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.SeriesContentActivity;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.activity.ContinueSeriesActivity;
import com.netease.gacha.module.userpage.request.SerialEndStateRequest;
import com.netease.gacha.module.userpage.request.DeleteSerialRequest;
import com.netease.gacha.module.userpage.model.EventMySeriesNotifyDataSetChanged;
import com.netease.gacha.module.userpage.model.MySeriesModel;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.application.SessionCache;

import de.greenrobot.event.EventBus;

/**
 * Views are looked up once in inflate and reused on every refresh of a recycled row.
 */
@LayoutId(layoutId = R.layout.item_my_series)
public class MySeriesViewHolder extends BaseViewHolder {
    private SimpleDraweeView mSdvCover;
    private TextView mTvTitle;
    private TextView mTvLastChapterTitle;
    private TextView mTvSubscribeAndReadCount;
    private LinearLayout mLlContinueSeries;

    /**
     * The model of the row as currently bound, replaced on each refresh; listeners and request
     * callbacks read it when they run, not when they were created.
     */
    private MySeriesModel mMySeriesModel;
    /**
     * Prefix label placed before the latest chapter title; its text depends on whether the series
     * has ended.
     */
    private TextView mSeriesHit;
    private ImageView mSeriesImg;

    public MySeriesViewHolder(View view) {
        super(view);

    }

    @Override
    public void inflate() {
        mSdvCover = (SimpleDraweeView) view.findViewById(R.id.sdv_cover);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvLastChapterTitle = (TextView) view.findViewById(R.id.tv_new_update_title);
        mTvSubscribeAndReadCount = (TextView) view.findViewById(R.id.tv_subscribe_and_read_count);
        mLlContinueSeries = (LinearLayout) view.findViewById(R.id.ll_continue_series);
        mSeriesHit = ((TextView) view.findViewById(R.id.tv_series_hit));
        mSeriesImg = ((ImageView) view.findViewById(R.id.tv_series_img));
    }


    @Override
    public void refresh(RecyclerItem item) {
        // The item must carry a MySeriesModel, or this cast throws ClassCastException.
        mMySeriesModel = (MySeriesModel) item.getDataModel();

        setImg(mMySeriesModel.getCoverID());
        // An ended series shows the end marker and the final prefix and hides the continue button;
        // an ongoing one does the reverse, so both branches set every view a recycled row may have
        // changed.
        if (mMySeriesModel.isEnd()) {
            mSeriesImg.setVisibility(View.VISIBLE);
            mSeriesHit.setText(ResourceUtil.getString(R.string.finalTo) + " ");
            mLlContinueSeries.setVisibility(View.GONE);
        } else {
            mSeriesImg.setVisibility(View.GONE);
            mLlContinueSeries.setVisibility(View.VISIBLE);
            mSeriesHit.setText(ResourceUtil.getString(R.string.update_to_series) + " ");
        }
        mTvTitle.setText(mMySeriesModel.getTitle());
        String title = mMySeriesModel.getLatestChapterTitle();
        // Reset to visible first, because an earlier bind with an empty title may have hidden it
        // on this recycled row.
        mSeriesHit.setVisibility(View.VISIBLE);

        // With no latest chapter the prefix is hidden and a placeholder string is shown instead.
        if (StringUtil.isEmpty(title)) {
            mSeriesHit.setVisibility(View.GONE);
            mTvLastChapterTitle.setText(R.string.my_series_last_chapter_title_null);
        } else if (title.length() > 10) {
            mTvLastChapterTitle.setText(title.substring(0, 9) + "...");
        } else {
            mTvLastChapterTitle.setText(mMySeriesModel.getLatestChapterTitle());
        }
        mTvSubscribeAndReadCount.setText(
                StringUtil.formatString(R.string.my_series_subscribe_and_read_count,
                        new Object[]{mMySeriesModel.getReadCount()}));

        // Set again on every refresh; the series data comes from mMySeriesModel when the click
        // happens.
        mLlContinueSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The final false flag is passed through to ContinueSeriesActivity unchanged; the
                // next chapter value comes straight from the model.
                ContinueSeriesActivity.startActivity(view.getContext(),
                        mMySeriesModel.getCid(),
                        mMySeriesModel.getCircleName(),
                        mMySeriesModel.getSerialID(),
                        mMySeriesModel.getCoverID(),
                        mMySeriesModel.getTitle(),
                        mMySeriesModel.getTagNames(),
                        mMySeriesModel.getNextChapter(),
                        false);
            }
        });

        // Tapping anywhere else on the row opens the series content list, scoped to the current
        // account key.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入连载详情列表
                SeriesContentActivity.launchWithCircle(view.getContext(), mMySeriesModel.getSerialID(),
                        mMySeriesModel.getCircleName(), false, SessionCache.getAccountKey());
            }
        });

    }

    /**
     * 设置图片
     */
    public void setImg(String url) {
        // The cover is always requested at 164 by 204, whatever the URL.
        ImageHelper.setCoverImage(mSdvCover, url, 164, 204);
    }


    /**
     * Sends the new ended state for serialId. The model is updated only after the server accepts
     * the change, so on error the row keeps its old state.
     */
    public void requestChangeSerialIsEndState(String serialId, final boolean isEnd) {
        DialogUtil.showLoadingDialog(view.getContext());
        SerialEndStateRequest request = new SerialEndStateRequest(serialId, isEnd);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.dismissLoadingDialog();
                ToastUtil.showSuccessToast(isEnd ? R.string.mark_end_success : R.string.mark_not_end_success);
                // Changing the local model before posting the event lets a redraw pick up the new
                // isEnd value.
                mMySeriesModel.setIsEnd(isEnd);
                EventBus.getDefault().post(new EventMySeriesNotifyDataSetChanged());
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                DialogUtil.dismissLoadingDialog();
                ToastUtil.showErrorToast(isEnd ? R.string.mark_end_fail : R.string.mark_not_end_fail);
            }
        });
    }

    /**
     * Deletes the series on the server. Local drafts are removed only after the server confirms,
     * so a failed delete leaves them in place.
     */
    public void requestDeleteSerial(final String serialId) {
        DialogUtil.showLoadingDialog(view.getContext());
        new DeleteSerialRequest(serialId).send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                DialogUtil.dismissLoadingDialog();
                ToastUtil.showSuccessToast(R.string.delete_series_success);
                // The true argument and the series ID mark this event as a removal of that series,
                // unlike the no-argument event used for the end-state change.
                EventMySeriesNotifyDataSetChanged event = new EventMySeriesNotifyDataSetChanged(true);
                // The ID is read from mMySeriesModel when the callback runs, not from the serialId
                // argument.
                event.setSeriesID(mMySeriesModel.getSerialID());
                EventBus.getDefault().post(event);
                deleteDraft(serialId);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                DialogUtil.dismissLoadingDialog();
                ToastUtil.showErrorToast(R.string.delete_series_fail);
            }
        });
    }

    private void deleteDraft(String serialId) {
        // Only drafts stored under the current account key are removed.
        DraftsRepository repository = new DraftsRepository(SessionCache.getAccountKey());
        repository.deleteDraftsBySeries(serialId);
    }


}
