/*
 * DialogFragment that offers four publish types (topic, illustration, cosplay and article) over a
 * blurred background. onCreate reads the circle id from the arguments and forwards lifecycle calls
 * to BlurDialogHelper. onCreateView finds the views, builds the slide-in, icon-scale and slide-out
 * animators, and attaches the touch and click listener objects, which each get this fragment.
 * onStart plays the staggered slide-in, and startExitAnimation slides the layouts back up. The
 * open methods start the chosen editor activity with the circle id.
 */
package com.netease.gacha.module.publish.article.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.AppCircleCache;
import com.netease.gacha.common.popup.PopupMenu;
import com.netease.gacha.common.util.DensityHelper;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.blur.helper.BlurDialogHelper;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.publish.article.activity.SeriesArticleActivity;
import com.netease.gacha.module.publish.article.activity.SingleArticleActivity;
import com.netease.gacha.module.publish.article.activity.TopicIllustrationCosplayActivity;

public class PublishDialogFragment extends DialogFragment {
    RelativeLayout topicLayout; // 专题布局
    RelativeLayout illustrationLayout; // 绘画布局
    RelativeLayout cosLayout; // cosplay布局
    RelativeLayout articleLayout; // 文章布局
    private ImageView topicIcon; // 专题图标
    private ImageView illustrationIcon;// 绘画图标
    private ImageView cosIcon; // cosplay图标
    private ImageView articleIcon; // 文章图标
    RelativeLayout contentLayout;
    private TextView titleView;// 标题文字
    ImageView cancelButton;// 取消按钮
    private TextView topicText; // 专题布局的文字
    private TextView illustrationText;// 绘画布局的文字
    private TextView cosText;// cosplay布局的文字
    private TextView articleText; // 文章布局的文字
    private View fakeView;  //占位
    Rect rect;

    boolean animating = false; //判断动画是否在播放

    private Animator enterAnimator; //进场动画
    private Animator exitAnimator; //退场动画
    private String circleId; // 圈子id
    private BlurDialogHelper blurHelper;

    /**
     * Goes through the arguments Bundle so the circle id survives recreation of the fragment.
     * onCreate reads it back under the same key.
     */
    public static PublishDialogFragment newInstance(String circleId){
        PublishDialogFragment publishDialogFragment = new PublishDialogFragment();

        Bundle args = new Bundle();
        args.putString("circleID", circleId);
        publishDialogFragment.setArguments(args);

        return publishDialogFragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blurHelper = new BlurDialogHelper(this);
        blurHelper.setStyle(R.style.dialog_publish_style);
        // getArguments() is null for an instance not made by newInstance, which makes this line
        // throw.
        circleId = getArguments().getString("circleID");
    }

    @Nullable @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_publish, container, false);

        topicLayout = (RelativeLayout) view.findViewById(R.id.rl_topic);
        illustrationLayout = (RelativeLayout) view.findViewById(R.id.rl_illustration);
        cosLayout = (RelativeLayout) view.findViewById(R.id.rl_cos);
        articleLayout = (RelativeLayout) view.findViewById(R.id.rl_article);
        topicIcon = (ImageView) view.findViewById(R.id.iv_topic);
        illustrationIcon = (ImageView) view.findViewById(R.id.iv_illustration);
        cosIcon = (ImageView) view.findViewById(R.id.iv_cos);
        articleIcon = (ImageView) view.findViewById(R.id.iv_article);
        contentLayout = (RelativeLayout)view.findViewById(R.id.rl_content);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        cancelButton = (ImageView) view.findViewById(R.id.iv_cancel_publish);
        topicText = (TextView) view.findViewById(R.id.tv_topic);
        illustrationText = (TextView) view.findViewById(R.id.tv_illustration);
        cosText = (TextView) view.findViewById(R.id.tv_cos);
        articleText = (TextView) view.findViewById(R.id.tv_article);
        fakeView = view.findViewById(R.id.v_fake);

        // The views must be found before this point, because the scale animators read topicIcon's
        // current scale.
        initEnterAnimators();
        initScaleAnimators();
        initExitAnimators();

        // The title is set only when the circle is in the cache; otherwise the layout's own text
        // stays.
        CircleModel circleModel = AppCircleCache.getCircleById(circleId);
        if(circleModel != null) {
            String title = String.format(ResourceUtil.getString(R.string.publish_title), circleModel.getName());
            titleView.setText(title);
        }
        // Both start disabled; nothing in this class enables them again.
        contentLayout.setEnabled(false);// 不能点击
        cancelButton.setEnabled(false);

        setListeners();
        return view;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        blurHelper.onActivityCreated();
    }

    @Override public void onStart() {
        super.onStart();
        blurHelper.onStart();
        // Runs on every onStart, so the entrance animation replays each time the fragment starts
        // again.
        startEnterAnimation();
        // Outside taps do not dismiss the dialog, but setCancelable(true) still lets the back key
        // cancel it.
        getDialog().setCanceledOnTouchOutside(false);//点击区域外不隐藏窗口
        setCancelable(true);
    }

    @Override public void onDismiss(DialogInterface dialog) {
        // Removes the blur before the dialog is dismissed.
        blurHelper.onDismiss();
        super.onDismiss(dialog);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void setListeners() {
        // One click listener handles both cancel and article; the other three layouts only get
        // touch listeners.
        PublishClickListener publishClickListener = new PublishClickListener(this);
        cancelButton.setOnClickListener(publishClickListener);
        articleLayout.setOnClickListener(publishClickListener);

        contentLayout.setOnTouchListener(new ContentTouchListener(this));
        topicLayout.setOnTouchListener(new TopicTouchListener(this));
        illustrationLayout.setOnTouchListener(new IllustrationTouchListener(this));
        cosLayout.setOnTouchListener(new CosTouchListener(this));
        articleLayout.setOnTouchListener(new ArticleTouchListener(this));
    }


    PopupMenu popupMenu;// 弹窗菜单
    final void showPopupMenu(){

        // Created on first use and then reused, keeping its items and listeners. It is shown
        // anchored to contentLayout.
        if(popupMenu == null) {
            popupMenu = PopupMenu.create(getActivity());
            String[] arry = getResources().getStringArray(R.array.popup_publish_article);
            popupMenu.setItems(arry);
            popupMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            popupMenu.setOnItemClickListener(new PopupItemListener(this));
            popupMenu.setOnDismissListener(new PopupDismissListener(this));
        }

        popupMenu.show(contentLayout);
    }

    // 4 个阶段式的动画
    ValueAnimator topicSlideIn = null; // 专题 一阶段
    ValueAnimator illustrationSlideIn = null; // 绘画 一阶段
    ValueAnimator cosSlideIn = null; // cos 一阶段
    ValueAnimator articleSlideIn = null; // 文章 一阶段
    ValueAnimator topicSlideOut = null; // 专题 四阶段
    ValueAnimator illustrationSlideOut = null; // 绘画 四阶段
    ValueAnimator cosSlideOut = null; // cos 四阶段
    ValueAnimator articleSlideOut = null; // 文章四阶段

    ValueAnimator topicScaleUp = null; // 专题 二阶段
    ValueAnimator illustrationScaleUp = null; // 绘画 二阶段
    ValueAnimator cosScaleUp = null; // cos 二阶段
    ValueAnimator articleScaleUp = null; // 文章 二阶段
    ValueAnimator topicScaleDown = null; // 专题 三阶段
    ValueAnimator illustrationScaleDown = null; // 绘画 三阶段
    ValueAnimator cosScaleDown = null; // cos 三阶段
    ValueAnimator articleScaleDown = null; // 文章 三阶段


    /** 进场动画初始化
     * 从屏幕上滑入布局动画
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initEnterAnimators() {

        // A full screen height, so each layout starts completely above the screen.
        float distance = DensityHelper.getScreenHeight(); //屏幕距离

        if(topicSlideIn == null) {
            topicSlideIn = ObjectAnimator.ofFloat(topicLayout, "translationY",
                new float[]{-distance, 0}).setDuration(300L);
            // Delays are 180ms for topic, 120ms for illustration, 60ms for cos and 0 for article,
            // with 300ms runs. The article layout drops first and topic last, and the whole
            // entrance takes 480ms.
            topicSlideIn.setStartDelay(180L);
            // A tension of 1.2 makes each layout pass its resting place slightly and settle back.
            topicSlideIn.setInterpolator(new OvershootInterpolator(1.2f)); // 设置动画超出初始值的倍数
            topicSlideIn.addListener(new TopicSlideInListener(this));
        }

        if(illustrationSlideIn == null) {
            illustrationSlideIn = ObjectAnimator.ofFloat(illustrationLayout, "translationY",
                new float[]{-distance, 0}).setDuration(300L);
            illustrationSlideIn.setStartDelay(120L);
            illustrationSlideIn.setInterpolator(new OvershootInterpolator(1.2f));
            illustrationSlideIn.addListener(new IllustrationSlideInListener(this));
        }

        if(cosSlideIn == null) {
            cosSlideIn = ObjectAnimator.ofFloat(cosLayout, "translationY",
                new float[]{-distance, 0}).setDuration(300L);
            cosSlideIn.setStartDelay(60L);
            cosSlideIn.setInterpolator(new OvershootInterpolator(1.2f));
            cosSlideIn.addListener(new CosSlideInListener(this));
        }

        if(articleSlideIn == null) {
            articleSlideIn = ObjectAnimator.ofFloat(articleLayout, "translationY",
                new float[]{-distance, 0}).setDuration(300L);
            articleSlideIn.setStartDelay(0);
            articleSlideIn.setInterpolator(new OvershootInterpolator(1.2f));
            articleSlideIn.addListener(new ArticleSlideInListener(this));
        }

        // playTogether starts all four at once, and the per-animator start delays alone create the
        // stagger.
        enterAnimator = new AnimatorSet();
        ((AnimatorSet)enterAnimator).playTogether(articleSlideIn, cosSlideIn, illustrationSlideIn, topicSlideIn);
    }

    /** 播放进场动画*/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startEnterAnimation() {
        enterAnimator.start();
    }

    /** 退场动画初始化*/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initExitAnimators() {
        // The exit runs 200ms with delays of 0 for topic and cos and 30ms for illustration and
        // article, so it lasts 230ms. Only the article animator has a listener, and it is among
        // the last to finish.
        if(topicSlideOut == null) {
            topicSlideOut = ObjectAnimator.ofFloat(topicLayout, "translationY",
                new float[]{0, -DensityHelper.getScreenHeight()}).setDuration(200L);
            topicSlideOut.setStartDelay(0);
            topicSlideOut.setInterpolator(new AccelerateInterpolator());
        }

        if(illustrationSlideOut == null) {
            illustrationSlideOut = ObjectAnimator.ofFloat(illustrationLayout, "translationY",
                new float[]{0, -DensityHelper.getScreenHeight()}).setDuration(200L);
            illustrationSlideOut.setStartDelay(30L);
            illustrationSlideOut.setInterpolator(new AccelerateInterpolator());
        }

        if(cosSlideOut == null) {
            cosSlideOut = ObjectAnimator.ofFloat(cosLayout, "translationY",
                new float[]{0, -DensityHelper.getScreenHeight()}).setDuration(200L);
            cosSlideOut.setStartDelay(0);
            cosSlideOut.setInterpolator(new AccelerateInterpolator());
        }

        if(articleSlideOut == null) {
            articleSlideOut = ObjectAnimator.ofFloat(articleLayout, "translationY",
                new float[]{0, -DensityHelper.getScreenHeight()}).setDuration(200L);
            articleSlideOut.setStartDelay(30L);
            articleSlideOut.setInterpolator(new AccelerateInterpolator());
            articleSlideOut.addListener(new ArticleSlideOutListener(this));
        }

        exitAnimator = new AnimatorSet();
        ((AnimatorSet)exitAnimator).playTogether(topicSlideOut, illustrationSlideOut, cosSlideOut, articleSlideOut);
    }

    /** 播放退场动画*/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void startExitAnimation(){
        exitAnimator.start();
    }

    /** 初始化图标被按下和弹起的动画*/
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initScaleAnimators() {
        // Both scale directions start from topicIcon's scale; with a scale of 1.0, up goes to 1.1
        // and down returns to 1.0. The same values apply to all four icons.
        float startScale = topicIcon.getScaleX();
        float endScale = topicIcon.getScaleX() * 1.1f;
        PropertyValuesHolder pvhX1 = PropertyValuesHolder.ofFloat("scaleX", startScale, endScale);
        PropertyValuesHolder pvhY1 = PropertyValuesHolder.ofFloat("scaleY", startScale, endScale);

        PropertyValuesHolder pvhX2 = PropertyValuesHolder.ofFloat("scaleX", endScale, startScale);
        PropertyValuesHolder pvhY2 = PropertyValuesHolder.ofFloat("scaleY", endScale, startScale);


        // The four up animators share pvhX1 and pvhY1, and the down animators share pvhX2 and
        // pvhY2. Each runs for 100ms.
        if(topicScaleUp == null) {
            topicScaleUp = ObjectAnimator.ofPropertyValuesHolder(topicIcon, pvhX1, pvhY1).setDuration(100L);
        }

        if(illustrationScaleUp == null)  {
            illustrationScaleUp = ObjectAnimator.ofPropertyValuesHolder(illustrationIcon, pvhX1, pvhY1).setDuration(100L);
        }

        if(cosScaleUp == null) {
            cosScaleUp = ObjectAnimator.ofPropertyValuesHolder(cosIcon, pvhX1, pvhY1).setDuration(100L);
        }

        if(articleScaleUp == null) {
            articleScaleUp = ObjectAnimator.ofPropertyValuesHolder(articleIcon, pvhX1, pvhY1).setDuration(100L);
        }

        if(topicScaleDown == null) {
            topicScaleDown = ObjectAnimator.ofPropertyValuesHolder(topicIcon, pvhX2, pvhY2).setDuration(100L);
        }

        if(illustrationScaleDown == null) {
            illustrationScaleDown = ObjectAnimator.ofPropertyValuesHolder(illustrationIcon, pvhX2, pvhY2).setDuration(100L);
        }

        if(cosScaleDown == null) {
            cosScaleDown = ObjectAnimator.ofPropertyValuesHolder(cosIcon, pvhX2, pvhY2).setDuration(100L);
        }

        if(articleScaleDown == null) {
            articleScaleDown = ObjectAnimator.ofPropertyValuesHolder(articleIcon, pvhX2, pvhY2).setDuration(100L);
        }
    }


    /**
     * 响应发布类型点击
     */
    public void openSingleArticle() {
        // Passes only the circle id. getActivity() must be non-null, so this works only while the
        // fragment is attached.
        Intent intent = new Intent(getActivity(), SingleArticleActivity.class);
        intent.putExtra("circleID", circleId);
        getActivity().startActivity(intent);
    }

    /**
     * 响应发布类型点击
     */
    public void openSeriesArticle() {
        // Same launch pattern as openSingleArticle, opening the series editor.
        Intent intent = new Intent(getActivity(), SeriesArticleActivity.class);
        intent.putExtra("circleID", circleId);
        getActivity().startActivity(intent);
    }

    /**
     * 响应发布类型点击
     * @param publishType 专题, 绘画或cosplay
     */
    public void openTopicIllustrationCosplay(int publishType) {
        Intent intent = new Intent(getActivity(), TopicIllustrationCosplayActivity.class);
        intent.putExtra("circleID", circleId);
        // publishType tells the shared editor which of topic, illustration or cosplay to open;
        // here it travels in the same postType extra that PublishService reads back.
        intent.putExtra("postType", publishType);
        getActivity().startActivity(intent);
    }
}
