/*
 * Drives MobileRegisterActivity. It shows the halo while the next button is pressed, sends the
 * entered number to a duplicate check and routes the reply according to the register type. It
 * stays subscribed to EventBus from onCreate to onDestroy, so a RegisterFinishEvent closes the
 * activity.
 */
package com.netease.gacha.module.mobileRegister;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.mvp.BasePresenter;
import com.netease.gacha.module.login.request.CheckDuplicateRequest;
import com.netease.gacha.module.login.activity.ReceiverVerificationCodeActivity;
import com.netease.gacha.module.login.model.MobileValidateModel;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

public class MobileRegisterPresenter extends BasePresenter<MobileRegisterActivity> implements MobileRegisterView{
    private CheckDuplicateRequest mobileValidator;

    public MobileRegisterPresenter(MobileRegisterActivity MobileRegisterActivity) {
        super(MobileRegisterActivity);
    }

    @Override
    public void onCreate() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Returning false leaves the event to the button, so its own click handling still runs.
        if (action == MotionEvent.ACTION_DOWN) {
            activity.setHaloVisible(true);
        } else if (action == MotionEvent.ACTION_UP) {
            activity.setHaloVisible(false);
        }
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves editor actions to the default handling.
        return false;
    }

    @Override
    public void validateMobile(final String mobileNumber, final String type) {
        // Each call makes a new request, and the field keeps only the latest one.
        mobileValidator = new CheckDuplicateRequest(mobileNumber);
        mobileValidator.sendLogin(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                // For "register", the flow goes on only on result 0 and shows the exists dialog on
                // 1. Any other type needs result 1 and shows a toast on 0. Other results do
                // nothing.
                int result = ((MobileValidateModel) o).getResult();
                if (type.equals("register")) {
                    if (result == 0) {
                        // The session count is reset before the verification screen opens for a
                        // new registration.
                        AppSettings.setSessionCount(0);
                        ReceiverVerificationCodeActivity.launch(activity, mobileNumber, type, 20);
                    } else if (result == 1) {
                        activity.showMobileExistDialog();
                    }
                } else {
                    if (result == 1) {
                        ReceiverVerificationCodeActivity.launch(activity, mobileNumber, type, 20);
                    } else if (result == 0){
                        ToastUtil.showToast(R.string.mobile_no_register);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorDesc) {
                // Errors are logged at verbose level and shown to the user as a generic toast.
                Logger.logVerbose(errorDesc);
                ToastUtil.showToast(R.string.mobile_register_mobile_http_error);
            }
        });
    }

    /**
     * EventBus finds this handler by its method name and runs it on the main thread, so finish()
     * happens on the UI thread.
     */
    public void onEventMainThread(RegisterFinishEvent event) {
        activity.finish();
    }
}
