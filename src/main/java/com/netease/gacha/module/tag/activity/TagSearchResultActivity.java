/*
 * Shows the posts found for one tag in a two-column grid under a collapsing header that holds the
 * tag name, a related circle, active users and a web content placeholder. onCreate reads tagName
 * from the intent, builds the title bar and views, then asks the TagSearchResultPresenter to
 * refresh; public methods such as setCircleInfo, setActiveUsers, setAdapter and onLoadFinished
 * fill the page and end the loading state. Scrolling is summed in scrollY, which moves the header
 * up to a limit of maxScrollDy plus webviewSizeOffset and fades the title bar in. maxScrollDy
 * starts at 221 dp and shrinks when the circle header or active user row is hidden, while
 * webviewSizeOffset grows with IntPair events.
 */
package com.netease.gacha.module.tag.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.bean.IntPair;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.mainpage.model.EventShowTabBottom;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.tag.model.ActiveUserModel;
import com.netease.gacha.module.tag.presenter.TagSearchResultPresenter;
import com.netease.gacha.module.tag.presenter.TagSearchView;
import com.netease.gacha.network.ImageUrlBuilder;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TagSearchResultActivity extends BaseActionBarActivity<TagSearchView> {

    /**
     * Read from the intent extra tagName in onCreate before any view uses it; null if the extra is
     * absent.
     */
    private String tagName;

    //最新、最热切换按钮
    private TextView latestTab;
    private TextView hottestTab;
    //与当前标签话题有关的圈子，隶属于当前标签
    private LinearLayout relatedCircleLayout;
    //仅显示圈子，有圈子时传入，否则为null
    private CircleModel circleModel;
    private SwipeRefreshLayout swipeRefreshLayout;

    //标题栏
    private TextView titleText;
    private TextView tagNameText;
    private LinearLayout titleView;
    private RelativeLayout activeUserLayout; //活跃用户栏
    private TextView updateText; //更新提示栏
    private View updateView; //更新提示栏
    private SimpleDraweeView avatarView1;
    private SimpleDraweeView avatarView2;
    private SimpleDraweeView avatarView3;
    private RecyclerView resultRecyclerView;

    /**
     * Resized in onEventMainThread to webviewSizeOffset in height and the parent's full width.
     */
    private FrameLayout webviewPlaceholder;
    //头部布局
    private View headerContainer;
    private View headerView;

    //头部最大位移
    private int maxScrollDy;
    //坐标
    private int scrollY;
    //标题透明度渐变的最大范围
    private int maxAlphaDistance;

    //0表示最新，1表示最热
    private int sortType = 0;

    /**
     * Larger of the grid's last visible positions, updated on every scroll and compared with the
     * item count when scrolling stops.
     */
    private int lastVisiblePosition;
    /**
     * Height in pixels of the web content placeholder; it only ever grows, through
     * onEventMainThread, and extends both the header's travel and the fade distance.
     */
    private int webviewSizeOffset;
    /**
     * Screen position of updateView captured once at the end of initViews; index 1, the y
     * coordinate, is the base the update banner animates from.
     */
    private int[] locationOnScreen = new int[2];
    /**
     * Latest RecyclerView scroll state; tab clicks are ignored unless it is idle.
     */
    private int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tagName must be set before initTitleBar and initViews, which both display it.
        tagName = getIntent().getStringExtra("tagName");
        initTitleBar();
        initViews();
        // Runs after both init steps so every view field is assigned before the first refresh
        // starts.
        presenter.refreshView();
    }

    private void initViews() {
        setContentView(R.layout.activity_tag_search_result);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_tag_search_reasult);
        swipeRefreshLayout.setColorSchemeResources(R.color.green_normal);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshView();
            }
        });

        // Pixel limits: the title finishes fading after 146 dp of scroll and the header may move
        // up at most 221 dp, before the reductions made in setCircleInfo and setActiveUsers and
        // the web placeholder offset are applied.
        maxAlphaDistance = ScreenUtil.dpToPx(146);
        maxScrollDy =  ScreenUtil.dpToPx(221);
        headerContainer = findViewById(R.id.ll_tagsearch_header);
        // Header and active user row start hidden; setCircleInfo and setActiveUsers reveal them
        // when there is data.
        headerContainer.setVisibility(View.GONE);
        headerView = findViewById(R.id.ll_tagsearch_head);
        updateView = findViewById(R.id.hot_image_update);
        activeUserLayout = (RelativeLayout) findViewById(R.id.rl_tag_search_activeuser);
        activeUserLayout.setVisibility(View.GONE);
        latestTab = (TextView) findViewById(R.id.tv_tag_search_result_latest);
        hottestTab = (TextView) findViewById(R.id.tv_tag_search_result_hottest);
        latestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab switch is accepted only when nothing is loading, the list is at rest and
                // the presenter already has a result for this tab; otherwise the click does
                // nothing.
                if(!presenter.isLoading() && scrollState == RecyclerView.SCROLL_STATE_IDLE && presenter.getPostResult() != null) {
                    latestTab.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
                    hottestTab.setTextColor(ResourceUtil.getColor(R.color.gray_88));
                    // Scrolls to the top and shows the loading dialog before asking the presenter
                    // for the newly selected sort.
                    scrollToTop();
                    sortType = 0;
                    presenter.setSearchType(sortType);
                }
            }
        });

        hottestTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the latest tab, but checked against the topic result instead of
                // the post result.
                if(!presenter.isLoading() && scrollState == RecyclerView.SCROLL_STATE_IDLE && presenter.getTopicResult() != null) {
                    hottestTab.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
                    latestTab.setTextColor(ResourceUtil.getColor(R.color.gray_88));
                    sortType = 1;
                    scrollToTop();
                    presenter.setSearchType(sortType);
                }
            }
        });
        avatarView1 = (SimpleDraweeView) findViewById(R.id.sdv_tagsearch_1);
        avatarView2 = (SimpleDraweeView) findViewById(R.id.sdv_tagsearch_2);
        avatarView3 = (SimpleDraweeView) findViewById(R.id.sdv_tagsearch_3);
        webviewPlaceholder = (FrameLayout) findViewById(R.id.fl_webview_placeholder);
        updateText = (TextView) findViewById(R.id.tv_tag_search_update_txt);
        resultRecyclerView = (RecyclerView) findViewById(R.id.rv_tagsearch_result);
        // Same two-column grid as the fragment's: an IndexOutOfBoundsException during a scroll is
        // swallowed and reported as zero pixels moved.
        resultRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                int result = 0;
                try {
                    result = super.scrollVerticallyBy(dy, recycler, state);
                } catch (IndexOutOfBoundsException e) {
                }
                return result;
            }
        });
        resultRecyclerView.setItemAnimator(null);
        resultRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the user cannot drag the list while the
                // presenter is loading.
                return presenter.isLoading();
            }
        });
        resultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int visibleCount = manager.getChildCount();
                int totalCount = manager.getItemCount();
                // Loads more only when scrolling stops, at least one child is laid out, and the
                // last visible position is among the final two items: with 20 items, position 18
                // or 19 triggers it.
                if(visibleCount > 0 && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    if(lastVisiblePosition >= totalCount - 2) {
                        presenter.loadMore();
                    }
                }
            }

            /**
             * 滑动时累计纵向位移，更新头部位置、标题透明度和最后可见位置
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY sums every dy since the top, and scrolling back past the top clamps it
                // to 0. Pull to refresh is enabled only at scrollY 0, so a pull gesture mid-list
                // scrolls instead of refreshing.
                scrollY += dy;
                if(scrollY > 0){
                    swipeRefreshLayout.setEnabled(false);
                }else{
                    scrollY = 0;
                    swipeRefreshLayout.setEnabled(true);
                }
                updateHeaderTranslation();
                // The title fade applies only while the circle header is visible.
                if(headerContainer.getVisibility() == View.VISIBLE) {
                    updateTitleAlpha();
                }
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Combines the first span's last visible position with the second span's last
                // completely visible one; the larger value feeds the load more check.
                lastVisiblePosition = Math.max(((StaggeredGridLayoutManager)manager).findLastVisibleItemPositions(null)[0],
                        ((StaggeredGridLayoutManager)manager).findLastCompletelyVisibleItemPositions(null)[1]);
            }
        });

        tagNameText = (TextView) findViewById(R.id.tv_tagsearch_tagName);
        tagNameText.setText(tagName);
        relatedCircleLayout = (LinearLayout) findViewById(R.id.ll_tagsearch_relatedcircle);
        updateView.getLocationOnScreen(locationOnScreen);
        DialogUtil.showLoadingDialog(this);
    }

    private void updateHeaderTranslation() {
        // 头部随滑动上移，超过最大位移后固定
        Logger.logDebug("when setTranslationY() mWebviewSizeOffset ", "" + webviewSizeOffset);
        Logger.logDebug("when setTranslationY() mMaxDy + mWebviewSizeOffset ", ""  + (maxScrollDy + webviewSizeOffset));
        // The header follows the list up pixel for pixel until scrollY passes maxScrollDy plus the
        // web placeholder height, then stays at that offset. Example with a limit of 300 px:
        // scrollY 120 moves it to -120, scrollY 500 holds it at -300.
        if (scrollY <= (maxScrollDy + webviewSizeOffset)) {
            ViewHelper.setTranslationY(headerView, -scrollY);
            Logger.logDebug("ViewHelper.setTranslationY(mHeader, -mDy)", ""  + (-scrollY));
        } else {
            ViewHelper.setTranslationY(headerView, -maxScrollDy - webviewSizeOffset);
            Logger.logDebug("ViewHelper.setTranslationY(mHeader, -mMaxDy - mWebviewSizeOffset)", ""  + (-maxScrollDy - webviewSizeOffset));
        }
    }

    private void scrollToTop() {
        resultRecyclerView.getLayoutManager().smoothScrollToPosition(resultRecyclerView, null, 0);
        // scrollY is reset here rather than after the smooth scroll ends, so the header and pull
        // to refresh are treated as at the top right away; the loading dialog stays until
        // onLoadFinished.
        scrollY = 0;
        swipeRefreshLayout.setEnabled(true);
        DialogUtil.showLoadingDialog(this);
    }


    /**
     * 根据滑动距离更改标题栏及头部的透明度
     */
    private void updateTitleAlpha() {
        // Fade progress is scrollY over the fade distance, capped at 1. Example with
        // maxAlphaDistance 292 px and no web offset: scrollY 146 gives 0.5, leaving the bar
        // transparent and the title half visible; scrollY 200 gives about 0.68, above 0.6, so the
        // bar turns green and the title jumps to full opacity.
        float alpha = scrollY * 1.0f / (maxAlphaDistance + webviewSizeOffset);
        if (alpha > 1) {
            alpha = 1;
        }
        titleView.setAlpha(alpha);
        if(0.6 < alpha && alpha <= 1) {
            navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
            titleView.setAlpha(1);
            setSeqlineVisible(true);
        } else {
            navigationBarContainer.setBackgroundResource(R.color.transparent);
            setSeqlineVisible(false);
        }
        // The circle row and tag name use 1 minus the computed alpha, so at 0.68 they are at 0.32
        // even though the title is already fully shown.
        relatedCircleLayout.setAlpha(1 - alpha);
        findViewById(R.id.ll_tagsearch_tagName).setAlpha(1 - alpha);
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        // The title is built in code: a search icon followed by a single-line tag name that ends
        // in an ellipsis when wider than the screen minus 80 dp.
        titleView = new LinearLayout(this);
        titleView.setOrientation(LinearLayout.HORIZONTAL);
        titleView.setGravity(Gravity.CENTER);
        ImageView searchTag = new ImageView(this);
        searchTag.setImageResource(R.drawable.ic_search_tag_black_s);
        titleText = new TextView(this);
        titleText.setSingleLine(true);
        titleText.setMaxWidth(ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(80));
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setText(tagName);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(18);
        titleView.addView(searchTag);
        titleView.addView(titleText);
        navigationBar.setTitleView(titleView);
        // Hidden until setCircleInfo or showBlankView reveals it.
        titleView.setVisibility(View.GONE);
        setSeqlineVisible(false);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventShowTabBottom(false));
                finish();
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new TagSearchResultPresenter(this);
    }

    public void onLoadFinished() {
        swipeRefreshLayout.setRefreshing(false);
        DialogUtil.dismissLoadingDialog();
    }

    public String getTagName() {
        return tagName;
    }

    public int getSortType() {
        return sortType;
    }

    public void setCircleInfo(CircleModel model) {
        this.circleModel = model;
        // A circle counts only when the model is non-null and has a non-empty id; then the header
        // is shown over a transparent bar and tapping the circle row opens MyCircleActivity for
        // that id.
        if (this.circleModel != null && !TextUtils.isEmpty(circleModel.getId())) {
            navigationBarContainer.setBackgroundResource(R.color.transparent);
            titleView.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
            setSeqlineVisible(true);
            relatedCircleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyCircleActivity.start(v.getContext(), circleModel.getId());
                }
            });
        } else {
            // Without a circle the title and a solid green bar are shown at once, the header stays
            // hidden and the v_tagsearch_header view is made visible instead.
            titleView.setVisibility(View.VISIBLE);
            navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
            headerContainer.setVisibility(View.GONE);
            findViewById(R.id.v_tagsearch_header).setVisibility(View.VISIBLE);
        }
        // The header's travel shrinks by the height not shown: 146 dp when the circle header is
        // hidden, 45 dp (221 - 176) when it is shown. This subtracts on every call, so each call
        // lowers the limit again.
        if(headerContainer.getVisibility() == View.GONE) {
            maxScrollDy -= ScreenUtil.dpToPx(146);
        } else {
            maxScrollDy -= ScreenUtil.dpToPx(221 - 176);
        }
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        resultRecyclerView.setAdapter(adapter);
    }

    public void setActiveUsers(List<ActiveUserModel> users) {
        // At least three users are needed; only the first three avatars are loaded and any further
        // users are ignored. With fewer, or null, the row stays hidden.
        if(users != null && users.size() >= 3) {
            activeUserLayout.setVisibility(View.VISIBLE);
            loadAvatar(avatarView1, users.get(0).getAvatarId());
            loadAvatar(avatarView2, users.get(1).getAvatarId());
            loadAvatar(avatarView3, users.get(2).getAvatarId());
            activeUserLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActiveUserActivity.start(v.getContext(), tagName);
                }
            });
        } else {
            activeUserLayout.setVisibility(View.GONE);
        }
        // A hidden active user row takes 74 dp (221 - 147) off the header's travel; like
        // setCircleInfo, this subtracts on every call.
        if(activeUserLayout.getVisibility() == View.GONE) {
            maxScrollDy -= ScreenUtil.dpToPx(221 - 147);
        }
    }

    public void loadAvatar(SimpleDraweeView view, String id) {
        // Avatars are requested as 45 dp square thumbnails built from the avatar id.
        view.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(id, ScreenUtil.dpToPx(45), ScreenUtil.dpToPx(45)));
    }

    public TagSearchResultActivity setUpdateText(String context) {
        updateText.setText(context);
        return this;
    }

    public void showUpdateView() {
        // The banner is placed by a top margin of the presenter's header height in dp and given a
        // height of 38 dp, then slid to 30 dp below the y captured in locationOnScreen while
        // fading in over 500 ms.
        int y = ScreenUtil.dpToPx(presenter.getHeaderHeight());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dpToPx(38.0f));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        lp.topMargin = y;
        updateView.setLayoutParams(lp);
        int translationY = locationOnScreen[1] + ScreenUtil.dpToPx(30.0f);
        ViewPropertyAnimator.animate(updateView).translationY(translationY).alpha(1).setDuration(500).start ();
    }


    public void hideUpdateView() {
        // Slides back to the captured y and fades out, undoing showUpdateView's extra 30 dp.
        int translationY = locationOnScreen[1];
        ViewPropertyAnimator.animate(updateView).translationY(translationY).alpha(0).setDuration(500).start ();
    }

    /**
     * Used for empty results: shows the title over a solid bar and reveals the blank layout; the
     * list and header are not hidden here.
     */
    public void showBlankView() {
        titleView.setVisibility(View.VISIBLE);
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        setSeqlineVisible(true);
        findViewById(R.id.ll_tag_search_blank).setVisibility(View.VISIBLE);
    }

    public int getWebviewSizeOffset() {
        return webviewSizeOffset;
    }

    public void onEventMainThread(IntPair pair) {
        // Only a larger value is accepted, so the placeholder never shrinks. The layout change is
        // posted to the placeholder's message queue, while the header translation is recomputed at
        // once with the new offset.
        if (pair.getValue() > webviewSizeOffset){
            webviewSizeOffset = pair.getValue();
            webviewPlaceholder.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams params = webviewPlaceholder.getLayoutParams();
                    params.height = webviewSizeOffset;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    webviewPlaceholder.setLayoutParams(params);
                }
            });
            updateHeaderTranslation();
        }
    }
}
