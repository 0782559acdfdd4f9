/*
 * Handles the invitation screen's input and sends the entered code to the server. Touches on the
 * next button toggle the activity's halo. Clicks either go straight to login or send the code from
 * the activity in an InvitationCodeRequest. The reply's result code then decides whether the
 * activity navigates on and finishes, or shows a warning. AppSettings' input-completed flag is set
 * before a code is checked and cleared when the user skips to login.
 */
package com.netease.gacha.module.invitation.presenter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.firstin.activity.FirstInActivity;
import com.netease.gacha.module.invitation.activity.InvitationActivity;
import com.netease.gacha.module.invitation.api.InvitationCodeRequest;
import com.netease.gacha.module.invitation.model.InvitationCodesModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

public class InvitationPresenterImpl extends BasePresenter<InvitationActivity> implements InvitationPresenter {
    private ApiRequest codeRequest;
    /**
     * Starts as an empty model and is replaced by the parsed response on each successful reply.
     */
    private InvitationCodesModel codesModel = new InvitationCodesModel();

    public InvitationPresenterImpl(InvitationActivity activity) {
        super(activity);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        // The halo shows while a finger is down and hides on ACTION_UP. Other actions, such as
        // ACTION_CANCEL, leave it as it is.
        if (action == MotionEvent.ACTION_DOWN) {
            activity.setHaloVisible(true);
        } else if (action == MotionEvent.ACTION_UP) {
            activity.setHaloVisible(false);
        }
        // Returning false leaves the event unconsumed, so the button's click listener still fires.
        return false;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {

            case R.id.invitationcode_right_btn:
                String inviteCode = activity.getInviteCode();
                // The flag is set before the request is sent, whatever the server answers.
                AppSettings.setInputCompleted(true);
                requestInviteCode(inviteCode);
                break;
            case R.id.invitation_next_button:
                // Skipping the code opens login, clears the input-completed flag, then closes this
                // screen.
                intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                AppSettings.setInputCompleted(false);
                activity.finish();
                break;
        }
    }

    /**
     * 描述：邀请码验证的结果，并据此跳转到不同的页面。
     * 邀请码的结果: 1，有效;2，无效
     *
     * @param inviteCode
     */
    public void requestInviteCode(String inviteCode) {
        // Each call builds a new request and overwrites the previous reference.
        codeRequest = new InvitationCodeRequest(inviteCode);
        codeRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object model) {
                codesModel = (InvitationCodesModel) model;
                int result = codesModel.result();
                boolean isLogin = AppSettings.isLoggedIn();
                //有效的邀请码
                if (result == 1) {
                    if (isLogin) {
                        Intent profileIntent = new Intent(activity, FirstInActivity.class);
                        activity.startActivity(profileIntent);
                    } else {
                        Intent profileIntent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(profileIntent);
                    }
                    activity.finish();
                } else if (result == 2) {
                    //无效的邀请码
                    activity.showInvalidCodeWarning();
                }else{
                    activity.showErrorWarning();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Network or server failures show the same error warning as unknown result codes.
                activity.showErrorWarning();
            }
        });

    }
}
