/*
 * Handles taps on the settings screen and runs an in-app update flow. onClick routes each item:
 * entries that need an account show the login dialog while AppSettings reports default mode, and
 * otherwise log a tracking event and open their screen. Cache clearing runs on a background task
 * and reports back to the activity. checkUpdate asks the server for a newer version and first
 * syncs the saved "APK downloaded" flag with the file on disk. It then offers an install, optional
 * or forced update dialog. A download runs on a plain thread that streams the APK into the app
 * files directory, posting progress and completion messages to downloadHandler, which writes into
 * the static views that downloadApk assigns.
 */
package com.netease.gacha.module.settings.presenter;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ChannelUtils;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.FileUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.base.model.CheckUpdateModel;
import com.netease.gacha.module.base.request.CheckUpdateRequest;
import com.netease.gacha.module.hybird.HybirdModuleManager;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.login.presenter.LoginHelper;
import com.netease.gacha.module.settings.activity.AboutActivity;
import com.netease.gacha.module.settings.activity.BindAccountActivity;
import com.netease.gacha.module.settings.activity.CopyRightActivity;
import com.netease.gacha.module.settings.activity.FeedbackActivity;
import com.netease.gacha.module.settings.activity.MsgRemindActivity;
import com.netease.gacha.module.settings.activity.SettingActivity;
import com.netease.gacha.module.settings.dialog.ColumnSwitchDialog;
import com.netease.gacha.module.web.activity.WebActivity;
import com.netease.gacha.network.ResultCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class SettingPresenter extends BasePresenter<SettingActivity> implements ToggleContract {

    /**
     * The "what" code for the download-finished message; it matches case 1 in downloadHandler,
     * while progress messages use 2.
     */
    private static int installMessage = 1;

    /**
     * Assigned from the progress dialog's layout each time downloadApk runs, before the download
     * thread starts, so they are set when downloadHandler's progress case writes into them.
     */
    public static TextView apkSizeView;
    public static TextView tmpSizeView;
    public static TextView percentView;

    /**
     * Relative path under activity.getFilesDir() where the APK is saved; it also appears in the
     * install dialog text and as the message of the exception thrown when no file is returned.
     */
    public static final String APK_DIR = "gacha/apk/";

    public SettingPresenter(SettingActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_remind:
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(activity);
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_vist_setting);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_settings, R.string.track_category_userpage, R.string.track_userpage_msg_remind);
                    // Hides the reminder popover on the settings screen before leaving it.
                    activity.setMsgRemindPopoVisible(false);
                    startMsgRemindActivity();
                }
                break;
            case R.id.v_switch_column:
                ColumnSwitchDialog dialog = new ColumnSwitchDialog(view.getContext());
                dialog.show();
                break;
            case R.id.bind_account:
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(activity);
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_vist_setting);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_settings, R.string.track_category_userpage, R.string.track_userpage_bind_account);
                    startBindAccountActivity();
                }
                break;
            case R.id.copyright_protect:
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(activity);
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_vist_setting);
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_view_settings, R.string.track_category_userpage, R.string.track_userpage_copyright);
                    activity.setCopyrightVisible(false);
                    BaseActivity.launcher(activity, CopyRightActivity.class, null);
                }
                break;
            case R.id.clear_cache:
                TrackUtil.trackEventByIds(R.string.track_eventId_view_settings, R.string.track_category_userpage, R.string.track_userpage_clear_cache);
                // The progress indicator is shown first; clearCache later ends it through
                // onClearCacheFinished from its onPostExecute.
                activity.showClearCacheProgress();
                clearCache();
                break;
            case R.id.about_us:
                startAboutActivity();
                break;
            case R.id.request_update:
                checkUpdate();
                break;
            case R.id.advice_feedback:
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(activity);
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_vist_setting);
                } else {
                    startFeedbackActivity();
                }
                break;
            case R.id.to_evaluate:
                try {
                    // Opens the store listing for this package; if no app handles the market
                    // scheme, the ActivityNotFoundException is caught and the homepage string
                    // opens in WebActivity.
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    WebActivity.start(activity, ResourceUtil.getString(R.string.homepage));
                }
                break;
            case R.id.log_out:
                showLogoutDialog();
                break;
        }
    }

    /**
     * Toggle changes are received but not acted on.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {

    }

    private void clearCache() {
        // Deletion runs in doInBackground off the main thread, and onPostExecute reports back on
        // the main thread.
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object... objects) {
                try {
                    // Waits half a second before clearing; an interruption is only logged, and
                    // clearing still goes ahead.
                    Thread.sleep(500, 0);
                } catch (InterruptedException e) {
                    Logger.logVerbose(e.toString());
                }
                // Clears the image caches with both flags set, then deletes the hybrid module's
                // images directory.
                ImageSizeConfig.clearCache(true, true);
                FileUtils.deleteFile(new File(HybirdModuleManager.imagesDir));
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // Reports completion to the activity with fixed arguments.
                activity.onClearCacheFinished(true,1000);
            }
        }.execute();
    }

    private void startMsgRemindActivity() {
        Intent intent = new Intent(activity, MsgRemindActivity.class);
        activity.startActivity(intent);
    }

    private void startBindAccountActivity() {
        Intent intent = new Intent(activity, BindAccountActivity.class);
        activity.startActivity(intent);
    }

    private void startAboutActivity() {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }

    public void checkUpdate() {
        CheckUpdateRequest request = new CheckUpdateRequest(activity);
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                final CheckUpdateModel model = (CheckUpdateModel) o;
                // Only a value of 1 counts as a new version; any other value takes the "no update"
                // branch.
                if(model.getHasNewVersion()==1) {
                    // Must run before isApkDownloadFinished is read. Example: the flag was saved
                    // as true but the file has since been deleted, so it is reset to false and the
                    // update dialog appears instead of the install dialog.
                    updateLocalApkState();
                    // 0 is an optional update and 1 is forced; any other value shows no dialog. In
                    // both cases an APK already on disk goes straight to the install dialog.
                    switch (model.getForceUpdate()) {
                        case 0:
                            if(AppSettings.isApkDownloadFinished()) {
                                showInstallDialog();
                            } else {
                                showOptionalUpdateDialog(model);
                            }
                            break;
                        case 1:
                            if(AppSettings.isApkDownloadFinished()) {
                                showInstallDialog();
                            } else {
                                showForceUpdateDialog(model);
                            }
                            break;
                    }
                } else {
                    // With nothing newer, the saved download state and APK name are cleared, so an
                    // old APK is not offered later.
                    ToastUtil.showSuccessToast(R.string.toast_no_update);
                    AppSettings.clearApkDownloadFinished();
                    AppSettings.clearApkNameDownload();
                }
            }

            @Override
            public void onError(int statusCode, String error) {
                // A failed request shows the same "no update" toast as a successful check that
                // finds none.
                Logger.logVerbose(error);
                ToastUtil.showSuccessToast(R.string.toast_no_update);
            }
        });
    }

    private void showOptionalUpdateDialog(final CheckUpdateModel model) {
        String title = ResourceUtil.getString(R.string.update_app_title);
        // The body is the version template filled with the new version name, followed by the
        // update description on its own line.
        String content = String.format(ResourceUtil.getString(R.string.app_version_template), model.getNewVersionName()) + "\n" + model.getUpdateDesc();
        String confirmText = ResourceUtil.getString(R.string.yes);
        String cancelText = ResourceUtil.getString(R.string.cancel);
        DialogUtil.showConfirmDialog(activity, title, content, confirmText, cancelText,
                new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        // Downloads the APK directly only when openGooglePlayStore returns false;
                        // otherwise the store handles the update.
                        if(!ChannelUtils.openGooglePlayStore()) {
                            downloadApk(model);
                        }
                    }
                }, null);
    }

    /**
     * Same content as the optional dialog, but with a single button and no cancel, so the only
     * action offered leads to the update.
     */
    private void showForceUpdateDialog(final CheckUpdateModel model) {
        String title = ResourceUtil.getString(R.string.update_app_title);
        String content = String.format(ResourceUtil.getString(R.string.app_version_template), model.getNewVersionName()) + "\n" + model.getUpdateDesc();
        String confirmText = ResourceUtil.getString(R.string.yes);
        DialogUtil.showSingleButtonDialog(activity, title, content, confirmText, new DialogUtil.DialogCallback() {
            @Override
            public void onAction() {
                if(!ChannelUtils.openGooglePlayStore()) {
                    downloadApk(model);
                }
            }
        });
    }

    private void startFeedbackActivity() {
        Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }

    private void showLogoutDialog() {
        String content = ResourceUtil.getString(R.string.logout_alert);
        String confirmText = ResourceUtil.getString(R.string.quit_confirmed);
        String cancelText = ResourceUtil.getString(R.string.cancel);
        DialogUtil.showConfirmDialog(activity, "", content, confirmText, cancelText,
                new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        // The logged-in flag is cleared before LoginHelper.logout runs with the
                        // application context. The cancel callback below does nothing.
                        AppSettings.clearLoggedIn();
                        LoginHelper.logout(AppContext.getContext(), false);
                    }
                },
                new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {

                    }
                });
    }

    private void downloadApk(final CheckUpdateModel model) {
        // Non-cancelable, so it stays up until the download thread or its error path dismisses it.
        final ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_progress_dialog, null);
        ProgressBar progressBar = (ProgressBar) contentView.findViewById(R.id.progressbar);
        // Stored in static fields so downloadHandler, which is not handed the dialog, can update
        // the size and percent text.
        apkSizeView = (TextView) contentView.findViewById(R.id.tv_apkFileSize);
        tmpSizeView = (TextView) contentView.findViewById(R.id.tv_tmpFileSize);
        percentView = (TextView) contentView.findViewById(R.id.tv_percent_of_download);

        progressBar.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_bar_gradient));
        dialog.show();
        dialog.setContentView(contentView);

        final ProgressBar finalProgressBar = progressBar;
        // Network and file I/O run on this separate thread; UI feedback comes back through
        // downloadHandler and runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = downloadFile(model.getDownloadUrl(),finalProgressBar);
                    // downloadFile returns null when external storage is not mounted; throwing
                    // turns that into the same error toast as a network failure.
                    if (file == null) {
                        throw new FileNotFoundException(APK_DIR);
                    }
                    // The finished message makes downloadHandler show the install dialog, and the
                    // installer is also launched directly from this thread before the dialog is
                    // dismissed.
                    Message message = new Message();
                    message.what = installMessage;
                    downloadHandler.sendMessage(message);
                    openApkInstaller(file);
                    dialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including the null-file case, dismisses the dialog and shows
                    // the HTTP error toast on the main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            ToastUtil.showToast(R.string.http_error);
                        }
                    });
                }
            }
        }.start();
    }

    // 1: download finished, 2: progress update
    Handler downloadHandler = new Handler() {
        // Created with the no-argument Handler constructor, so it runs on the looper of the thread
        // that builds the presenter. Case 1 shows the install dialog. Case 2 copies the bundle
        // strings into the views: apkFileSize "12.50MB" shows as "/12.50MB" and percent "40" as
        // "40%".
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showInstallDialog();
                    break;
                case 2:
                    String apkFileSize = msg.getData().getString("apkFileSize");
                    String tmpFileSize = msg.getData().getString("tmpFileSize");
                    String percent = msg.getData().getString("percent");
                    apkSizeView.setText("/" + apkFileSize);
                    tmpSizeView.setText(tmpFileSize);
                    percentView.setText(percent + "%");
                    break;
            }
        }
    };

    private void showInstallDialog() {
        String apkName = AppSettings.getApkNameDownload();
        String title = ResourceUtil.getString(R.string.update_install_app);
        // Fills the template with the APK directory and the saved APK name, which downloadFile
        // records before it starts downloading.
        String content = String.format(ResourceUtil.getString(R.string.app_download_finished), APK_DIR, apkName);
        String confirmText = ResourceUtil.getString(R.string.yes);
        String cancelText = ResourceUtil.getString(R.string.cancel);
        DialogUtil.showConfirmDialog(activity, title, content, confirmText, cancelText,
                new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        installDownloadedApk();
                    }
                },
                new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        // Cancelling still marks the download as finished; the next checkUpdate
                        // re-derives that flag from the file on disk anyway.
                        AppSettings.setApkDownloadFinished(true);
                    }
                });
    }

    private void installDownloadedApk() {
        // Rebuilds the same path that downloadFile writes to and opens the installer only for an
        // existing regular file.
        File file = new File(activity.getFilesDir(), APK_DIR + AppSettings.getApkNameDownload());
        if(file.exists() && !file.isDirectory() && file!=null) {
            openApkInstaller(file);
        }
    }

    private void updateLocalApkState() {
        // Sets the downloaded flag to match whether the saved APK name points to an existing
        // regular file under the files directory.
        File file = new File(activity.getFilesDir(), APK_DIR + AppSettings.getApkNameDownload());
        if(file.exists() && !file.isDirectory()) {
            if(file!=null) {
                AppSettings.setApkDownloadFinished(true);
            }
        } else {
            AppSettings.setApkDownloadFinished(false);
        }
    }

    public File downloadFile(String urlPath,ProgressBar progressBar) throws Exception {
        // Takes the text after the last '/', so ".../app.apk" gives "app.apk"; with no '/',
        // lastIndexOf returns -1 and the whole string is used. The name is saved first so the
        // install paths can find the file.
        String fileName = urlPath.substring(urlPath.lastIndexOf("/") + 1);
        AppSettings.setApkNameDownload(fileName);
        // Downloads only while external storage reports MEDIA_MOUNTED, even though the file goes
        // under getFilesDir(); otherwise it returns null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(urlPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 设置超时间为5秒
            conn.setConnectTimeout(5 * 1000);
            // Uses the Content-Length value (-1 when unknown) as the bar maximum and the percent
            // base. Example: 13107200 bytes / 1024 / 1024 = 12.5, formatted as "12.50MB".
            int totalSize=conn.getContentLength();
            DecimalFormat df = new DecimalFormat("0.00");
            String apkFileSize = df.format((float) totalSize / 1024 / 1024) + "MB";
            progressBar.setMax(totalSize);
            File dir = new File(activity.getFilesDir(), APK_DIR);
            // Creates APK_DIR and any missing parents; the boolean result is not checked.
            dir.mkdirs();

            //得到输入流
            InputStream inputStream = conn.getInputStream();
            File file = new File(dir, fileName);
            // A file left by an earlier download of the same name is removed so writing starts
            // from an empty file.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedInputStream bufferedInput = new BufferedInputStream(inputStream);
            // Reads 1 KB at a time; every chunk updates the bar and posts one progress message.
            byte[] buffer = new byte[1024];
            int len = 0;
            int tmpTotalSize = 0;
            while ((len = bufferedInput.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                tmpTotalSize += len;
                String tmpFileSize = df.format((float) tmpTotalSize / 1024 / 1024) + "MB";
                progressBar.setProgress(tmpTotalSize);
                Message message = new Message();
                message.what = 2;
                Bundle mBundle = new Bundle();
                mBundle.putString("apkFileSize", apkFileSize);
                mBundle.putString("tmpFileSize", tmpFileSize);
                // Truncated integer percentage. Example: 5242880 of 13107200 bytes gives 0.4 × 100
                // = 40.
                mBundle.putString("percent", "" + (int)(((float) tmpTotalSize / totalSize) * 100));
                message.setData(mBundle);
                downloadHandler.sendMessage(message);

            }

            //关闭流
            fileOutputStream.close();
            // Streams are closed only after the loop reaches end of stream.
            bufferedInput.close();
            inputStream.close();
            return file;

        }
        return null;
    }


    private void openApkInstaller(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The content URI comes from FileProvider with the authority packageName +
        // ".fileprovider", which must match a provider declared for the app, or getUriForFile
        // throws. The read-grant flag lets the package installer open that URI.
        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
