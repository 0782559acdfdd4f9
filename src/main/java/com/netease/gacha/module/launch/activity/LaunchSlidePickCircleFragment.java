/*
 * Second launch slide: shows a title and a grid of circles. onCreateView inflates the layout,
 * keeps the grid and asks the presenter to load recommended circles. The presenter answers through
 * showCircles, which wraps the array in a new CircleAdapter. The presenter is created in
 * initPresenter, so it has to exist before onCreateView runs.
 */
package com.netease.gacha.module.launch.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.launch.presenter.SlidePickCirclePresenter;
import com.netease.gacha.module.launch.presenter.SlidePickCirclePresenterImpl;

public class LaunchSlidePickCircleFragment extends BaseFragment<SlidePickCirclePresenter> {

    private GridView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_launch_slide_pick_circle,container,false);
        TextView titleView= (TextView) view.findViewById(R.id.text_view);
        titleView.setText("这里有很多很多圈子\n每个圈子都是一个新世界");
        // The grid is stored before the load starts, because showCircles writes to it; a reply
        // arriving earlier would find it null.
        gridView= (GridView) view.findViewById(R.id.pick_circle_grid_view);
        presenter.loadRecommendedCircles();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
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
    public void initPresenter() {
        presenter=new SlidePickCirclePresenterImpl(this);
    }

    /**
     * Each call replaces the grid's adapter, so a later result discards the earlier list, and null
     * models give an empty grid.
     */
    public void showCircles(CircleModel[] models, boolean hasMore) {
        CircleAdapter adapter=new CircleAdapter(getActivity(),models);
        gridView.setAdapter(adapter);
    }
}
