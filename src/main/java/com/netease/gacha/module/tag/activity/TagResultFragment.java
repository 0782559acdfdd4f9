/*
 * Shows one tab of tagged posts in a RecyclerView whose layout depends on the TYPE argument: a
 * two-column staggered grid for 1 and a vertical list for any other value. The content view is
 * inflated once and cached through contentViewRef, then reattached and rebound on later
 * onCreateView calls, because onDestroyView unbinds the view fields. A TagPostsPresenter receives
 * tab changes through updateTag and switchTab, and is asked to load more when scrolling stops near
 * the end of the list. setAdapter attaches the list's adapter, and the host drives the update
 * banner through showUpdateView, hideUpdateView and setTipText.
 */
package com.netease.gacha.module.tag.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.tag.presenter.TagPostsPresenter;
import com.netease.gacha.module.tag.presenter.TagPostsView;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.lang.ref.WeakReference;

/**
 * Description:标签详情页
 */
public class TagResultFragment extends BaseFragment<TagPostsView> {

    /**
     * Bound by ButterKnife in onCreateView and set back to null in onDestroyView, so these are
     * null whenever no view is attached.
     */
    @Bind(R.id.id_stickynavlayout_innerscrollview) RecyclerView rvTagResult;
    @Bind(R.id.hot_image_update) LinearLayout mUpdateView;
    @Bind(R.id.tv_tag_search_update_txt) TextView mTipUpdate;

    private String tagName;
    /**
     * Set both from updateTag's type and from switchTab's position, and read back through
     * getTabPosition.
     */
    private int tabPosition;
    /**
     * Written by the scroll listener's onScrolled and read in onScrollStateChanged to decide when
     * to load more.
     */
    private int lastVisiblePosition;
    /**
     * Read from the TYPE argument in initRecyclerView; stays 0 when the fragment has no arguments.
     */
    private int type;

    public String getTagName() {
        return tagName;
    }

    public int getTabPosition() {
        return tabPosition;
    }

    public int getType() {
        return type;
    }

    @Override
    protected void initPresenter() {
        presenter = new TagPostsPresenter(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The weak reference may have been cleared, so a null referent is treated like a first
        // creation and the layout is inflated again.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            View contentView = inflater.inflate(R.layout.fragment_tag_result, container, false);
            ButterKnife.bind(this, contentView);
            initRecyclerView(contentView);
            contentViewRef = new WeakReference<>(contentView);
        } else {
            // A cached view may still belong to the container of an earlier view creation; a view
            // can have only one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
            // Needed because onDestroyView nulled the bound fields; without it showUpdateView,
            // setTipText and setAdapter would see null views.
            ButterKnife.bind(this, contentViewRef.get());
        }
        return contentViewRef.get();
    }

    public void showUpdateView() {
        if(mUpdateView != null) {
            // Show and hide both move the banner to its measured height; only the target alpha
            // differs, 1 here and 0 in hideUpdateView, each over 500 ms. The null check skips the
            // animation while no view is bound.
            ViewPropertyAnimator.animate(mUpdateView).translationY(mUpdateView.getMeasuredHeight()).alpha(1).setDuration(500).start ();
        }
    }

    public void hideUpdateView() {
        if(mUpdateView != null) {
            ViewPropertyAnimator.animate(mUpdateView).translationY(mUpdateView.getMeasuredHeight()).alpha(0).setDuration(500).start ();
        }
    }

    /**
     * mTipUpdate must already be bound, so this works only after onCreateView; it returns this so
     * calls can be chained.
     */
    public TagResultFragment setTipText(String text) {
        mTipUpdate.setText(text);
        return this;
    }

    public void updateTag (String tagName, int type) {
        this.tagName = tagName;
        // The type argument is stored as the tab position and handed straight to the presenter.
        this.tabPosition = type;
        presenter.selectTab(type);
    }

    public void setAdapter(LoadMoreAdapter adapter) {
        // Only the first adapter is kept; later calls leave the existing one in place even if a
        // different adapter is passed.
        if(rvTagResult.getAdapter() == null) {
            rvTagResult.setAdapter(adapter);
        }
    }

    private void initRecyclerView(View view) {
        if(getArguments() != null) {
            type = getArguments().getInt("TYPE");
        }
        // The pager adapter passes TYPE 1 for its first page and 2 for its second, so the first
        // page is a two-column grid and the second a vertical list.
        if(type == 1) {
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    int result = 0;
                    try {
                        result = super.scrollVerticallyBy(dy, recycler, state);
                    } catch (IndexOutOfBoundsException e) {
                    }
                    return result;
                }
            };
            rvTagResult.setLayoutManager(manager);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
                @Override
                public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                    int result = 0;
                    try {
                        result = super.scrollVerticallyBy(dy, recycler, state);
                    } catch (IndexOutOfBoundsException e) {
                        // Same handling as the grid, except the caught exception is also printed
                        // and logged.
                        e.printStackTrace();
                        Logger.logVerbose("捕获的异常" + e.toString());
                    }
                    return result;
                }
            };
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvTagResult.setLayoutManager(manager);
        }
        rvTagResult.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int childCount = manager.getItemCount();
                // Loads the next page once scrolling comes to rest within the last eleven items:
                // with 50 items, any last visible position of 39 or more triggers it, provided the
                // presenter reports more data.
                if(presenter.hasMore() && ((lastVisiblePosition >= childCount - 10 - 1) && newState == RecyclerView.SCROLL_STATE_IDLE)) {
                    presenter.loadMore();
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                    // For the two-column grid the larger of the two spans' last visible positions
                    // is taken, so the check above follows whichever column reaches further.
                    lastVisiblePosition = Math.max(manager.findLastVisibleItemPositions(null)[0], manager.findLastVisibleItemPositions(null)[1]);
                } else {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    lastVisiblePosition = manager.findLastVisibleItemPosition();
                }
            }
        });
    }

    public void restoreActivityHeader(){
        // Only a TagResultActivity host is told that loading finished; any other host is left
        // alone.
        if (getActivity() instanceof TagResultActivity){
            ((TagResultActivity)getActivity()).onLoadFinished();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the three bound fields; the cached content view survives and is rebound by the
        // next onCreateView.
        ButterKnife.unbind(this);
    }

    public void switchTab(int position) {
        this.tabPosition = position;
        presenter.onTabChanged(position);
    }

}
