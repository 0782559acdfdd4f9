/*
 * Requests and checks an SMS captcha for a phone number on behalf of its activity. requestCaptcha
 * always hands the server's result code to the activity, and for result 3 it also shows the
 * captcha limit dialog. checkCaptcha shows loading, sends the entered code and passes the result
 * back. A network failure there is reported as -1 so the activity can reset. Each call replaces
 * the stored request object.
 */
package com.netease.gacha.module.login.presenter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.activity.ReceiverVerificationCodeActivity;
import com.netease.gacha.module.login.model.MobileValidateModel;
import com.netease.gacha.module.login.request.CheckCaptchaRequest;
import com.netease.gacha.module.login.request.GetCaptchaRequest;
import com.netease.gacha.network.ResultCallback;

public class ReceiverVerificationCodePresenter extends BasePresenter<ReceiverVerificationCodeActivity> implements RegisterContract{
    private CheckCaptchaRequest verifyCodeRequest;
    private GetCaptchaRequest mobileValidateRequest;

    public ReceiverVerificationCodePresenter(ReceiverVerificationCodeActivity mobileCheckActivity) {
        super(mobileCheckActivity);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void requestCaptcha(String phone) {
        mobileValidateRequest = new GetCaptchaRequest(phone);
        mobileValidateRequest.sendLogin(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Assumes the response is a MobileValidateModel; any other type throws
                // ClassCastException.
                int result = ((MobileValidateModel)response).getResult();
                view.handleCaptchaResult(result);
                // Results 0 and -1 leave here after the activity has already seen them. Any value
                // other than 3 also does nothing further in the switch.
                if(result==0 || result==-1){
                    return;
                }
                switch (result){
                    case 3:
                        view.showCaptchaLimitDialog();
                        break;
                }
            }
            @Override
            public void onError(int code, String msg) {
                // Only logs and toasts. Unlike the error path of checkCaptcha, the activity is not
                // given a result here.
                Logger.logVerbose(msg);
                ToastUtil.showToast(R.string.http_error);
            }
        });
    }
    @Override
    public void checkCaptcha(String phone, String verificationCode) {
        // Loading is shown before sending. Both callbacks end in handleVerifyResult, with the
        // server result or with -1.
        view.showLoading();
        verifyCodeRequest = new CheckCaptchaRequest(phone,verificationCode);
        verifyCodeRequest.sendLogin(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                MobileValidateModel mobileValidateModel = (MobileValidateModel) response;
                int result = mobileValidateModel.getResult();
                view.handleVerifyResult(result);
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logVerbose(msg);
                ToastUtil.showToast(R.string.http_error);
                // No result (-1) hides the spinner and unlocks the boxes for another try.
                view.handleVerifyResult(-1);
            }
        });

    }
}
