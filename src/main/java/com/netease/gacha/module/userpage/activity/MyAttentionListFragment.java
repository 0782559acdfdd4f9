/*
 * Shows a vertical list with pull to refresh, an empty-state layout and a bottom footer, with
 * MyAttentionPresenter in charge of the data. Public methods such as setAdapter,
 * setEmptyViewVisible, setBottomFootVisible and stopRefresh let other code drive those views. The
 * root view is cached in a weak reference and returned, detached from its old parent, when the
 * fragment's view is requested again. Pulling to refresh calls presenter.loadMore, settling on the
 * last item calls presenter.reload, and presenter.onAttach runs once the views are built.
 */
package com.netease.gacha.module.userpage.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.userpage.presenter.ListContract;
import com.netease.gacha.module.userpage.presenter.MyAttentionPresenter;

import java.lang.ref.WeakReference;

public class MyAttentionListFragment extends BaseFragment<ListContract> {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private int lastVisiblePosition;
    private int scrollState;
    private View bottomFoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view only the first time or after the weak reference has been cleared; the
        // cached path skips createView, so presenter.onAttach is not called again.
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);

            View contentView = createView(inflater, container);
            contentViewRef = new WeakReference<View>(contentView);
        } else {
            //Remove parent to avoid IllegalStateException
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        return contentViewRef.get();

    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_userpage_myattention_list, container, false);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swiping down asks the presenter for loadMore; the spinner stays until
                // stopRefresh.
                presenter.loadMore();
            }
        });
        bottomFoot = view.findViewById(R.id.bottom_foot);

        emptyView = (LinearLayout) view.findViewById(R.id.attention_blank);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_userpage_myattention_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Captured once as final so the listener can read positions without casting on every
        // scroll; it is the manager set just above.
        final LinearLayoutManager scrollLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recycleView, int newState) {
                super.onScrollStateChanged(recycleView, newState);
                scrollState = newState;

                RecyclerView.LayoutManager linearLayoutManager = recycleView.getLayoutManager();
                int totalItemCount = linearLayoutManager.getChildCount();
                // Compared with the field lastVisiblePosition, this local holds the final item's
                // index. With 15 items it is 14, so reload runs when the list stops while row 14
                // is the last visible row and at least one child is shown.
                int lastVisiblePostion = linearLayoutManager.getItemCount() - 1;

                if (totalItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= lastVisiblePostion) {
                    presenter.reload();
                }
            }

            @Override
            public void onScrolled(RecyclerView recycleView, int dx, int dy) {
                super.onScrolled(recycleView, dx, dy);
                lastVisiblePosition = scrollLayoutManager.findLastVisibleItemPosition();

            }
        });
        // Called last, after every view field is assigned, so the list, the empty view and the
        // footer all exist when the presenter starts.
        presenter.onAttach();
        return view;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public int getLastVisiblePosition() {
        // Returns the value recorded in onScrolled, which stays 0 until onScrolled first runs.
        return lastVisiblePosition;
    }

    public void setEmptyViewVisible(boolean visibility) {
        if (visibility) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initPresenter() {
        presenter = new MyAttentionPresenter(this);
    }

    public void setBottomFootVisible(boolean visibility) {
        bottomFoot.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void stopRefresh() {
        // There is no null check here, so this must be called only after createView has run.
        refreshLayout.setRefreshing(false);
    }

}
