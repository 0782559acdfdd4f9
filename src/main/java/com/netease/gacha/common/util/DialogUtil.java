/*
 * Static helpers for the app's dialogs: confirm and single-button alerts whose buttons run
 * optional callbacks, a full-width dialog with a custom layout, and a loading dialog. The loading
 * dialog lives in one static field shared by the show methods and dismissLoadingDialog. A show
 * call must be paired with a later dismiss, and only the most recently shown loading dialog can be
 * dismissed. The login and register failure dialogs are confirm dialogs preset with string
 * resources.
 */
package com.netease.gacha.common.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.netease.gacha.R;
import com.netease.gacha.common.dialog.LoadingDialog;

public class DialogUtil {
    /**
     * Holds the loading dialog from the latest show call; it is null before any show and after
     * dismissLoadingDialog.
     */
    static LoadingDialog loadingDialog;

    public static void showLoginFailedDialog(Context context,final DialogCallback loginRetryCallback,final DialogCallback loginCancelCallback) {
        showConfirmDialog(context, ResourceUtil.getString(R.string.login_failed),
                ResourceUtil.getString(R.string.login_meet_problem),
                ResourceUtil.getString(R.string.login_retry),
                ResourceUtil.getString(R.string.cancel),
                loginRetryCallback,
                loginCancelCallback);
    }

    public static void showRegisterFailedDialog(Context context,DialogCallback registerRetryCallback,DialogCallback registerCancelCallback) {
        showConfirmDialog(context, ResourceUtil.getString(R.string.register_failed),
                ResourceUtil.getString(R.string.register_meet_problem),
                ResourceUtil.getString(R.string.register_retry),
                ResourceUtil.getString(R.string.cancel),
                registerRetryCallback,
                registerCancelCallback);
    }

    /**
     * Either callback may be null, in which case its button only closes the dialog, as AlertDialog
     * buttons do by default. The dialog is shown at once and not returned.
     */
    public static void showConfirmDialog(Context context, String title, String message, String yesCaption, String noCaption, final DialogCallback yesCallback, final DialogCallback noCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(yesCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (yesCallback != null) {
                    yesCallback.onAction();
                }
            }
        });
        builder.setNegativeButton(noCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (noCallback != null) {
                    noCallback.onAction();
                }
            }
        });
        builder.show();
    }

    public static void showConfirmDialogById(Context context, int titleId, int messageId, int yesCaptionId, int noCaptionId, final DialogCallback yesCallback, final DialogCallback noCallback) {
        String title = ResourceUtil.getString(titleId);
        String message = ResourceUtil.getString(messageId);
        String yesCaption = ResourceUtil.getString(yesCaptionId);
        String noCaption = ResourceUtil.getString(noCaptionId);

        DialogUtil.showConfirmDialog(context, title, message, yesCaption, noCaption, yesCallback, noCallback);
    }

    public static void showSingleButtonDialog(Context context, String title, String message, String yesCaption, final DialogCallback yesCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(yesCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (yesCallback != null) {
                    yesCallback.onAction();
                }
            }
        });
        // Not cancelable, so back presses and outside taps do not close it; only the button does.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Inflates layoutId without a parent and shows the dialog. It then sets the window to full
     * width and content height at the given gravity, using styleId as the window animation. With
     * adjustPan the soft keyboard can open and is kept visible. The shown dialog is returned so
     * the caller can reach its views and dismiss it.
     */
    public static AlertDialog createCustomDialog(Context context,int layoutId,int styleId,boolean adjustPan,int gravity) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, null);
        AlertDialog builder = new AlertDialog.Builder(context).create();
        // Zero spacing removes the padding around the custom view.
        builder.setView(view,0,0,0,0);
        // The window is adjusted after show(), so size, gravity and animation are set on the
        // dialog that is already displayed.
        builder.show();

        Window window = builder.getWindow();
        if(adjustPan){
            // 没设置则键盘无法唤起
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.gravity = gravity;
        window.setAttributes(wlp);

        window.setWindowAnimations(styleId);  //设置窗口弹出动画
        return builder;
    }

    public static void showPositionedLoadingDialog(Context context,int x,int y,int loadingBgId) {
        // Replaces any stored loading dialog with a new one positioned relative to (x, y).
        loadingDialog = new LoadingDialog(context, loadingBgId);

        final Window window = loadingDialog.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        // With LEFT|TOP gravity, lp.x and lp.y are offsets from the top-left corner of the screen.
        window.setGravity(Gravity.LEFT|Gravity.TOP);

        // The window is shifted up and left of the given point: x = 500, y = 900 places its corner
        // at (360, 782).
        lp.x = x - 140;//新位置X坐标
        lp.y = y - 118;//新位置Y坐标

        window.setAttributes(lp);
        loadingDialog.show();
    }

    public static void showLoadingDialog(Context context) {
        loadingDialog = new LoadingDialog(context, R.style.loadingCenterDialog);

        final Window window = loadingDialog.getWindow();
        final WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);

        window.setAttributes(lp);
        loadingDialog.show();
    }

    public static void dismissLoadingDialog() {
        // Clearing the field makes repeated calls do nothing and lets a later show store a new
        // dialog.
        if(loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Callback run when a dialog button is pressed.
     */
    public interface DialogCallback {
        void onAction();
    }
}
