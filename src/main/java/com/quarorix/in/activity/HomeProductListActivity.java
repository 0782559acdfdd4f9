/*
 * Hosts the product list fragment under a title bar with a back button. The fragment is added only
 * when there is no saved state. After a restore, the instance the fragment manager re-created is
 * looked up by the same tag instead, so the list is never added twice.
 */
package com.quarorix.in.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.fragment.EntryFragment;

public class HomeProductListActivity extends TrackedBaseActivity {

	private EntryFragment listFragment;
	private TextView titleText;
	private View backIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lofterin_container);
		backIcon = findViewById(R.id.back_icon);
		titleText = (TextView) findViewById(R.id.nav_bar_title);

		titleText.setText(QuarorixInApp.getInstance().getSessionId());

		backIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (savedInstanceState == null) {
			listFragment = new EntryFragment();
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.content_frame, listFragment,
							"HomeProductListFragment_tag")
					.commit();
		} else {
			listFragment = (EntryFragment) getSupportFragmentManager()
					.findFragmentByTag("HomeProductListFragment_tag");
		}
	}
}
