/*
 * Sends feedback text to the server and closes FeedbackActivity once the server accepts it. The
 * field holds the most recent request, and each submit replaces it.
 */
package com.netease.gacha.module.settings.presenter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.settings.activity.FeedbackActivity;
import com.netease.gacha.module.settings.request.SendFeedbackRequest;
import com.netease.gacha.network.ResultCallback;

public class FeedbackPresenter extends BasePresenter<FeedbackActivity> implements FeedbackContract {
    private SendFeedbackRequest feedbackRequest;

    public FeedbackPresenter(FeedbackActivity feedbackActivity) {
        super(feedbackActivity);
    }

    @Override
    public void submitFeedback(String content) {
        feedbackRequest = new SendFeedbackRequest(content);
        feedbackRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showSuccessToast(R.string.send_success);
                // Finishing only on success keeps the screen and its text open after a failure, so
                // the user can send again.
                view.finish();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showErrorToast(R.string.send_failed);
            }
        });
    }

}
