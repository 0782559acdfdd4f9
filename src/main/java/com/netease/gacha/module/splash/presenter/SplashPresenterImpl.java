/*
 * Presenter behind the splash screen. requestSplash fetches the launch-image configuration and
 * stores it as a JSON string in AppSettings, where SplashActivity later reads it. A failed request
 * leaves any stored value unchanged. When the splash image is tapped, handleSplashResult either
 * routes the model through openTargetPage or hands it to the main page.
 */
package com.netease.gacha.module.splash.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.netease.inpin.InpinPageLauncher;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.splash.activity.SplashActivity;
import com.netease.gacha.module.splash.model.GetSpalshResultModel;
import com.netease.gacha.module.splash.request.SplashImageRequest;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.WebActivity;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.network.ResultCallback;

public class SplashPresenterImpl extends BasePresenter<SplashActivity> implements SplashPresenter {

    private ApiRequest request;

    public SplashPresenterImpl(SplashActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void requestSplash(){
        request = new SplashImageRequest();
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The parsed result object is turned back into JSON so it can be kept as a plain
                // string setting.
                String json = JSONObject.toJSONString(result);
                AppSettings.setSplashResult(json);
            }

            // Failures are ignored, so the previously stored result, if any, keeps being used.
            @Override
            public void onError(int code, String message) {
            }
        });
    }

    @Override
    public void handleSplashResult(GetSpalshResultModel model, boolean loggedin, boolean resumed){
        // A null model opens nothing, and the caller still finishes its screen.
        if (model != null) {
            if (resumed) {
                openTargetPage(model, activity);
            } else {
                Intent mainIntent = new Intent(activity, MainPageActivity.class);
                // Compiles only if the model type is Serializable or Parcelable, since those are
                // the object types an Intent extra accepts.
                mainIntent.putExtra("sPlash", model);
                activity.startActivity(mainIntent);
            }
        }
    }



    /**
     * t picks the destination and v is its argument. For 43, v is parsed as an int; for 44, it is
     * checked for a path; otherwise it is passed as a string. Values outside 40 to 46 open
     * nothing.
     */
    public static void openTargetPage(final GetSpalshResultModel model, final Context context) {
        switch (model.getT()) {
            case 40:
                PostDetailAllActivity.start(context, model.getV());
                break;
            case 41:
                UserPageActivity.startUserPage(context, model.getV());
                break;
            case 42:
                MyCircleActivity.start(context, model.getV());
                break;
            case 43:
                // A v that is not a valid int throws, and the exception is swallowed, so nothing
                // opens.
                try {
                    GDanDetailActivity.start(context, Integer.parseInt(model.getV()));
                } catch (Exception e) {
                }
                break;
            case 44:
                // A v containing that path opens the in-app page, or the login dialog when
                // AppSettings reports default mode. Any other v, including an empty one, opens in
                // the web screen.
                if (!TextUtils.isEmpty(model.getV()) && model.getV().contains("inpin/homepage")) {
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialog(context);
                    } else {
                        InpinPageLauncher.launch(context);
                    }
                }else {
                    WebActivity.start(context, model.getV());
                }
                break;
            case 45:
                PostDetailAllActivity.startSticky(context, model.getV(), false);
                break;
            case 46:
                FollowPostActivity.start(context, model.getV());
                break;
            default:
                break;
        }
    }
}
