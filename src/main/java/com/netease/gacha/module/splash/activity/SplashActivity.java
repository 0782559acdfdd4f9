/*
 * Runs the launch screen. onCreate asks the presenter to fetch the splash configuration, which the
 * presenter stores in AppSettings rather than handing back. After a 1.5-second delay, showSplash
 * reads whatever configuration is stored, loads its image through Fresco and posts a timed call to
 * navigateNext. One Handler carries both delayed calls. releaseHandler cancels everything pending
 * on it, and the skip button, a tap on the layout and onDestroy all rely on that.
 */
package com.netease.gacha.module.splash.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ChannelUtils;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.util.storage.KeyValueStorage;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.login.presenter.LoginHelper;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.splash.model.GetSpalshResultModel;
import com.netease.gacha.module.splash.presenter.SplashPresenter;
import com.netease.gacha.module.splash.presenter.SplashPresenterImpl;
import com.netease.gacha.network.ImageUrlBuilder;

public class SplashActivity extends BaseActivity<SplashPresenter> {

    private RelativeLayout splashLayout;
    private Button skipButton;
    private TextView authorText;
    private ImageView defaultBackground,logoImage;
    private SimpleDraweeView backgroundImage;
    /**
     * resumed comes from the "IsResumed" extra. When it is true, the screen finishes instead of
     * opening the main page, and a tap opens the target page directly.
     */
    private boolean loggedIn, resumed;
    /**
     * Display time in milliseconds. showSplash replaces it with the configured seconds times 1000,
     * or sets it to 0 when no image is configured.
     */
    private int showDuration = 3 * 1000;
    private KeyValueStorage storage;
    /**
     * Created while the activity is built, so its delayed runnables run on that thread's looper.
     * It is set to null once released.
     */
    private Handler handler =new Handler();

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseHandler();
    }

    /**
     * Removing with a null token drops every pending runnable and message. Nulling the field makes
     * a second call a no-op.
     */
    protected void releaseHandler(){
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        super.onCreate(savedInstanceState);
        // The flag is set when an existing task is brought forward. Finishing here keeps a second
        // splash from running on top of it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if (getIntent() != null) resumed = getIntent().getBooleanExtra("IsResumed", false);
        splashLayout = (RelativeLayout) findViewById(R.id.ll_splash);
        defaultBackground = (ImageView) findViewById(R.id.bg_default);
        logoImage = (ImageView) findViewById(R.id.iv_splash_logo);
        logoImage.setImageResource(ChannelUtils.getSplashLogoRes(true));
        skipButton = (Button) findViewById(R.id.skip_btn);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.bg_splash);
        authorText = (TextView) findViewById(R.id.tv_author_name);

        // Focus at the horizontal center and top edge, as fractions of the image size, so a
        // focus-cropped image keeps its top.
        backgroundImage.getHierarchy()
                .setActualImageFocusPoint(new PointF(0.5f, 0.0f));
        // Only starts the fetch. The response goes to AppSettings, and showSplash reads whatever
        // is stored when the delay below ends, which may come from an earlier launch.
        presenter.requestSplash();
        storage= KeyValueStorage.getInstance(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!resumed)
                    loggedIn = LoginHelper.checkLoginAndNotify();
                showSplash();
            }
        },1500);
    }

    @Override
    protected void initPresenter() {
        this.presenter = new SplashPresenterImpl(this);
    }

    /**
     * Runs navigateNext after delay milliseconds on the shared handler. releaseHandler cancels it.
     */
    public void scheduleNavigation(int delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateNext();
            }
        }, delay);
    }

    /**
     * When resuming, finishing just returns to the screen underneath. Otherwise the main page is
     * started first.
     */
    private void navigateNext() {
        if (resumed) {
            finish();
        } else {
            startActivity(new Intent(this, MainPageActivity.class));
            finish();
        }
    }

    /**
     * With an empty stored result it navigates at once. With a null model it hides the author line
     * and keeps the current duration. Otherwise showSecs sets the duration: 5 gives 5000 ms, while
     * 0 or 12 fall back to 3000 ms.
     */
    public void showSplash() {
        if (!StringUtil.isEmpty(AppSettings.getSplashResult())) {
            final GetSpalshResultModel model = JSONObject.parseObject(AppSettings.getSplashResult(), GetSpalshResultModel.class);
            if (model != null) {
                Uri uri = ImageUrlBuilder.getThumbnailUri(model.getImageID(), ScreenUtil.getScreenWidth(), ImageSizeConfig.HEIGHT_9_16, 30);
                showDuration = model.getShowSecs() > 0 && model.getShowSecs() <= 10 ? model.getShowSecs() * 1000 : 3 * 1000;
                // Without an image id the duration becomes 0, so navigation is posted to run right
                // away.
                if (!StringUtil.isEmpty(model.getImageID())) {
                    // The author line, skip button and tap handling are set up only when Fresco
                    // reports the final image. If loading fails, the default background stays and
                    // the timer still navigates.
                    AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(new BaseControllerListener() {
                                @Override
                                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                                    applyFinalImage(id,(ImageInfo)imageInfo,anim);
                                }

                                public void applyFinalImage(final String id,final ImageInfo imageInfo, final Animatable anim) {
                                    super.onFinalImageSet(id, imageInfo, anim);

                                    // Category 1 puts a string resource before the author name,
                                    // and 2 shows the model's own text. Other values leave the
                                    // view's visibility unchanged.
                                    switch (model.getCategory()) {
                                        case -1://无作者
                                            authorText.setVisibility(View.GONE);
                                            break;
                                        case 1:
                                            authorText.setVisibility(View.VISIBLE);
                                            authorText.setText(getResources().getString(R.string.spalsh_text1)+ model.getAuthorName());
                                            break;
                                        case 2:
                                            authorText.setVisibility(View.VISIBLE);
                                            authorText.setText(model.getText());
                                            break;
                                    }

                                    // Color 1 is black and 2 is white. Any other value keeps the
                                    // current text color.
                                    switch (model.getColor()) {
                                        case 1:
                                            authorText.setTextColor(ResourceUtil.getColor(R.color.black));
                                            break;
                                        case 2:
                                            authorText.setTextColor(ResourceUtil.getColor(R.color.white));
                                            break;
                                    }

                                    defaultBackground.setVisibility(View.GONE);

                                    skipButton.setVisibility(View.VISIBLE);
                                    // Navigates now, then cancels the timed navigation so
                                    // navigateNext does not run a second time.
                                    skipButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            navigateNext();
                                            releaseHandler();
                                        }
                                    });
                                    splashLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // A t of -1 makes the image untappable. Any other
                                            // value lets the presenter open the target or pass the
                                            // model to the main page, then cancels the timer and
                                            // closes this screen.
                                            if (model.getT() != -1) {
                                                presenter.handleSplashResult(model, LoginHelper.checkLoginAndNotify(), resumed);
                                                TrackUtil.trackEventByIds(R.string.track_start_skip,R.string.track_login_category,R.string.track_blank);
                                                releaseHandler();
                                                finish();
                                            }
                                        }
                                    });
                                }
                            }).setUri(uri).build();
                    backgroundImage.setController(controller);

                } else {
                    showDuration = 0;
                }
            } else {
                authorText.setVisibility(View.GONE);
            }
            // Posted whether or not the image ever loads, so the screen leaves after the duration
            // unless the handler is released first.
            scheduleNavigation(showDuration);
        } else {
            navigateNext();
        }


    }
}
