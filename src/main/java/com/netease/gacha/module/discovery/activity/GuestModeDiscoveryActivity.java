/*
 * Hosts the guest-mode discovery screen as a single DiscoveryParentFragment. Before the base
 * onCreate runs, it forwards any splash result in the launch intent to
 * SplashPresenterImpl.openTargetPage and creates ForegroundTracker if it does not exist yet. Each
 * resume sends the user to the home activity through LoginHelper once AppSettings is no longer in
 * default mode. On the last activity of the stack, back needs a second press within two seconds,
 * and that press moves to the device home screen instead of finishing.
 */
package com.netease.gacha.module.discovery.activity;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.ForegroundTracker;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.activity.ActivityStack;
import com.netease.gacha.module.base.activity.SingleFragmentActivity;
import com.netease.gacha.module.login.presenter.LoginHelper;
import com.netease.gacha.module.splash.presenter.SplashPresenterImpl;
import com.netease.gacha.module.splash.model.GetSpalshResultModel;

public class GuestModeDiscoveryActivity extends SingleFragmentActivity
{

    /**
     * Time of the last back press that showed the exit warning. Because it starts at 0, the first
     * press is always more than 2000 ms later and warns.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getSerializableExtra("sPlash") != null) {
            GetSpalshResultModel res = (GetSpalshResultModel) getIntent().getSerializableExtra("sPlash");
            SplashPresenterImpl.openTargetPage(res,this);
        }
        if( ForegroundTracker.getInstance() == null ) {
            ForegroundTracker.init(getApplication());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Fragment initContentView()
    {
        return new DiscoveryParentFragment();
    }

    @Override
    public void onBackPressed()
    {
        // When other activities remain on ActivityStack, back behaves as usual; the exit handling
        // below applies only to the last activity.
        if (ActivityStack.getInstance().activities.size() > 1)
        {
            super.onBackPressed();
            return;
        }
        // Example: a press at 10000 ms stores 10000 and shows the warning. A press at 11500 ms is
        // only 1500 ms later, not over 2000, so it falls through to the home screen.
        if (DeviceUtil.getServerTimeMillis() - lastBackPressTime > 2000L)
        {
            lastBackPressTime = DeviceUtil.getServerTimeMillis();
            ToastUtil.showToast(R.string.exit_app_warning);
            return;
        }
        // Resolves the device's current home app and launches it in a new task, so the app moves
        // to the background and this activity stays alive.
        ActivityInfo activity = getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0).activityInfo;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(activity.packageName, activity.name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException | SecurityException e)
        {
            Toast.makeText(this, "null", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onContentReady()
    {

    }

    @Override
    protected void initPresenter()
    {
        // This screen runs with no presenter.
        presenter = null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (!AppSettings.isDefaultMode())
        {
            // Leaves as soon as the home activity is started; the first-launch flag from
            // AppSettings is passed along.
            LoginHelper.startHomeActivity(AppSettings.isFirstLaunch(), this);
            return;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


}
