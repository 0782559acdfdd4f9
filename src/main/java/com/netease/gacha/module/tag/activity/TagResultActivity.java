/*
 * Shows search results for one tag: a header filled from a banner request, above a tabbed pager of
 * result fragments with a latest/hottest sort toggle. onCreate reads the tag and starting tab,
 * binds views, builds the custom title and pager, then calls loadHeadData. A successful response
 * sets up the optional circle card and web view, then pushes the tag with hottest sort to every
 * created fragment. A failure shows a retry view that reloads the header. Scrolling the sticky
 * layout fades the circle card out and the title in, and allows pull-to-refresh only while the
 * reported alpha is 0.
 */
package com.netease.gacha.module.tag.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.viewpagerforslider.SlidingTabLayout;
import com.netease.gacha.common.widget.AutoSwipeRefreshLayout;
import com.netease.gacha.common.widget.CommonNetErrorView;
import com.netease.gacha.common.widget.StickyNavLayout;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.tag.model.TagResultHeadModel;
import com.netease.gacha.module.tag.request.TagBannerRequest;
import com.netease.gacha.module.web.GachaWebView;
import com.netease.gacha.network.ResultCallback;

@SuppressWarnings("ConstantConditions")
public class TagResultActivity extends BaseActionBarActivity {
    @Bind(R.id.tv_tagsearch_tagName)
    TextView mSearchName;
    @Bind(R.id.activity_webview)
    GachaWebView mWebview;
    @Bind(R.id.stl_search_tab)
    SlidingTabLayout mSlidingTabLayout;
    @Bind(R.id.id_stickynavlayout_viewpager)
    ViewPager mResultViewPager;
    @Bind(R.id.id_stick)
    StickyNavLayout mStickNavLay;
    @Bind(R.id.ll_tagsearch_relatedcircle)
    LinearLayout mRelatedCircle;
    @Bind(R.id.ll_circle_head)
    LinearLayout mCircleHead;
    @Bind(R.id.ll_head_view)
    LinearLayout mHead;
    @Bind(R.id.srl_tag_search_reasult)
    AutoSwipeRefreshLayout mSearchRefreshLayout;
    @Bind(R.id.tv_tag_search_result_latest)
    TextView mLatest;
    @Bind(R.id.tv_tag_search_result_hottest)
    TextView mHottest;
    /**
     * Holds the page fragments; getFragments returns them as a SparseArray that refreshFragments
     * and refreshCurrentFragment walk.
     */
    private TagResultPagerAdapter pagerAdapter;
    /**
     * Circle from the latest banner, read when the related-circle row is tapped.
     */
    private CircleModel circleModel;
    private String tagName;
    /**
     * Index of the selected page; it starts from the "tab" extra (0 if absent) and follows
     * onPageSelected.
     */
    private int currentTab;
    /**
     * Custom title built in initTitleView; hidden until a banner arrives, then faded by
     * updateHeaderAlpha.
     */
    private TextView titleText;
    private LinearLayout titleLayout;
    /**
     * Set when a header request starts and cleared in onLoadFinished; while it is set, taps on the
     * sort labels are ignored.
     */
    private boolean isLoading;
    /**
     * 1 sorts by hottest and 0 by latest, matching the two label handlers; refreshFragments resets
     * it to 1.
     */
    private int sortType = 1;

    @Override
    protected void initPresenter() {
    }

    /**
     * Used for the first load, pull-to-refresh and retry; the error path ends the loading state
     * through onLoadFinished.
     */
    public void loadHeadData() {
        isLoading = true;
        TagBannerRequest request = new TagBannerRequest(tagName);
        request.execute(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                TagResultHeadModel banner = (TagResultHeadModel) result;
                // The bound views are released in onDestroy, so a late response is dropped.
                if (mHead == null) {
                    return;
                }
                // A null banner hides the whole header; otherwise the circle card and the web view
                // are each chosen on their own.
                if (banner != null) {
                    mHead.setVisibility(View.VISIBLE);
                    if (banner.getCircleDetail() != null) {
                        circleModel = banner.getCircleDetail();
                        // With a circle, the title starts shown but fully transparent over a
                        // transparent bar, so updateHeaderAlpha can fade it in as the header
                        // scrolls away.
                        mCircleHead.setVisibility(View.VISIBLE);
                        titleLayout.setVisibility(View.VISIBLE);
                        titleLayout.setAlpha(0);
                        navigationBarContainer.setBackgroundResource(R.color.transparent);
                        setSeqlineVisible(true);
                        // Reads the field at tap time, so the listener follows the circle from the
                        // latest banner.
                        mRelatedCircle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyCircleActivity.start(v.getContext(), circleModel.getId());
                            }
                        });
                        mSearchName.setText(tagName);
                    } else {
                        // Without a circle, the title and green bar show at once and the row stops
                        // responding to taps.
                        titleLayout.setVisibility(View.VISIBLE);
                        mCircleHead.setVisibility(View.GONE);
                        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
                        mRelatedCircle.setOnClickListener(null);

                    }
                    // TextUtils.isEmpty treats null and "" alike; either one hides the web view.
                    if (!TextUtils.isEmpty(banner.getWebLink())) {
                        mWebview.setVisibility(View.VISIBLE);
                        mWebview.loadUrl(banner.getWebLink());
                    } else {
                        mWebview.setVisibility(View.GONE);
                    }
                } else {
                    mHead.setVisibility(View.GONE);
                }
                // Runs after every visibility change above, so the sticky layout works from the
                // new header.
                mStickNavLay.refreshTopView();
                refreshFragments();
            }

            @Override
            public void onError(int code, String msg) {
                onLoadFinished();
                showErrorView();
                ToastUtil.showToast(R.string.http_error);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the tab extra, currentTab stays 0.
        if (getIntent() != null) {
            tagName = getIntent().getStringExtra("tagName");
            currentTab = getIntent().getIntExtra("tab", 0);
        }
        setContentView(R.layout.activity_tag_result);
        // Must follow setContentView because bind looks the fields up in that layout; every later
        // step uses the bound views.
        ButterKnife.bind(this);
        showLoading();
        // The title view must exist before initViews adds the scroll listener, since that listener
        // can call updateHeaderAlpha on titleLayout.
        initTitleView();
        initViews();
        loadHeadData();
    }

    /**
     * Above 0.6 the title snaps to full opacity on a green bar with the separator; at or below 0.6
     * it keeps the given alpha on a transparent bar. The circle row and tag name take the opposite
     * alpha. At 0.4 the title shows at 0.4 and the circle at 0.6; at 0.7 the title is 1 and the
     * circle 0.3.
     */
    private void updateHeaderAlpha(float alphaValue) {
        titleLayout.setAlpha(alphaValue);
        if (alphaValue > 0.6) {
            navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
            titleLayout.setAlpha(1);
            setSeqlineVisible(true);
        } else {
            navigationBarContainer.setBackgroundResource(R.color.transparent);
            setSeqlineVisible(false);
        }
        mRelatedCircle.setAlpha(1 - alphaValue);
        mSearchName.setAlpha(1 - alphaValue);
    }


    public static void start(Context context, String tagname, int tab) {
        Intent intent = new Intent(context, TagResultActivity.class);
        intent.putExtra("tagName", tagname);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    /**
     * Leaves out "tab", so the first page is shown.
     */
    public static void start(Context context, String tagname) {
        Intent intent = new Intent(context, TagResultActivity.class);
        intent.putExtra("tagName", tagname);
        context.startActivity(intent);
    }

    /**
     * Resets the toggle to hottest and pushes the tag with that sort to every fragment the adapter
     * has created; pages not yet created get nothing here.
     */
    public void refreshFragments() {
        mHottest.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
        mLatest.setTextColor(ResourceUtil.getColor(R.color.gray_88));
        sortType = 1;
        SparseArray<Fragment> array = pagerAdapter.getFragments();
        if (array != null && array.size() > 0) {
            int size = array.size();
            for (int i = 0; i < size; i++) {
                Fragment f = array.valueAt(i);
                if (f instanceof TagResultFragment) {
                    ((TagResultFragment) f).updateTag(tagName, sortType);
                }
            }
        }
    }

    /**
     * Only the selected page gets the new sort; the others get it when they are selected, because
     * onPageSelected calls back here.
     */
    public void refreshCurrentFragment() {
        SparseArray<Fragment> array = pagerAdapter.getFragments();
        // valueAt indexes entries in ascending key order, and the size check keeps that index in
        // range; for example, currentTab 2 needs at least three stored fragments.
        if (array != null && array.size() > currentTab) {
            Fragment f = array.valueAt(currentTab);
            if (f instanceof TagResultFragment) {
                ((TagResultFragment) f).switchTab(sortType);
            }
        }
    }

    /**
     * Retry hides the error, shows the loading state and repeats loadHeadData, just as the first
     * load does.
     */
    public void showErrorView() {
        super.showNetError();
        setNetErrorClickListener(new CommonNetErrorView.RetryListener() {
            @Override
            public void onRetry() {
                hideNetError();
                showLoading();
                loadHeadData();
            }
        });
    }

    public void onLoadFinished() {
        hideLoading();
        // Null once onDestroy has unbound the views.
        if (mSearchRefreshLayout != null) {
            mSearchRefreshLayout.setRefreshing(false);
        }
        isLoading = false;
    }

    private void initTitleView() {
        titleLayout = new LinearLayout(this);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.setGravity(Gravity.CENTER);
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_search_tag_black_s);
        titleText = new TextView(this);
        titleText.setSingleLine(true);
        // Capped at the screen width less 80dp; longer tag names are cut with an ellipsis at the
        // end.
        titleText.setMaxWidth(ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(80));
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setText(tagName);
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(18);

        titleLayout.addView(iv);
        titleLayout.addView(titleText);

        navigationBar.setTitleView(titleLayout);
        // Hidden until loadHeadData's success handler shows it.
        titleLayout.setVisibility(View.GONE);
        setSeqlineVisible(false);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        int defDistance = ResourceUtil.getDimensionPixelSize(R.dimen.action_bar_height);
        // The refresh spinner starts at the action bar height and can be pulled 25dp past it.
        int slideDistance = ScreenUtil.dpToPx(25) + defDistance;
        mSearchRefreshLayout.setIntercept(true);
        mSearchRefreshLayout.setInterceptY(150);
        mSearchRefreshLayout.setProgressViewOffset(false, defDistance, slideDistance);
        mSearchRefreshLayout.setColorSchemeResources(R.color.green_normal);
        pagerAdapter = new TagResultPagerAdapter(getSupportFragmentManager());
        mResultViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setCustomTabView(R.layout.tabview_my_classified_circle, R.id.tabtext);
        mSlidingTabLayout.setSelectedIndicatorColors(ResourceUtil.getColor(R.color.tab_green_underline));
        mSlidingTabLayout.setViewPager(mResultViewPager);
        // Opens on the page given by the tab extra.
        mResultViewPager.setCurrentItem(currentTab);
        mSlidingTabLayout.setTabViewTextColor(ResourceUtil.getResources().getColorStateList(R.color.selector_discovery_hot_image_cos_slide));
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                refreshCurrentFragment();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Each relayout of the web view refreshes the sticky layout's top view, just as a banner
        // load does.
        mWebview.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                mStickNavLay.refreshTopView();
            }
        });
        // Pull-to-refresh reloads only the header; the success path then refreshes the fragments.
        mSearchRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                loadHeadData();
            }
        });
        mLatest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored while a header request is in flight.
                if (isLoading) {
                    return;
                }
                mLatest.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
                mHottest.setTextColor(ResourceUtil.getColor(R.color.gray_88));
                sortType = 0;
                refreshCurrentFragment();
            }
        });
        mHottest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the latest label; picking hottest sets sortType back to 1.
                if (isLoading) {
                    return;
                }
                mHottest.setTextColor(ResourceUtil.getColor(R.color.text_green_3c));
                mLatest.setTextColor(ResourceUtil.getColor(R.color.gray_88));
                sortType = 1;
                refreshCurrentFragment();
            }
        });
        mStickNavLay.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {

            @Override
            public void onStickStateChanged(boolean stuck) {

            }

            @Override
            public void onScrollChanged(float alphaValue) {
                // Pull-to-refresh is allowed only when the reported alpha is exactly 0, and any
                // other value turns it off. The header fade runs only while the circle card is
                // shown.
                if (alphaValue == 0) {
                    mSearchRefreshLayout.setEnabled(true);
                } else {
                    mSearchRefreshLayout.setEnabled(false);
                }
                if (mCircleHead.getVisibility() == View.VISIBLE) {
                    updateHeaderAlpha(alphaValue);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding after super clears the bound fields, which the null checks in the banner
        // callback and onLoadFinished rely on when a response arrives late.
        ButterKnife.unbind(this);
    }
}
