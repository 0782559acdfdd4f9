/*
 * Captures a low-quality snapshot of an activity's window, blurs it on a background thread, and
 * later installs the result as that window's background. Callers run blurBackground first and call
 * applyBlurredBackground once the listener fires. The singleton, the one-entry bitmap cache and
 * the READY/EXECUTING flag are shared, so only one blur runs at a time. When no blurred bitmap is
 * cached, a translucent color resource is used instead.
 */
package com.netease.gacha.common.util.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.blur.algorithm.BitmapBlurer;

/**
 * 对事物背景进行模糊
 */
public class BlurBehind {
    /**
     * With capacity 1 and default per-entry sizing, this holds a single bitmap: the task stores it
     * and applyBlurredBackground removes it.
     */
    private static final LruCache<String, Bitmap> blurCache = new LruCache<String, Bitmap>(1);
    private enum State {
        READY,
        EXECUTING
    }
    private static BlurBehind instance;
    private static BlurTask blurTask;

    public static BlurBehind getInstance() {
        if(instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    private int alpha = 100;//模糊图片不透明度
    /**
     * The value -1 means no color filter is applied.
     */
    private int color = -1;//模糊图片的上方遮罩颜色
    private State state = State.READY;

    public void blurBackground(Activity activity, BlurFinishListener blurFinishListener) {
        // A call made while a task is EXECUTING is dropped, and its listener is never called.
        if(state.equals(State.READY)) {
            state = State.EXECUTING;
            blurTask = new BlurTask(activity,blurFinishListener);
            blurTask.execute();
        }
    }

    /**
     * 默认：100
     */
    public BlurBehind setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /**
     * 默认：-1
     */
    public BlurBehind setColor(int color) {
        this.color = color;
        return this;
    }


    public void applyBlurredBackground(Activity activity) {
        // The bitmap is removed after use, so a second call without a new blur falls back to the
        // translucent color.
        if( blurCache.size() != 0) {
            final BitmapDrawable drawableBg = new BitmapDrawable(activity.getResources(),blurCache.get("KEY_CACHE_BLURRED_BACKGROUND_IMAGE"));
            // Drawable alpha runs from 0 to 255, so the default of 100 gives about 39% opacity
            // (100/255).
            drawableBg.setAlpha(alpha);
            if ( color != -1)
                drawableBg.setColorFilter(color, PorterDuff.Mode.DST_ATOP);
            activity.getWindow().setBackgroundDrawable(drawableBg);
            blurCache.remove("KEY_CACHE_BLURRED_BACKGROUND_IMAGE");
            blurTask = null;
        } else {
            activity.getWindow().setBackgroundDrawableResource(R.color.transparent_black_60);
        }
    }

    /**
     * 模糊背景的异步操作
     */
    private class BlurTask extends AsyncTask<Void, Void, Void> {

        private Activity activity;
        private BlurFinishListener callback;
        private View decorView;
        private Bitmap snapshot;

        public BlurTask(Activity activity, BlurFinishListener blurFinishListener) {
            this.activity = activity;
            this.callback = blurFinishListener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread, so the decor view is snapshotted there before
            // the background blur starts.
            decorView = activity.getWindow().getDecorView();
            decorView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            decorView.setDrawingCacheEnabled(true);
            decorView.buildDrawingCache(); //do blur after this call
            snapshot = decorView.getDrawingCache();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If the drawing cache could not be built, nothing is cached, and
            // applyBlurredBackground falls back.
            if( snapshot != null ) {
                Bitmap blurredImage = BitmapBlurer.blur(activity, snapshot, 12);
                blurCache.put("KEY_CACHE_BLURRED_BACKGROUND_IMAGE", blurredImage);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onBlurFinished(result);
        }

        /**
         * Runs on the main thread after the blur, then frees the view cache and the activity
         * reference. The listener is notified before state returns to READY, so calling
         * blurBackground from inside onFinish is ignored.
         */
        protected void onBlurFinished(Void result) {
            super.onPostExecute(result);
            decorView.destroyDrawingCache();
            decorView.setDrawingCacheEnabled(false);
            this.activity = null;
            callback.onFinish();
            state = State.READY;
        }

    }

}
