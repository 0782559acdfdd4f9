/*
 * Shows one page of hot images in a two-column grid with pull-to-refresh. A presenter is chosen
 * from the fragment's arguments: type 1 selects the illustration presenter, type 3 the cosplay
 * presenter, and isWeek tells it which list to load. The presenter reloads when the activity is
 * created, when any page of the host's view pager is selected, and when an EventDiscoveryHotImages
 * arrives on the EventBus; an EventUpdatePost is passed on to update or delete one post. The
 * fragment stays registered on the bus from onCreate to onDestroy, and it must be hosted by a
 * DiscoveryHotImagesBaseActivity, whose view pager it listens to.
 */
package com.netease.gacha.module.discovery.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.discovery.model.EventDiscoveryHotImages;
import com.netease.gacha.module.discovery.presenter.CirclePostListContract;
import com.netease.gacha.module.discovery.presenter.DiscoveryHotCOSPresenter;
import com.netease.gacha.module.discovery.presenter.DiscoveryHotImagesPresenter;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;

import de.greenrobot.event.EventBus;

public class DiscoveryHotImageBaseFragment extends BaseFragment<CirclePostListContract> {


    private View updateLayout;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Overwritten on every scroll with the last visible position in the grid.
     */
    private int lastVisiblePosition;
    private TextView updateText;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_discovery_hot_images,null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        updateLayout=view.findViewById(R.id.hot_image_update);

        updateText=(TextView)view.findViewById(R.id.hot_image_update_txt);

        refreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.srl_hot_pic);
        refreshLayout.setColorSchemeResources(R.color.green_normal);
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                presenter.refresh();
            }
        });

        recyclerView=(RecyclerView) view.findViewById(R.id.rv_discovery_hot_images);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                // Items before the start index (12 on the weekly page, 5 on the daily page) fill
                // both columns, and so does the position returned by presenter.getItem(); every
                // other item takes one column. For example, on the daily page position 4 spans 2,
                // and position 5 spans 1 unless it is that presenter position.
                final int weekStartIndex=getArguments().getBoolean("isWeek")?12:5;
                return (position >= weekStartIndex && position !=  presenter.getItem()) ? 1 : 2;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition >= totalItemCount - 1) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The cast holds because this RecyclerView was given a GridLayoutManager above.
                int currentLastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                lastVisiblePosition = currentLastPosition;
            }
        });

        ((DiscoveryHotImagesBaseActivity)getActivity()).getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Runs on every scroll callback while position is 1. The type argument picks which
            // weekly-switch tracking event is sent, and any type other than 1 or 3 sends nothing.
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int type=getArguments().getInt("type",0);
                if(type== 1){
                    if(position==1){
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_illustration,R.string.track_category_discover,R.string.track_userpage_discovery_hots_change_to_weekly);
                    }
                }else if(type==3){
                    if(position==1){
                        TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_cos,R.string.track_category_discover,R.string.track_userpage_discovery_hots_change_to_weekly);
                    }
                }

            }

            // Each fragment created on the pager adds its own listener, so selecting any page
            // makes every one of those fragments reload through initData.
            @Override public void onPageSelected(int position) {
                presenter.initData();
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns this so that calls can be chained.
     */
    public DiscoveryHotImageBaseFragment setUpdateText(String updateText) {
        this.updateText.setText(updateText);
        return this;
    }

    public void showUpdateLayout(){
        updateLayout.setVisibility(View.VISIBLE);
    }

    public void hideUpdateLayout(){
        updateLayout.setVisibility(View.GONE);
    }

    @Override protected void initPresenter() {
        // Only types 1 and 3 assign a presenter.
        final int type=getArguments().getInt("type", 0);
        final boolean isWeek=getArguments().getBoolean("isWeek");
        if(type==1){
            presenter=new DiscoveryHotImagesPresenter(this,isWeek);
        }else if(type==3){
            presenter=new DiscoveryHotCOSPresenter(this,isWeek);
        }
    }

    /**
     * Does nothing when no refresh is in progress; otherwise it stops the spinner and enables the
     * list again.
     */
    public void stopRefreshing() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            recyclerView.setEnabled(true);
        }
    }

    /**
     * EventBus delivers onEventMainThread handlers on the main thread, so the presenter and the
     * views can be used directly here.
     */
    public void onEventMainThread(EventDiscoveryHotImages eventDiscoveryHotImages){
        presenter.initData();
    }

    public void onEventMainThread(EventUpdatePost eventUpdatePost){
        //更新帖子
        presenter.updateCirclePost(eventUpdatePost.getPostModel(),eventUpdatePost.isDelete());
    }

    public void setAdapter(LoadMoreAdapter adapter){
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView getRecyclerView(){
        return recyclerView;
    }
}
