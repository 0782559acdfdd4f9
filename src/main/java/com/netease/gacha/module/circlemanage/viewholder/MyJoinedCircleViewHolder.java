/*
 * Binds one joined circle to a list row, showing its name, intro and a 45×45 thumbnail. A tap
 * posts EventCircleDetails with the circle's name and id; a long press opens a confirmation dialog
 * whose confirm action sends a DeleteCirclesRequest for that one id. On success it updates the
 * local circle store for the current account and posts EventExitCircles and EventRefreshJoinStatus
 * with joined set to false; on failure it logs and shows an error toast. Two shadow images follow
 * the row's selected state.
 */
package com.netease.gacha.module.circlemanage.viewholder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.ItemTouchViewHolder;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.request.DeleteCirclesRequest;
import com.netease.gacha.module.circlemanage.database.CircleRepository;
import com.netease.gacha.module.circlemanage.model.EventCircleDetails;
import com.netease.gacha.module.mainpage.model.EventExitCircles;
import com.netease.gacha.module.mainpage.model.EventRefreshJoinStatus;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@LayoutId(layoutId = R.layout.item_my_joined_circle)
public class MyJoinedCircleViewHolder extends BaseViewHolder implements ItemTouchViewHolder {


    private RelativeLayout mRlContent;
    private SimpleDraweeView mSdvImage;
    private TextView mTvName;
    private TextView mTvIntro;

    /**
     * Set on each refresh; the listeners below read this field when they run, not when they are
     * attached, so they act on the circle bound most recently.
     */
    private CircleModel mCircleModel;
    private ImageView mIv_shawdow_top;
    private ImageView mIv_shawdow_bottom;

    private int mItemHeight;


    public MyJoinedCircleViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {

        mIv_shawdow_top = (ImageView) view.findViewById(R.id.iv_shawdow_top);
        mIv_shawdow_bottom = (ImageView) view.findViewById(R.id.iv_shawdow_bottom);
        mRlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        mSdvImage = (SimpleDraweeView) view.findViewById(R.id.sdv_image);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvIntro = (TextView) view.findViewById(R.id.tv_intro);
    }

    @Override
    public void refresh(final RecyclerItem item) {
        mCircleModel = (CircleModel) item.getDataModel();

        // The thumbnail URI is built and set only when the circle has a non-empty image id;
        // otherwise the image view is not touched here.
        if (!TextUtils.isEmpty(mCircleModel.getImageID())) {
            Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mCircleModel.getImageID(), 45, 45);
            mSdvImage.setImageURI(uri);
        }

        mTvName.setText(mCircleModel.getName());
        mTvIntro.setText(mCircleModel.getIntro());

        //圈子被点击
        mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventCircleDetails circleDetails = new EventCircleDetails(mCircleModel.getName(), mCircleModel.getId());
                EventBus.getDefault().post(circleDetails);
            }
        });


        //圈子被长按 退出圈子
        mRlContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {


                // Given to showConfirmDialog as the confirm action, so the request goes out only
                // when this runs.
                DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        //向服务器请求退出圈子
                        final List<String> id = new ArrayList<String>();
                        // The request takes a list of ids; this one holds just this circle's id.
                        id.add(mCircleModel.getId());
                        DeleteCirclesRequest deleteCirclesRequest = new DeleteCirclesRequest(id);
                        deleteCirclesRequest.send(new ResultCallback() {
                            @Override
                            public void onSuccess(Object o) {
                                ToastUtil.showSuccessToast(R.string.quit_success);
                                // A new repository for the current account key is created on each
                                // success and given this model before either event is posted.
                                CircleRepository circleRepository = new CircleRepository(AppContext.getContext(), SessionCache.getAccountKey());
                                circleRepository.updateCircle(mCircleModel);

                                //刷新my circles
                                EventExitCircles exitCircles = new EventExitCircles();
                                // EventExitCircles gets its ids through the setter after
                                // construction, so a separate one-element list is built for it.
                                List<String> ids = new ArrayList<String>();
                                ids.add(mCircleModel.getId());
                                exitCircles.setCircleIds(ids);
                                EventBus.getDefault().post(exitCircles);
                                //刷新圈子加入退出状态
                                EventBus.getDefault().post(new EventRefreshJoinStatus(mCircleModel.getId(),false));

                            }

                            @Override
                            public void onError(int errorCode, String errorMessage) {
                                // The error code is not used; only the message is logged, at
                                // verbose level, before the failure toast.
                                Logger.logVerbose(errorMessage);
                                ToastUtil.showErrorToast(R.string.quit_failure);
                            }
                        });

                    }
                };

                // Cancelling runs an empty action, so no request is sent.
                DialogUtil.DialogCallback cancelCallback = new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                };

                // Arguments are the title, message, confirm label and cancel label from string
                // resources, then the confirm and cancel callbacks.
                DialogUtil.showConfirmDialog(view.getContext(),
                        ResourceUtil.getString(R.string.hint),
                        ResourceUtil.getString(R.string.quit_circle_tip),
                        ResourceUtil.getString(R.string.quit_confirmed),
                        ResourceUtil.getString(R.string.cancel), callback, cancelCallback);

                // Returning true consumes the long press, so the click listener does not also fire
                // for it.
                return true;
            }
        });
    }

    @Override
    public void onItemSelected() {
        // Both shadows become visible while the row is in the selected state.
        mIv_shawdow_top.setVisibility(View.VISIBLE);
        mIv_shawdow_bottom.setVisibility(View.VISIBLE);

    }

    @Override
    public void onItemClear() {
        // GONE rather than INVISIBLE, so the shadows stop taking layout space once selection
        // clears.
        mIv_shawdow_top.setVisibility(View.GONE);
        mIv_shawdow_bottom.setVisibility(View.GONE);
    }
}
