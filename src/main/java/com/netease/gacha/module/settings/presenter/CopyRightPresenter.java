package com.netease.gacha.module.settings.presenter;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.settings.activity.CopyRightActivity;
import com.netease.gacha.module.userpage.model.CopyRightModel;
import com.netease.gacha.module.userpage.request.AuthorizationDescriptionRequest;
import com.netease.gacha.module.userpage.request.MySettingGetRequest;
import com.netease.gacha.module.userpage.request.MySettingSetRequest;
import com.netease.gacha.network.ResultCallback;

public class CopyRightPresenter extends BasePresenter<CopyRightActivity> implements CopyRightContract {
    public CopyRightPresenter(CopyRightActivity copyRightActivity) {
        super(copyRightActivity);
    }



    @Override
    public void setAuthorizedEnabled(int enabled) {
        // The watermark slot gets -1. For example, setAuthorizedEnabled(1) sends (-1, 1), and on
        // success the view receives the same (-1, 1) pair.
        saveCopyRightSettings(-1, enabled);


    }

    @Override
    public void setWatermarkEnabled(int enabled) {
        // Mirror of setAuthorizedEnabled: setWatermarkEnabled(0) sends (0, -1).
        saveCopyRightSettings(enabled, -1);
    }

    @Override
    public void loadCopyRightText() {
        AuthorizationDescriptionRequest request = new AuthorizationDescriptionRequest(
        );
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The reply is cast straight to String for the dialog. A failed request is
                // ignored, so neither a dialog nor a message appears.
                view.showPolicyDialog((String) data);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }


    private void saveCopyRightSettings(final int watermarkEnabled, final int authorizedEnabled) {
        MySettingSetRequest request = new MySettingSetRequest(watermarkEnabled, authorizedEnabled);

        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The view is updated only after the server accepts the change. On error the
                // presenter leaves the switches alone and only shows http_error.
                view.updateSwitchStates(watermarkEnabled, authorizedEnabled);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                ToastUtil.showErrorToast(R.string.http_error);
            }
        });
    }



    @Override
    public void reloadCopyRightSettings() {
        loadCopyRightSettings();
    }

    private void loadCopyRightSettings() {
        MySettingGetRequest request = new MySettingGetRequest();

        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null reply leaves the switches unchanged, as does any error, which is dropped
                // silently.
                if (data != null) {
                    CopyRightModel model = (CopyRightModel) data;
                    view.updateSwitchStates(model.getWatermarkEnabled(),
                            model.getAuthorizedEnabled());
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
    }
}
