/*
 * Turns the about screen's three actions into Android intents, each started from the AboutActivity
 * held as view. Feedback builds an email send intent whose body carries session and device
 * details. The follow action opens a URL taken from resources in whichever app handles viewing it.
 * The service terms open a local HTML page in WebLocalActivity. No state is kept between calls,
 * and each method builds and starts a new intent.
 */
package com.netease.gacha.module.settings.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.SystemInfo;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.settings.activity.AboutActivity;
import com.netease.gacha.module.web.activity.WebLocalActivity;

public class AboutPresenter extends BasePresenter<AboutActivity> implements AboutContract {
    public AboutPresenter(AboutActivity aboutActivity) {
        super(aboutActivity);
    }

    @Override
    public void sendFeedbackEmail() {

        String[] emailTo = new String[] {ResourceUtil.getString(R.string.about_contact_email)};
        // The contact_content resource is a format template filled by position with the session
        // nickname, the device model, the Android release string and the app version tag, so its
        // placeholders must match these four arguments in this order.
        String content = String.format(ResourceUtil.getString(R.string.contact_content), SessionCache
                .getNickname(), SystemInfo.getDeviceModel(), Build.VERSION.RELEASE, DeviceUtil.getAppVersionTag(view));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the handlers to apps that accept email messages. The
        // recipient comes from about_contact_email through EXTRA_EMAIL.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, emailTo);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // When no installed app accepts the intent, startActivity throws
        // ActivityNotFoundException. It is caught so the screen shows the contact_no_handle toast
        // instead of crashing.
        try {
            view.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showErrorToast(R.string.contact_no_handle);
        }

    }

    @Override
    public void openFollowPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(ResourceUtil.getString(R.string.url_follow)));
        view.startActivity(intent);
    }

    @Override
    public void openServiceProtocol() {
        Intent intent = new Intent(view, WebLocalActivity.class);
        // WebLocalActivity gets the page name from the "file" extra, so the key and file name must
        // match what that activity reads.
        intent.putExtra("file", "ServiceProtocol.html");
        view.startActivity(intent);
    }
}
