/*
 * Base fragment for one tab of the user page. It inflates a shared layout, picks a list or
 * 3-column grid layout manager by its "position" argument, and shows adapters from its presenter
 * in a RecyclerView. Scroll callbacks record visible positions and forward them to
 * scrollTabHolder. They also post scrolling and dismiss events on EventBus and ask the presenter
 * to load more at the end of the list, guarded by a static loadingMore flag that all tabs share.
 * PostErrorEvent and PostEvent switch between the list and an error panel, and createTab sets the
 * arguments that onCreate reads.
 */
package com.netease.gacha.module.userpage.tab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.discovery.activity.DiscoverySearchActivity;
import com.netease.gacha.module.mycircles.viewholder.decoration.CircleDividerItemDecoration;
import com.netease.gacha.module.userpage.event.RetryRequestEvent;
import com.netease.gacha.module.userpage.activity.ScrollTabHolderFragment;
import com.netease.gacha.module.userpage.activity.UserPageBaseFragment;
import com.netease.gacha.module.userpage.model.EventScrollingModel;
import com.netease.gacha.module.userpage.model.PostErrorEvent;
import com.netease.gacha.module.userpage.model.PostEvent;
import com.netease.gacha.module.userpage.model.RemoveDismissEventModel;
import com.netease.gacha.module.userpage.tab.presenter.TabBasePresenter;
import com.netease.gacha.module.userpage.tab.presenter.TabPresenter;

import de.greenrobot.event.EventBus;

public abstract class TabBaseFragment<T extends TabPresenter> extends ScrollTabHolderFragment<T> {
    /**
     * Copied from the "position" argument in onCreate; it selects the layout manager, the scroll
     * bookkeeping branch and the header offset handling.
     */
    private int tabPosition;
    private int firstVisiblePosition;
    /**
     * True when the next scroll state change should post a RemoveDismissEventModel;
     * onScrollStateChanged clears it and re-arms it.
     */
    private boolean needRemoveDismiss = true;
    /**
     * itemCount, visibleCount and the position fields are refreshed in onScrolled and read by the
     * load-more check in onScrollStateChanged.
     */
    private int itemCount = 0;
    private int visibleCount = 0;
    private int lastVisiblePosition;
    private int firstCompletelyVisiblePosition;
    private CircleDividerItemDecoration dividerDecoration;
    /**
     * Set by createTab right after the fragment is constructed.
     */
    protected UserPageBaseFragment userPage;

    // 按标签类型创建对应的页面，并注册到 EventBus
    public static TabBaseFragment createTab(UserPageBaseFragment up, int tab, int position) {
        TabBaseFragment fragment = null;

        // Tab type codes: 0 post, 1 subscribe, 2 circle, 3 photo, 4 TabOtherGDanFragment.
        switch (tab) {
            case 2:
                fragment = new TabCircleFragment();
                break;
            case 1:
                fragment = new TabSubscribeFragment();
                break;
            case 0:
                fragment = new TabPostFragment();
                break;
            case 3:
                fragment = new TabPhotoFragment();
                break;
            case 4:
                fragment = new TabOtherGDanFragment();
                break;
        }
        Bundle args = new Bundle();
        // The tab type only chooses the class; layout behaviour follows this separate position
        // value.
        args.putInt("position", position);
        if (fragment != null) {
            fragment.setArguments(args);
        }
        fragment.userPage = up;
        // Registered at creation, before any view exists, which is why the event handlers below
        // check their views for null.
        EventBus.getDefault().register(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Depends on the bundle set in createTab, because getArguments() is dereferenced directly.
        tabPosition = getArguments().getInt("position");
    }

    private RecyclerView recyclerView;
    public LinearLayout netErrorContainer;
    public LinearLayout refreshContainer;
    public LinearLayout searchContainer;
    public Button searchButton;
    public Button requestErrorButton;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_page_new, null);
        netErrorContainer = (LinearLayout) v.findViewById(R.id.page_post_net_error_container);
        refreshContainer = (LinearLayout) v.findViewById(R.id.ll_refresh);
        searchContainer = (LinearLayout) v.findViewById(R.id.ll_gotosearch);
        searchButton = (Button) v.findViewById(R.id.btn_gotosearch);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search with the "username" extra taken from the hosting activity's intent.
                DiscoverySearchActivity.start(v.getContext(), getActivity().getIntent().getStringExtra("username"));
            }
        });
        requestErrorButton = (Button) v.findViewById(R.id.btn_request_error);
        requestErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment does not retry anything itself; a subscriber to RetryRequestEvent
                // reissues the request.
                RetryRequestEvent retryEvent = new RetryRequestEvent();
                EventBus.getDefault().post(retryEvent);
            }
        });
        recyclerView = (RecyclerView) v.findViewById(R.id.listview_user_page);
        recyclerView.setHasFixedSize(false);
        if (tabPosition == 0) {
            // An IndexOutOfBoundsException from the base scroll is swallowed and reported as 0
            // pixels scrolled, so that frame's scroll is dropped instead of crashing.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity()) {
                @Override
                public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    int result = 0;
                    try {
                        result = super.scrollVerticallyBy(dx, recycler, state);
                    } catch (IndexOutOfBoundsException e) {

                    }
                    return result;
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(new CircleDividerItemDecoration(getActivity()));
            recyclerView.setLayoutManager(layoutManager);
        } else if (tabPosition == 1) {
            // Three columns, with the same exception guard as the list case; the span lookup below
            // widens selected positions to a full row.
            GridLayoutManager layoutManager = new GridLayoutManager(this.getActivity(), 3) {
                @Override
                public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    int result = 0;
                    try {
                        result = super.scrollVerticallyBy(dx, recycler, state);
                    } catch (IndexOutOfBoundsException e) {

                    }
                    return result;
                }
            };
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // the first item, the footer and the empty list take the whole row
                    if (position == 0 || presenter.getItemCount() == position || presenter.getItemCount() == 0) {
                        // Full width of 3 columns: with 7 items, positions 0 and 7 get 3 and
                        // positions 1 to 6 get 1 each.
                        return 3;
                    } else {
                        return 1;
                    }
                }
            });
            recyclerView.setLayoutManager(layoutManager);
        } else if (tabPosition == 2) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity()) {
                @Override
                public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    int result = 0;
                    try {
                        result = super.scrollVerticallyBy(dx, recycler, state);
                    } catch (IndexOutOfBoundsException e) {

                    }
                    return result;
                }
            };
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, final int newState) {
                // Fires when no load is running in any tab, at least two rows were on screen at
                // the last scroll, the list has come to rest and the last visible row is the final
                // item, e.g. itemCount 20 with lastVisiblePosition 19.
                if (!loadingMore && visibleCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= itemCount - 1) {
                    // Set before the request so repeated idle events cannot start a second load;
                    // the presenter's callback writes the final value back.
                    loadingMore = true;
                    presenter.loadMore(new TabBasePresenter.LoadCallback() {
                        @Override
                        public void onLoadComplete(boolean loadingMore) {
                            // Writes the static flag, so the value the presenter passes decides
                            // whether every tab may load again.
                            TabBaseFragment.loadingMore = loadingMore;
                        }
                    });
                }

                // Posts RemoveDismissEventModel on the first state change of a gesture and re-arms
                // only at idle: dragging posts once, settling posts nothing, idle re-arms.
                if (needRemoveDismiss) {
                    EventBus.getDefault().post(new RemoveDismissEventModel());
                    needRemoveDismiss = false;
                } else {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        needRemoveDismiss = true;
                    }
                }
                // Tells subscribers whether the list is moving: true while dragging or settling,
                // false at rest.
                EventBus.getDefault().post(new EventScrollingModel(newState != RecyclerView.SCROLL_STATE_IDLE));
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (tabPosition == 0) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // One less than the number of rows on screen: first 2 and last 6 give 4.
                    visibleCount = lastVisiblePosition - firstVisiblePosition;
                    itemCount = layoutManager.getItemCount();

                } else if (tabPosition == 1) {
                    GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    visibleCount = lastVisiblePosition - firstVisiblePosition;
                    itemCount = layoutManager.getItemCount();

                } else if (tabPosition == 2) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    visibleCount = lastVisiblePosition - firstVisiblePosition;
                    itemCount = layoutManager.getItemCount();
                }

                if (scrollTabHolder != null) {
                    scrollTabHolder.onRecyclerScrolled(recyclerView, firstVisiblePosition, visibleCount, itemCount, tabPosition);
                }
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void setAdapter(LoadMoreAdapter adapter) {
        recyclerView.setAdapter(adapter);

        // Only post tabs get this divider; the decoration is created on the first call and the
        // same instance is reused afterwards.
        if (this instanceof TabPostFragment) {
            if (dividerDecoration == null) {
                dividerDecoration = new CircleDividerItemDecoration(getActivity());
            }
            recyclerView.addItemDecoration(dividerDecoration);
        }
    }
    @Override
    public void onScrollTopChanged(int scrollTop) {
        if (tabPosition == 0) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Aligns item 0 with the shared header using an offset of scrollTop minus the header
            // height, so scrollTop 100 with a 300 px header places item 0 200 px above the top.
            linearLayoutManager.scrollToPositionWithOffset(0, scrollTop - getResources().getDimensionPixelSize(R.dimen.userpage_header_height));
        } else if (tabPosition == 1) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.scrollToPositionWithOffset(0, scrollTop - getResources().getDimensionPixelSize(R.dimen.userpage_header_height));
        } else if (tabPosition == 2) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(0, scrollTop - getResources().getDimensionPixelSize(R.dimen.userpage_header_height));
        }
    }


    public TabPresenter getPresenter() {
        return presenter;
    }

    public int getItemCount() {
        return presenter.getItemCount();
    }

    /**
     * Static, so every tab instance shares it: a load started in one tab blocks load-more in all
     * others until its callback resets it.
     */
    public static boolean loadingMore;

    public void onEventMainThread(PostErrorEvent event) {
        // Views may still be null here, because the fragment listens for events from creation on.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (netErrorContainer != null) {
            netErrorContainer.setVisibility(View.VISIBLE);
            // isNull shows the search prompt; any other error shows the refresh panel instead.
            if(event.isNull()){
                searchContainer.setVisibility(View.VISIBLE);
                refreshContainer.setVisibility(View.GONE);
            }else {
                searchContainer.setVisibility(View.GONE);
                refreshContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    public int getFirstVisiblePosition() {
        return firstVisiblePosition;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void onEventMainThread(PostEvent event) {
        if (netErrorContainer != null) {
            // Undoes PostErrorEvent by hiding the error panel and showing the list again.
            netErrorContainer.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
}
