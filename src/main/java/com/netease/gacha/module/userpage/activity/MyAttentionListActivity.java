/*
 * Shows the current user's followed list as a vertical, paged RecyclerView under a green action
 * bar with a fixed title. onCreate builds the bar and content, then asks the presenter for the
 * first page of ten. A scroll listener requests each further page once the last item is fully
 * visible. setAdapter, setBlankVisible, getPageCount and getRecyclerView expose the list and the
 * empty-state view to other code.
 */
package com.netease.gacha.module.userpage.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.WindowUtils;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.userpage.presenter.AttentionListPresenterImpl;
import com.netease.gacha.module.userpage.presenter.AttentionPresenter;

public class MyAttentionListActivity extends BaseActionBarActivity<AttentionPresenter> {

    /**
     * pageStart is the offset of the next request; pageCount is both the page size and the minimum
     * item count before scroll paging starts.
     */
    int pageStart, pageCount;
    private RecyclerView recyclerView;
    private LinearLayout blankView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        // The content view is built before loading starts, so recyclerView and blankView already
        // exist when results arrive.
        initContentView();
        WindowUtils.setWindowAttributes(this, 17,R.style.DialogAlphaAnimation);
        mPresenter.startLoading();
        // The first page starts at offset 0 and holds ten items.
        pageStart = 0;
        pageCount = 10;
        mPresenter.loadData(pageStart, pageCount);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so no option items are added.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // action_settings is consumed with no action, and other items go to the base class.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initActionBar() {
        mActionBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        mActionBar.setShowBackButton(true);
        mActionBar.setTitle("我的关注");
        mActionBar.setTitleTextStyle(Typeface.NORMAL);
        mActionBar.setTitleColor(getResources().getColor(R.color.black));
        mActionBar.setSepLineVisible(true);
        mActionBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAttentionListActivity.this.finish();

            }
        });
    }

    private void initContentView() {
        // Inflated without a parent, then added to mContentContainer at the end of this method.
        View view = getLayoutInflater().inflate(R.layout.activity_userpage_myattention_list, null);
        blankView = (LinearLayout) view.findViewById(R.id.attention_blank);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_userpage_myattention_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The same manager set just above, held final so the scroll listener can read it.
        final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // load the next page when the list is scrolled near its end
                if (layoutManager.getItemCount() >= pageCount &&
                        layoutManager.findLastCompletelyVisibleItemPosition() > layoutManager.getItemCount() - 2) {
                    // Fires only once at least pageCount items are loaded and the last item is
                    // fully visible: with 10 items, position 9 > 10 - 2 triggers it.
                    mPresenter.startLoading();
                    // The next offset equals the number of items already shown, so with 10 items
                    // loaded the request asks for items 10–19.
                    pageStart = layoutManager.getItemCount();
                    mPresenter.loadData(pageStart, pageCount);
                }
            }
        });
        mContentContainer.addView(view);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setBlankVisible(boolean visible) {
        // Toggles only the empty-state view and leaves the list itself unchanged.
        if (visible)
            blankView.setVisibility(View.VISIBLE);
        else
            blankView.setVisibility(View.GONE);
    }

    @Override
    protected void initPresenter() {
        // Supplies mPresenter, bound to this activity, which onCreate and the scroll listener
        // call.
        mPresenter = new AttentionListPresenterImpl(this);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
