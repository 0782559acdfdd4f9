/*
 * Fragment that builds its page in code: a single centred TextView with the app name, with no
 * layout file and nothing attached to the container.
 */
package com.netease.gacha.module.launch.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.R;

/**
 * First page of the old intro pager: the app's name.
 */
public class LaunchSlideMainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created from the inflater's context; the container and saved state are not
        // used.
        TextView titleView = new TextView(inflater.getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(R.string.app_name);
        return titleView;
    }
}
