package com.netease.gacha.common.util;

import android.util.TypedValue;
import android.view.WindowManager;

import com.netease.gacha.application.AppContext;

public class ScreenUtil2 {
    /** The default value */
    private static int defaultValue = 0;

    /**
     * 将dp值转换为像素值
     *
     * @return 像素值
     */
    public static int dpToPx(int dp) {
        // The cast truncates, e.g. 3dp at density 1.5 is 4.5 and becomes 4.
        return  (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  dp,AppContext.getContext().getResources().getDisplayMetrics());
    }

    public static int pxToDp(float px) {
        // Example: 100px at density 1.5 is 66.7; adding 0.5 gives 67.
        final float scale = AppContext.getContext().getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);//四舍五入取整
    }

    /**
     * 获取屏幕宽度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenWidth() {
        Object service = AppContext.getContext().getSystemService(AppContext.getContext().WINDOW_SERVICE);
        // Width of the default display, in pixels.
        int retVal = ((WindowManager) service).getDefaultDisplay().getWidth();

        return retVal;
    }

    /**
     * 获取屏幕高度
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight() {
        Object service = AppContext.getContext().getSystemService(AppContext.getContext().WINDOW_SERVICE);
        int retVal = ((WindowManager) service).getDefaultDisplay().getHeight();

        return retVal;
    }
}
