/*
 * Shows short messages in two ways: a plain system toast with a chosen gravity, created fresh per
 * call, and a custom-layout toast with an optional left icon that reuses one static Toast, so each
 * new custom message replaces the previous one instead of queuing. cancelToast only affects that
 * shared instance.
 */
package com.netease.gacha.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;

public class ToastUtil {

    /**
     * Shared by every showCustomToast call and by cancelToast; created lazily on the application
     * context.
     */
    private static Toast toast;

    public static void showToastWithGravity(Context context, String text, int gravity) {
        // A null context or empty text shows nothing.
        if(context==null||TextUtils.isEmpty(text)){
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void showSuccessToast(int resId) {
        showCustomToast(ResourceUtil.getString(resId),R.drawable.ic_toast_positive,Gravity.CENTER,Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(String text) {
        showCustomToast(text,R.drawable.ic_toast_positive,Gravity.CENTER,Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(int resId) {
        showCustomToast(ResourceUtil.getString(resId),R.drawable.ic_toast_negative,Gravity.CENTER,Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(String text) {
        showCustomToast(text,R.drawable.ic_toast_negative,Gravity.CENTER,Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showCustomToast(ResourceUtil.getString(resId),null,Gravity.CENTER,Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        showCustomToast(text,null,Gravity.CENTER,Toast.LENGTH_SHORT);
    }

    public static void showCustomToast(String text,Integer iconResId,int gravity,int duration){
        // Inflating on the application context lets this run without a caller context; with an
        // icon the text gets 10dp left padding beside it, without one 31dp, and 31dp right padding
        // either way.
        View v = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.view_custom_toast, null, false);
        ImageView iv = (ImageView) v.findViewById(R.id.iv_drawable_left);
        TextView tv = (TextView) v.findViewById(R.id.tv_content);
        if(iconResId!=null){
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(iconResId);
            tv.setPadding(ScreenUtil.dpToPx(10.0F),0,ScreenUtil.dpToPx(31.0F),0);
        }else{
            iv.setVisibility(View.GONE);
            tv.setPadding(ScreenUtil.dpToPx(31.0F),0,ScreenUtil.dpToPx(31.0F),0);
        }
        tv.setText(text);
        if(toast==null){
            toast = new Toast(AppContext.getContext());
        }
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(duration);
        toast.setView(v);
        toast.show();
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }
}
