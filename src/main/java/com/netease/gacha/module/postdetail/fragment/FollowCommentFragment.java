/*
 * Hosts one paged follow-comment list for a topic: onCreate reads the list type, topic id and
 * anonymity flag from the fragment arguments, and the first onCreateView inflates the list, wires
 * scrolling and asks the presenter to attach its adapter and load the first page. The presenter
 * can reach the list through setAdapter and getRecyclerView, and reads the arguments and the
 * mutable lastType and sortMode through the getters. Scrolling drives two things: stopping at the
 * end of the list triggers presenter.loadMore, and fast vertical movement posts a StateEvent on
 * the default EventBus.
 */
package com.netease.gacha.module.postdetail.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.postdetail.event.StateEvent;
import com.netease.gacha.module.postdetail.presenter.FollowCommentPresenter;
import com.netease.gacha.module.postdetail.presenter.FollowCommentView;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class FollowCommentFragment extends BaseFragment<FollowCommentView> {

    //参数传入的列表类型
    private int type;
    /**
     * Type of the page most recently requested; set to type after the first load and changeable
     * later through setLastType.
     */
    private int lastType;
    //topicId
    private String topicId;
    //recyclerview
    private RecyclerView recyclerView;
    //最后展示的列表项
    private int lastVisiblePosition;
    //是否匿名
    private int isAnonymous;
    //排序模式
    private int sortMode = 0;

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        // Arguments must have been set before this runs, as FollowPostPagerAdapter does; a missing
        // key yields the Bundle default, 0 for the ints and null for topicId.
        Bundle bundle = getArguments();
        type = bundle.getInt("type");
        topicId = bundle.getString("topicId");
        isAnonymous = bundle.getInt("isAnonymous");
    }

    @Override
    protected void initPresenter() {
        presenter = new FollowCommentPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view that survives from an earlier onCreateView is reused instead of reinflated, so
        // the list and its adapter carry over; it is first removed from its old parent because a
        // view that already has a parent cannot be added to a new container.
        if (contentViewRef != null && contentViewRef.get() != null) {
            ViewGroup p = (ViewGroup) contentViewRef.get().getParent();
            if (p != null) {
                p.removeView(contentViewRef.get());
            }
        } else {
            // Only this branch inflates and requests data, so the first page is loaded once for
            // each view that is actually created.
            super.onCreateView(inflater, container, savedInstanceState);
            View view = initView(inflater, container);
            contentViewRef = new WeakReference<>(view);
        }
        return contentViewRef.get();
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_post_followcomment, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                // Loads more only when the list has visible rows, scrolling has stopped and the
                // last visible row is the final item; with 20 items, stopping with position 19
                // visible calls loadMore, while position 18 does not.
                if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
                    //load more
                    presenter.loadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int swl, int swt) {
                super.onScrolled(recyclerView, swl, swt);

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // The cast holds because initView installs a LinearLayoutManager on this list
                // before it can scroll.
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Movements of 20 pixels or less per callback post nothing; a larger dy posts true
                // when moving toward the top and false when moving down, so dy -35 gives
                // StateEvent(true) and dy 40 gives StateEvent(false).
                if (Math.abs(swt) > 20) {
                    StateEvent event;
                    if (swt <= 0) {
                        event = new StateEvent(true);
                    } else {
                        event = new StateEvent(false);
                    }
                    EventBus.getDefault().post(event);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        //init data
        presenter.attachAdapter();
        // The first page uses the argument type, the topic id and sortMode, which is 0 unless
        // setSortMode ran earlier.
        presenter.loadPage(type, topicId, sortMode);
        lastType = type;
        return view;
    }

    /**
     * recyclerView exists only after initView, so this must be called once the view has been
     * created.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public int getType() {
        return type;
    }

    public String getTopicId() {
        return topicId;
    }

    public int getLastType() {
        return lastType;
    }

    public void setLastType(int lastType) {
        this.lastType = lastType;
    }

    public int getSortMode() {
        return sortMode;
    }

    public void setSortMode(int sortMode) {
        this.sortMode = sortMode;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }
}
