/*
 * Shows a pull-to-refresh, paged list of subjects filtered by a numeric subject type, with a
 * title-bar popup and a close button for changing that filter. The activity owns the views and
 * scroll tracking, while SubjectPresenter does the loading. The first create, a swipe refresh and
 * every filter change all call presenter.loadSubjects with the current subjectType. When scrolling
 * goes idle, the code calls loadMore or addLoadMoreItem. lastVisiblePosition is written by
 * onScrolled, read by that idle check and exposed through getLastVisiblePosition. The
 * presenter-facing methods setSubjectAdapter, stopRefresh and setBottomFootVisible act only on the
 * bound views.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.anim.ViewSlider;
import com.netease.gacha.common.util.RecyclerUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.discovery.presenter.SubjectPresenter;

public class SubjectActivity extends BaseActionBarActivity<SubjectPresenter> {

    /**
     * Filter passed to presenter.loadSubjects; type 0 hides the sub-filter bar, and types 1, 2 and
     * 3 show it with a label from subjectTypes.
     */
    private int subjectType = 0;
    /**
     * Updated on every onScrolled event and compared against the item count when scrolling goes
     * idle; it keeps its last value until the next scroll.
     */
    private int lastVisiblePosition;
    private MenuPopupWindow typePopup;
    /**
     * Labels from R.array.subject_type, filled in initTitleBar and indexed up to 3 by both type
     * switches, so the array needs at least four entries.
     */
    private String[] subjectTypes;
    private ViewSlider scrollToTopController;
    @Bind(R.id.type_name)
    TextView mTypeName;
    @Bind(R.id.type_close)
    ImageView mTypeClose;
    @Bind(R.id.sub_type)
    LinearLayout mSubType;
    @Bind(R.id.subject_view)
    RecyclerView mSubjectView;
    @Bind(R.id.srl_content)
    SwipeRefreshLayout mSrlContent;
    @Bind(R.id.iv_scroll_to_top)
    ImageView mIvScrollToTop;
    @Bind(R.id.bottom_foot)
    View mBottomFoot;
    /**
     * Set true on every filter change or close and false after back is pressed; within this class
     * only isContentEnabled reads it.
     */
    private boolean contentEnabled = true;
    /**
     * Set true when a swipe refresh starts; only setRefreshing clears it.
     */
    private boolean refreshing;

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }


    public int getSubjectType() {
        return subjectType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras subjectType stays 0; with extras but no disSign key, Bundle.getInt also
        // yields 0.
        if (getIntent().getExtras() != null) {
            subjectType = getIntent().getExtras().getInt("disSign");
        }
        // initTitleBar loads subjectTypes and initViews binds the views, and both must run before
        // the switch below reads them.
        initTitleBar();
        initViews();
        // Uses the same type-to-label mapping as the popup: type 1 shows label 2, type 2 shows
        // label 1 and type 3 shows label 3, while any other type leaves the bar as laid out.
        switch (subjectType) {
            case 1:
                mSubType.setVisibility(View.VISIBLE);
                mTypeName.setText(subjectTypes[2]);
                break;
            case 2:
                mSubType.setVisibility(View.VISIBLE);
                mTypeName.setText(subjectTypes[1]);
                break;
            case 3:
                mSubType.setVisibility(View.VISIBLE);
                mTypeName.setText(subjectTypes[3]);
                break;
        }
        // Built only after binding, because it wraps the bound scroll-to-top button.
        scrollToTopController = new ViewSlider(mIvScrollToTop, 15, 1.2f);
        presenter.loadSubjects(subjectType);
    }

    public boolean isContentEnabled() {
        return contentEnabled;
    }

    public void setContentEnabled(boolean enabled) {
        contentEnabled = enabled;
    }

    private void initViews() {
        super.setContentView(R.layout.activity_subject);
        ButterKnife.bind(this);

        // Catches IndexOutOfBoundsException from the base scroll and returns 0, so that scroll
        // step counts as moving nothing instead of throwing out of the layout pass.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
                int result = 0;
                try {
                    result = super.scrollVerticallyBy(dy, recycler, state);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    Logger.logVerbose("捕获的异常" + e.toString());
                }
                return result;
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSubjectView.setLayoutManager(linearLayoutManager);
        mSrlContent.setColorSchemeResources(R.color.green_normal);
        mSrlContent.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Flags the load as a pull-to-refresh before reloading with the current filter.
                refreshing = true;
                presenter.loadSubjects(subjectType);
            }
        });

        mSubjectView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int childCount = layoutManager.getChildCount();
                int totalCount = layoutManager.getItemCount();
                int page = presenter.getPage();
                // Paging applies only when the presenter reports more data and at least one row is
                // on screen.
                if (presenter.isHasMore()) {
                    if (childCount > 0) {
                        //判断RecyclerView的状态是 空闲时,同时是最后一个可见的条目,就加载更多
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // Away from page 6, loading starts early: with 40 items the threshold
                            // is 40 - 10 - 1 = 29, so going idle with position 29 or later visible
                            // calls loadMore. On page 6 the code waits for the very last item (39)
                            // and adds a load-more item instead of loading.
                            if (page != 6) {
                                if (lastVisiblePosition >= totalCount - 10 - 1) {
                                    presenter.loadMore();
                                }
                            } else {
                                if (lastVisiblePosition >= totalCount - 1) {
                                    presenter.addLoadMoreItem();
                                }
                            }
                        }
                    }
                }
                // Runs whether or not paging happened: on idle, if
                // RecyclerUtils.hasOverflowAtEdges holds for the first visible position, the
                // scroll-to-top button is hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager instanceof LinearLayoutManager) {
                        int first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        if (RecyclerUtils.hasOverflowAtEdges(mSubjectView, first)) {
                            scrollToTopController.hide();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll deltas of 10 pixels or less either way leave the button alone; larger
                // ones slide it one way while moving down and the other while moving up.
                if (dy > 10) {
                    scrollToTopController.slide(false);
                } else if (dy < -10) {
                    scrollToTopController.slide(true);
                }
                // Recording the position on each scroll event lets the idle handler use it without
                // querying the layout again.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //获取最后一个可见的ItemPosition
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        });

        // Closing the sub-filter bar resets to type 0 and reloads the unfiltered list.
        mTypeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubType.setVisibility(View.GONE);
                subjectType = 0;
                contentEnabled = true;
                presenter.loadSubjects(subjectType);
            }
        });
        mIvScrollToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSubjectView.smoothScrollToPosition(0);
            }
        });
        // Called last, once the layout manager and listeners are in place, so the adapter exists
        // before onCreate first calls loadSubjects.
        presenter.setupAdapter();
    }

    public void setBottomFootVisible(boolean visible) {
        mBottomFoot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Only stops the spinner; the refreshing flag changes separately through setRefreshing.
     */
    public void stopRefresh() {
        mSrlContent.setRefreshing(false);
    }

    public int getLastVisiblePosition() {
        return lastVisiblePosition;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields after the base teardown has run.
        ButterKnife.unbind(this);
    }

    public void setSubjectAdapter(RecyclerView.Adapter adapter) {
        mSubjectView.setAdapter(adapter);
    }

    private void initTitleBar() {
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubjectActivity.this.finish();
            }
        });
        navigationBar.setTitle(R.string.subject_type);
        navigationBar.setSepLineVisible(true);
        navigationBar.setRightImageResource(R.drawable.ic_more);
        // The popup items come from the same subjectTypes array, so each popup position and its
        // label share an index.
        typePopup = MenuPopupWindow.create(this);
        subjectTypes = ResourceUtil.getStringArray(R.array.subject_type);
        typePopup.addItems(subjectTypes);
        typePopup.setAnimationStyle(R.style.PopupWindowMenuAnimation);
        typePopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Popup positions 0 to 3 map to types 0, 2, 1 and 3, which keeps each label in
                // line with the onCreate switch. Any other position leaves subjectType unchanged
                // but still reloads.
                switch (position) {
                    case 0:
                        mSubType.setVisibility(View.GONE);
                        subjectType = 0;
                        break;
                    case 1:
                        subjectType = 2;
                        mSubType.setVisibility(View.VISIBLE);
                        mTypeName.setText(subjectTypes[1]);
                        break;
                    case 2:
                        subjectType = 1;
                        mSubType.setVisibility(View.VISIBLE);
                        mTypeName.setText(subjectTypes[2]);
                        break;
                    case 3:
                        mSubType.setVisibility(View.VISIBLE);
                        mTypeName.setText(subjectTypes[3]);
                        subjectType = 3;
                        break;
                }
                // Every choice, even the current one, dismisses the popup and triggers a reload.
                typePopup.dismiss();
                contentEnabled = true;
                presenter.loadSubjects(subjectType);
            }
        });
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typePopup.showAtLocation(contentView);
            }
        });
    }

    public LinearLayout getSubTypeLayout() {
        return mSubType;
    }

    public RecyclerView getSubjectView() {
        return mSubjectView;
    }

    @Override
    protected void initPresenter() {
        presenter = new SubjectPresenter(this);
    }

    /**
     * Other screens enter here; the type is stored under the disSign key that onCreate reads back.
     */
    public static void launch(Context context, int type) {
        Bundle arg = new Bundle();
        arg.putInt("disSign", type);
        BaseActivity.launcher(context, SubjectActivity.class, arg);
    }

    @Override
    public void onBackPressed() {
        // contentEnabled is cleared only after the base back handling has run.
        super.onBackPressed();
        contentEnabled = false;
    }
}
