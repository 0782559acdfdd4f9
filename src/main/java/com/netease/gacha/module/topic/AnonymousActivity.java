/*
 * Shows the anonymous post area: a single-column list under a fading header, a pull-to-refresh
 * layout and a short intro animation over the center image. onCreate binds views, sets up the
 * title bar, wires the scroll, refresh and click listeners, attaches the header to the list, then
 * calls presenter.init and posts the first load. Scrolling drives updateAlpha, which fades the
 * header out and the title bar in, and it calls presenter.loadMore near the end of the list. The
 * presenter reports back through setAdapter, setSummary and stopRefreshing, and both publish
 * buttons share onClick.
 */
package com.netease.gacha.module.topic;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;
import com.netease.gacha.module.topic.item.TopicListItem;
import com.netease.gacha.module.topic.presenter.AnonymousPresenter;
import com.netease.gacha.module.userpage.view.HeaderAttacher;
import com.netease.gacha.module.userpage.view.MyStaggeredGridLayoutManager;

import de.greenrobot.event.EventBus;

public class AnonymousActivity extends BaseActionBarActivity<AnonymousPresenter> implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RelativeLayout publishClick;

    private ImageView centerBg;
    private TextView summaryText;
    private RelativeLayout publishLayout;
    private RelativeLayout headView;
    private ImageView innerBg;
    private ImageView innerLeft;
    private ImageView innerRight;
    private TextView publishHint;
    private ImageView centerImage;
    private View coverView;
    private TextView titleText;
    SwipeRefreshLayout refreshLayout;
    /**
     * Set true before every load started here. This class never clears it, so resetting it is left
     * to callers of setRefreshing.
     */
    private boolean refreshing;

    /**
     * Position of the last visible item, updated on every scroll and read by the load-more check
     * when scrolling stops.
     */
    private int lastVisiblePos;
    private int firstVisiblePos;
    /**
     * Header height in pixels, read from the header attacher on each scroll; it is the distance
     * over which updateAlpha fades the header.
     */
    private int headerHeight;
    HeaderAttacher.HeaderAttacherBuilder headerBuilder;
    /**
     * Sum of the scroll deltas since creation, clamped so it never goes below zero.
     */
    private int scrollOffset = 0;
    private Handler handler = new Handler();

    /**
     * Drops every queued callback and message (a null token matches all of them) and then nulls
     * the handler, so a second call does nothing.
     */
    public void releaseHandler() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }


    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }


    @Override
    protected void initPresenter() {
        presenter = new AnonymousPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before bindViews, because findViewById would otherwise
        // return null.
        setContentView(R.layout.activity_anonymous_detail);
        bindViews();
        initTitleBar();
        // There is one span, so the position arrays read below hold a single entry and index 0 is
        // the list position.
        final MyStaggeredGridLayoutManager layoutManager = new MyStaggeredGridLayoutManager(1,MyStaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // Loads more only when scrolling stops with the last visible item within 11 of the
                // end; for example, with 30 items lastVisiblePos must be 19 or more.
                if(presenter.hasMore()&&lastVisiblePos>=totalItemCount-10-1&&newState== RecyclerView.SCROLL_STATE_IDLE){
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
                if(scrollOffset < 0){
                    scrollOffset = 0;
                }
                if (headerBuilder != null) {
                    headerHeight = Math.abs(headerBuilder.getAttacher().getHeight());
                }
                MyStaggeredGridLayoutManager layoutManager = (MyStaggeredGridLayoutManager) recyclerView.getLayoutManager();
                lastVisiblePos = layoutManager.findLastVisibleItemPositions(null)[0];
                firstVisiblePos = layoutManager.findFirstVisibleItemPositions(null)[0];
                // While the first item is visible, the fade uses the layout manager's scroll
                // distance; once that item has scrolled away, the accumulated scrollOffset is used
                // instead.
                if(firstVisiblePos == 0) {
                    updateAlpha(layoutManager.getScrollDistance());
                } else {
                    updateAlpha(scrollOffset);
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the refresh as in progress before asking the presenter to reload, passing
                // false for a pull refresh.
                refreshing=true;
                presenter.loadData(false);
            }
        });

        // Returns false so the touch is not consumed here and the refresh layout handles it as
        // usual.
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // Attaches headView as the list's header anchor, offset by the navigation bar height.
        // onScrolled reads headerHeight from this builder and skips that read while it is null.
        headerBuilder = HeaderAttacher.attach(recyclerView);
        headerBuilder.setAnchorView(headView).setOffsetResId(R.dimen.navigationbar_height).build();
        publishClick.setOnClickListener(this);
        presenter.init();

        // Posted to headView so the first load runs after onCreate returns rather than inside it;
        // true is passed for this initial load, while pull refreshes pass false.
        headView.post(new Runnable() {
            @Override
            public void run() {
                refreshing=true;
                presenter.loadData(true);
            }
        });
        playIntroAnimation();
        // Posts an empty TopicListItem on the default EventBus for any registered subscribers.
        EventBus.getDefault().post(new TopicListItem());
    }

    /**
     * The title starts fully transparent and the right publish button starts hidden; updateAlpha
     * reveals both once the header has scrolled past. The whole bar stays hidden until the intro
     * cover animation ends.
     */
    private void initTitleBar() {
        titleText=new TextView(this);
        titleText.setTextSize(18);
        titleText.setTextColor(Color.WHITE);
        titleText.setText("匿名区");
        titleText.setAlpha(0);
        navigationBar.setTitleView(titleText);
        navigationBar.setRightImageResource(R.drawable.anonymous_publish);
        navigationBar.setRightButtonClick(this);
        navigationBar.getmRightViewContainer().setVisibility(View.GONE);
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);
        navigationBarContainer.setBackgroundResource(R.color.transparent);
        navigationBar.setSepLineVisible(false);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationBarContainer.setVisibility(View.GONE);
    }

    private void bindViews(){
        centerBg=(ImageView)findViewById(R.id.iv_center_bg);
        summaryText = (TextView) findViewById(R.id.tv_head_summary);
        publishLayout = (RelativeLayout) findViewById(R.id.rl_anonymous_publish);
        headView = (RelativeLayout) findViewById(R.id.rl_head_view);
        recyclerView = (RecyclerView) findViewById(R.id.rv_anonymous);
        publishClick = (RelativeLayout) findViewById(R.id.rl_anonymous_publish_click);
        innerBg = (ImageView) findViewById(R.id.iv_inner_bg);
        publishHint = (TextView) findViewById(R.id.tv_publish_hit);
        innerLeft = (ImageView) findViewById(R.id.iv_inner_left);
        innerRight = (ImageView) findViewById(R.id.iv_inner_right);
        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.sfl_anonymous);
        centerImage=(ImageView)findViewById(R.id.iv_center);
        coverView=findViewById(R.id.v_anonymous_cover);
    }

    /**
     * Only hides the spinner; the refreshing flag is left as it is.
     */
    public void stopRefreshing(){
        refreshLayout.setRefreshing(false);
    }

    /**
     * Fades the header parts by how far the list has scrolled, using alpha = 1 - offset /
     * headerHeight while the offset is within the header height. For example, headerHeight 300 and
     * offset 150 give alpha 0.5. Offset 0 gives 1, and that is the only case in which the floating
     * publish button is shown again.
     */
    public void updateAlpha(int scrollOffset){
        publishClick.setVisibility(View.GONE);
        if(Math.abs(scrollOffset) <= headerHeight) {
            float alpha = 1 - scrollOffset*1.0f/ headerHeight;
            publishLayout.setAlpha(alpha);
            innerBg.setAlpha(alpha);
            innerBg.setVisibility(View.VISIBLE);
            centerBg.setAlpha(alpha);
            centerBg.setVisibility(View.VISIBLE);
            innerLeft.setAlpha(alpha);
            innerLeft.setVisibility(View.VISIBLE);
            innerRight.setAlpha(alpha);
            innerRight.setVisibility(View.VISIBLE);
            publishHint.setAlpha(alpha);
            titleText.setAlpha(0);
            summaryText.setAlpha(alpha);
            navigationBar.getmRightViewContainer().setVisibility(View.GONE);
            navigationBar.setBgColor(0);
            if(alpha==1){
                publishClick.setVisibility(View.VISIBLE);
            }
        } else {
            // Past the header, the switch to the dark title bar is applied once: the check on
            // innerBg's visibility skips the repeat work on later scroll events until the header
            // fades back in.
            if(innerBg.getVisibility() == View.VISIBLE) {
                summaryText.setAlpha(0);
                innerBg.setVisibility(View.INVISIBLE);
                innerRight.setVisibility(View.INVISIBLE);
                innerLeft.setVisibility(View.INVISIBLE);
                centerBg.setVisibility(View.INVISIBLE);
                publishHint.setAlpha(0);
                publishLayout.setAlpha(0);
                titleText.setAlpha(1);
                navigationBar.setBgColor(getResources().getColor(R.color.gray_44));
                navigationBar.getmRightViewContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chains the intro: the cover fades for 100 ms, then the center image plays the 300 ms magnify
     * animation and then the 500 ms out animation, after which the image is hidden. Each end
     * listener cancels its own animation before handing the view the next one.
     */
    public void playIntroAnimation(){
        final Animation coverAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_anonymity_cover_alpha);
        coverAnimation.setDuration(100);
        coverView.setAnimation(coverAnimation);

        final Animation inAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_anonymity_out_magnify);
        inAnimation.setDuration(300);

        final Animation inShrinkAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_anonymity_out_shrink);
        inShrinkAnimation.setDuration(200);

        final Animation outAnimation=AnimationUtils.loadAnimation(getApplicationContext(),R.anim.anim_anonymity_out);
        outAnimation.setDuration(500);

        coverAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                coverAnimation.cancel();
                centerImage.setAnimation(inAnimation);
                // When the cover animation ends, the cover is removed and the navigation bar that
                // initTitleBar hid is shown.
                coverView.setVisibility(View.GONE);
                navigationBarContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                inAnimation.cancel();
                centerImage.setAnimation(outAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        inShrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                inShrinkAnimation.cancel();
                centerImage.setAnimation(outAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                outAnimation.cancel();
                // The center image is removed for good once the last step ends.
                centerImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setSummary(String summary){
        summaryText.setText(summary);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds ButterKnife and clears pending handler work after the base class teardown.
        ButterKnife.unbind(this);
        releaseHandler();
    }

    /**
     * Both the floating publish area and the navigation bar's right button lead here. In default
     * mode a login dialog is shown instead of the publish screen; otherwise the tap is tracked and
     * the anonymous publish screen is opened with an empty string.
     */
    @Override
    public void onClick(View v) {
        if(v == publishClick || v.getId()== R.id.nav_right_container) {
            if (AppSettings.isDefaultMode()) {
                LoginActivity.showDialog(this);
            } else {
                TrackUtil.trackEventByIds(R.string.track_eventId_anonymoussquare_publish, R.string.track_category_publish, R.string.track_blank);
                TopicIllustrationCosplayActivity.startAnonymous(this,"");
            }
        }
    }
}
