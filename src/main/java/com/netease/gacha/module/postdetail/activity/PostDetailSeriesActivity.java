/*
 * Opens the detail screen for a post in an article series, and adds subscribe controls for the
 * series author to the title bar. initListeners builds a right-side menu holding a "more" button
 * and a subscribe label. When the viewer is not the author, it also starts a 20-second tip timer.
 * Subscribe state lives on the post and is refreshed from EventSubscribe events. subscribe sends a
 * SubscribeRequest whose result goes to SubscribeResultCallback. The popup offering "unsubscribe"
 * is created on first use and reused after that.
 */
package com.netease.gacha.module.postdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.helper.IntentHelper;
import com.netease.gacha.common.popup.PopupMenu;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.request.SubscribeRequest;
import com.netease.gacha.module.postdetail.model.EventSubscribe;
import com.netease.gacha.module.postdetail.presenter.PostDetailSeriesPresenter;
import com.netease.gacha.module.postdetail.presenter.PostDetailSeriesPresenterImpl;

public class PostDetailSeriesActivity extends PostDetailBaseActivity<PostDetailSeriesPresenter>{
    LinearLayout subscribeTipLayout;


    private ImageView moreButton;
    private TextView subscribeView;
    PopupMenu popupMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentHelper.handleIntent(getIntent());
        initToolbar();
        initViews();
        presenter.loadData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Replaces the base title with the series-article label.
        titleBar.setTitle(R.string.post_detail_type_article_series);
    }
    /**
     * Reads post's author id and subscribed flag, so post must already be set. It also assigns
     * moreButton and subscribeView, which later calls use.
     */
    protected void createRightMenu(){
        View view =getLayoutInflater().inflate(R.layout.view_post_detail_series_right_menu,null);
        moreButton = (ImageView) view.findViewById(R.id.tv_content);
        subscribeView = (TextView)view.findViewById(R.id.tv_right_subscribe);
        // Compares the post's author with the signed-in account key; the author never sees a
        // subscribe label on their own series.
        if(post.getAuthorID().equals(SessionCache.getAccountKey())){
            subscribeView.setVisibility(View.GONE);
        }else {
            updateSubscribeView(post.isSubscribed());
        }
        // The listener is attached even when the label is GONE, but a GONE view receives no
        // clicks.
        subscribeView.setOnClickListener(new SeriesSubscribeClickListener(this));
        titleBar.setRightView(view);
    }

    @Override
    protected void initViews() {
        super.initViews();
        subscribeTipLayout = (LinearLayout) findViewById(R.id.ll_subscrible_tip);
        subscribeTipLayout.setOnClickListener(new SubscribeTipClickListener(this));
    }

    @Override
    protected void initListeners() {
        // Must run before the next lines, because it assigns moreButton.
        createRightMenu();

        SeriesMoreClickListener onClickListener = new SeriesMoreClickListener(this);

        moreButton.setOnClickListener(onClickListener);

        if (!post.getAuthorID().equals(SessionCache.getAccountKey())) {
            // 20000 ms total with a 1000 ms interval gives 20 ticks before the timer finishes; it
            // only runs for viewers who are not the author.
            SubscribeTipTimer countDownTimer = new SubscribeTipTimer(this, 20000L, 1000L);
            countDownTimer.start();
        }

    }
    public static void start(Context context,CirclePostModel post,boolean isScrollToComment){
        Intent intent = new Intent(context,PostDetailSeriesActivity.class);
        intent.putExtra("post", post);
        intent.putExtra("isScrollToComment", isScrollToComment);
        context.startActivity(intent);
    }
    public static void start(Context context,CirclePostModel post){
        Intent intent = new Intent(context,PostDetailSeriesActivity.class);
        intent.putExtra("post", post);
        context.startActivity(intent);
    }

    /**
     * Updates only the post's flag; the label is redrawn separately by updateSubscribeView.
     */
    public void setSubscribedState(boolean isSubscribed) {
       post.setSubscribed(isSubscribed);
    }


    /**
     * EventBus-style handler delivered on the main thread. It syncs the post flag and the
     * title-bar label with the subscribe event, so subscribeView must already exist.
     */
    public void onEventMainThread(EventSubscribe event) {
        post.setSubscribed(event.isSubscribed());
        setSubscribedState(event.isSubscribed());
        updateSubscribeView(event.isSubscribed());
    }

    @Override
    protected void initPresenter() {
        presenter  = new PostDetailSeriesPresenterImpl(this);
    }

    /**
     * true shows the subscribed text in gray; false shows the subscribe-with-plus text in green.
     */
    public void updateSubscribeView(boolean subscribed) {
        if (subscribed) {
            subscribeView.setText(R.string.subscribed);
            subscribeView.setTextColor(ResourceUtil.getColor(R.color.gray_ac));
        } else {
            subscribeView.setText(R.string.subscribe_with_plus);
            subscribeView.setTextColor(ResourceUtil.getColor(R.color.edit_tags_green));
        }
    }
    public void subscribe(String authorId, final boolean subscribe) {

        SubscribeRequest subscribeRequest = new SubscribeRequest(authorId, subscribe);
        // The callback receives the same requested state, so it knows which change the result
        // refers to.
        subscribeRequest.send(new SubscribeResultCallback(this, subscribe));
    }

    private void showPopupMenu(View tv) {
        // The popup is built once, with a single unsubscribe item, and then reused on every later
        // call.
        if (popupMenu == null) {
            popupMenu = PopupMenu.create(this);
            popupMenu.addItem(ResourceUtil.getString(R.string.unsubscribe));
            popupMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            popupMenu.setOnItemClickListener(new UnsubscribeMenuListener(this));
        }
        popupMenu.show(tv);
    }

}
