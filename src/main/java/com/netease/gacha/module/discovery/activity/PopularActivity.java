/*
 * Shows a pull-to-refresh list of popular accounts for one content type, taken from the "disSign"
 * extra and switchable through a popup menu in the navigation bar. Every load goes through
 * presenter.loadAccounts(contentType). A scroll listener records the last visible position, asks
 * the presenter for further pages, and slides a back-to-top button. Getters and setters such as
 * getLastVisiblePosition, setLoadingMore, setNeedReload, setAdapter and setBottomFootVisible
 * expose this state to other code. In onCreate, the menu and views are set up first and the first
 * load runs last, after the views are bound.
 */
package com.netease.gacha.module.discovery.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.anim.ViewSlider;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.discovery.presenter.PopularPresenter;

import de.greenrobot.event.EventBus;

public class PopularActivity extends BaseActionBarActivity<PopularPresenter> {

    @Bind(R.id.popular_view) RecyclerView mPopularView;
    @Bind(R.id.srl_content) SwipeRefreshLayout mSrlContent;
    @Bind(R.id.iv_scroll_to_top) ImageView mIvScrollToTop;
    @Bind(R.id.bottom_foot) View mBottomFoot;
    private MenuPopupWindow popupMenu;
    private ViewSlider scrollTopHelper;
    private boolean loadingMore;
    /**
     * Rewritten on every onScrolled and read when scrolling stops to decide whether to fetch the
     * next page.
     */
    private int lastVisiblePosition;

    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    public boolean isNeedReload() {
        return needReload;
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    /**
     * Starts true. Picking a content type in the menu sets it to true, and pressing back sets it
     * to false.
     */
    private boolean needReload = true;

    //页面类型：1 写手，2 画手，3 Coser
    private int contentType = 3;


    public int getContentType() {
        return contentType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过intent传递数据
        if (getIntent().getExtras() != null) {
            // If extras exist but lack this key, Bundle.getInt returns 0.
            this.contentType = getIntent().getExtras().getInt("disSign");
        }

        initPopupMenu();      //初始化弹出菜单

        initViews();

        // Created after initViews because mIvScrollToTop is only bound there.
        scrollTopHelper = new ViewSlider(mIvScrollToTop, 15, 1.2F);

        presenter.loadAccounts(contentType);
    }

    private void initViews() {
        // ButterKnife.bind on the next line needs this layout in place, so the order cannot be
        // swapped.
        super.setContentView(R.layout.activity_popular);

        ButterKnife.bind(this);

        //初始化内容正在刷新视图
        mSrlContent.setColorSchemeResources(R.color.green_normal);
        mSrlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sets loadingMore and reloads the current type; this is the only
                // place in this class that sets it to true.
                loadingMore = true;
                presenter.loadAccounts(contentType);
            }
        });

        /**解决问题：java.lang.IndexOutOfBoundsException*/
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                int scrollRange = 0;
                try {
                    scrollRange = super.scrollVerticallyBy(dy, recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Logger.logVerbose("捕获的异常"+e.toString());
                }
                return scrollRange;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mPopularView.setLayoutManager(linearLayoutManager);
        mPopularView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int childCount = layoutManager.getChildCount();
                int itemCount = layoutManager.getItemCount();
                int pageNunmber = presenter.getPageNumber();
                //分页加载
                if (presenter.isHasMore() && childCount > 0 && (newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    if (pageNunmber != 6) {
                        //实现滑动自动加载
                        if (lastVisiblePosition >= itemCount - 10 - 1) {
                            presenter.loadMoreIfNeeded();
                        }
                    }else{
                        //实现手动滑动加载
                        if (lastVisiblePosition >= itemCount - 1) {
                            presenter.showTouchLoadMore();
                        }
                    }
                }

                //修复回顶部按钮
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (RecyclerUtils.hasOverflowAtEdges(mPopularView, first)) {//为了处理到达顶部/底部掩藏回到顶部按钮的问题
                        scrollTopHelper.hide();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The cast relies on the LinearLayoutManager installed above.
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Uses the same 10 px dead zone as the list's other scroll handling: dy of 11 or
                // more slides the button one way, and -11 or less slides it back.
                if (dy > 10) {
                    scrollTopHelper.slide(false);
                } else if (dy < -10) {//向上滚动
                    scrollTopHelper.slide(true);
                }
            }
        });

        //回到顶部按钮监听器
        mIvScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopularView.smoothScrollToPosition(0);
            }
        });

        // Runs after the layout manager and listeners are attached, so the adapter the presenter
        // hands back through setAdapter goes into a fully set up list.
        presenter.initAdapter();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cleared after the superclass has handled back, so a later reload check sees that the
        // user left this screen.
        needReload = false;
    }

    //设置Adapter
    public void setAdapter(RecyclerView.Adapter adapter) {
        mPopularView.setAdapter(adapter);
    }

    //停止刷新动画
    public void hideRefresh() {
        mSrlContent.setRefreshing(false);
    }

    public void setRefreshing(boolean refreshing) {
        mSrlContent.setRefreshing(refreshing);
    }

    //初始化弹出菜单
    private void initPopupMenu() {
        popupMenu = MenuPopupWindow.create(this);
        updateMenuTitle();
        popupMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
        //弹出菜单的点击监听器
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each menu position maps to one of the two types other than the current one. On
                // type 3, position 0 gives 2 and position 1 gives 1. On type 2, they give 3 and 1.
                // On type 1, they give 2 and 3.
                switch (position) {
                    //两项数据，第一项动作
                    case 0:
                        if (contentType == 3) {
                            contentType = 2;
                        } else if (contentType == 2) {
                            contentType = 3;
                        } else {
                            contentType = 2;
                        }
                        break;
                    //第二项动作
                    case 1:
                        if (contentType == 3) {
                            contentType = 1;
                        } else if (contentType == 2) {
                            contentType = 1;
                        } else {
                            contentType = 3;
                        }
                        break;
                }
                //关闭弹出菜单
                popupMenu.dismiss();

                // The flag is raised before loading, and the title and menu items are rebuilt
                // after contentType has changed, so they describe the new type.
                needReload = true;
                //根据contentType加载页面
                presenter.loadAccounts(contentType);
                updateMenuTitle();
            }
        });

        //导航栏左按钮的点击监听器
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopularActivity.this.finish();
            }
        });
        //设置导航栏分界线显示
        navigationBar.setSepLineVisible(true);
        //设置导航栏右按钮图标
        navigationBar.setRightImageResource(R.drawable.ic_more);
        //导航栏右按钮的监听器
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //显示弹出菜单在内容视图
                popupMenu.showAtLocation(contentView);

            }
        });
    }

    //根据当前页面内容设置菜单内容
    private void updateMenuTitle() {
        // Old items are cleared first so entries do not pile up across type switches. A
        // contentType outside 1 to 3 leaves the title unchanged and items null.
        popupMenu.clearItems();
        String[] items = null;
        switch (contentType) {
            //写手页面
            case 1:
                navigationBar.setTitle(R.string.popular_writer);
                items = ResourceUtil.getStringArray(R.array.pop_article);
                break;
            //画手页面
            case 2:
                navigationBar.setTitle(R.string.popular_painter);
                items = ResourceUtil.getStringArray(R.array.pop_paint);
                break;
            //Coser页面
            case 3:
                navigationBar.setTitle(R.string.popular_coser);
                items = ResourceUtil.getStringArray(R.array.pop_cos);
                break;
        }
        popupMenu.addItems(items);
    }


    public RecyclerView getRecyclerView() {
        return mPopularView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Views are unbound and this activity is removed from the default EventBus after the
        // superclass teardown.
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initPresenter() {
        presenter = new PopularPresenter(this);
    }


    public static void launch(Context context,int contentType) {
        Bundle bundle = new Bundle();
        //页面类型
        bundle.putInt("disSign",contentType);
        BaseActivity.launcher(context, PopularActivity.class, bundle);
    }

    public void setBottomFootVisible(boolean visible) {
        mBottomFoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
