/*
 * Fragment whose page is a centred TextView with the app name; a tap starts the login activity and
 * finishes the activity that hosts this page.
 */
package com.netease.gacha.module.launch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.module.login.activity.LoginActivity;

/**
 * Last page of the old intro pager: a tap goes on to the login screen.
 */
public class LaunchSlidePickFavouriteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView startView = new TextView(inflater.getContext());
        startView.setGravity(Gravity.CENTER);
        // Shows the same app-name text as the first page; only the click listener differs.
        startView.setText(R.string.app_name);
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is only non-null while the fragment is attached, which holds while
                // its view can be tapped.
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host means Back from the login screen does not return to this
                // page.
                getActivity().finish();
            }
        });
        return startView;
    }
}
