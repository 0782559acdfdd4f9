/*
 * Sends a report for one post and turns the server's answer into a toast. The post id comes from
 * the launching intent in onCreate. submitReport sends it with a fixed report type and the
 * caller's text. A result of 0 shows the duplicate-report message and 1 shows the success message.
 * Any other result shows nothing, and a failed request shows the failure message.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.postdetail.activity.PostDetailReportActivity;
import com.netease.gacha.module.postdetail.model.ReportResultModel;
import com.netease.gacha.module.postdetail.request.ReportPostRequest;
import com.netease.gacha.network.ResultCallback;

public class PostDetailReportPresenter extends BasePresenter<PostDetailReportActivity> implements PostContentView {
    /**
     * Read from the "postID" intent extra.
     */
    String postId;
    /**
     * Always sent as the report type; the varying part comes in through submitReport's argument.
     */
    int reportType = 4;

    public PostDetailReportPresenter(PostDetailReportActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate must run before submitReport, otherwise the request carries a null post id.
        postId = activity.getIntent().getStringExtra("postID");
    }


    @Override
    public void submitReport(String reportInfo) {
        new ReportPostRequest(postId, reportType, reportInfo).send(new ResultCallback() {
            @Override
            public void onSuccess(Object responseBody) {
                // Cast with no null check, so a successful response is taken to carry a
                // ReportResultModel.
                ReportResultModel result = (ReportResultModel) responseBody;
                switch (result.getResult()) {
                    case 0:
                        ToastUtil.showErrorToast(R.string.report_duplicated);
                        break;
                    case 1:
                        ToastUtil.showSuccessToast(R.string.report_success);
                    default:
                        break;
                }
            }

            @Override
            public void onError(int errorId, String msg) {
                ToastUtil.showErrorToast(R.string.report_fail);
            }
        });
    }
}
