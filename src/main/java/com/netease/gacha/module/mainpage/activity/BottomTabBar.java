/*
 * Bottom navigation bar with four tabs and a separate publish button, inflated from
 * view_mainpage_bottom_tabbar. initTabs stores the tab views in order, tags each with a Pair of
 * its index and title, and styles the first one as selected. Taps and setCurrentItem both run
 * through onClick, which moves the selected styling from the previous tab to the new one and
 * reports the index and title to the TabChangeListener. The publish button only fires
 * onPublishClick and leaves the selection unchanged.
 */
package com.netease.gacha.module.mainpage.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

import java.util.ArrayList;

public class BottomTabBar extends FrameLayout implements View.OnClickListener {

    /**
     * Tab views in index order 0 to 3; a view's position here equals the index stored in its tag.
     */
    private ArrayList<View> tabViews = new ArrayList<>();
    /**
     * The tab currently styled as selected; it is tab 0 once initTabs finishes.
     */
    private View selectedTab;
    private TabChangeListener tabChangeListener;

    public BottomTabBar(Context context) {
        this(context, null);
    }

    public BottomTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot true the layout becomes children of this FrameLayout, so rootView is
        // this view and initTabs finds the tabs in it.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_mainpage_bottom_tabbar, this, true);
        initTabs(rootView);
    }

    public void setOnTabChangeListener(TabChangeListener l) {
        this.tabChangeListener = l;
    }

    /**
     * Selects a tab as if it were tapped, so the listener is notified too; an index outside 0 to 3
     * throws IndexOutOfBoundsException from the list.
     */
    public void setCurrentItem(int i) {
        View v = tabViews.get(i);
        if (v != null) {
            onClick(v);
        }
    }

    public View getTab(int i) {
        return tabViews.get(i);
    }

    /**
     * 初始化几个tab
     *
     * @param rootView
     */
    private void initTabs(View rootView) {
        int[] tabIdArray = new int[]{R.id.mycircle, R.id.discovery, R.id.message, R.id.setting};
        int[] tabImage = new int[]{R.drawable.selector_mainpage_tab_mycircle, R.drawable.selector_mainpage_tab_discovery, R.drawable.selector_mainpage_tab_message, R.drawable.selector_mainpage_tab_setting};
        String[] tabTitle = new String[]{getResources().getString(R.string.mainpage_tab_my_circle), getResources().getString(R.string.mainpage_tab_discovery), getResources().getString(R.string.mainpage_tab_message), getResources().getString(R.string.mainpage_tab_my_center)};
        for (int i = 0; i < tabIdArray.length; i++) {
            View view = rootView.findViewById(tabIdArray[i]);
            tabViews.add(view);
            view.setOnClickListener(this);
            view.setTag(new Pair(i, tabTitle[i]));
            ImageView icon = (ImageView) view.findViewById(R.id.img_mainpage_tab_icon);
            TextView title = (TextView) view.findViewById(R.id.txt_mainpage_tab_title);
            icon.setImageResource(tabImage[i]);
            title.setText(tabTitle[i]);
            // Tab 0 starts selected without calling the listener, which is still unset during
            // construction.
            updateTabStyle(view, i == 0);
            if (i == 0) {
                selectedTab = view;
            }
        }
        // The publish button shares this click listener but has no tag, so onClick tells it apart
        // by its id.
        rootView.findViewById(R.id.publish).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish) {
            if (tabChangeListener != null) {
                tabChangeListener.onPublishClick();
            }
            return;
        }
        // Untagged views are ignored; only the four tabs carry a tag. Tapping the already selected
        // tab restyles it and notifies the listener again.
        Object o = v.getTag();
        if (o != null) {
            if (selectedTab != null) {
                updateTabStyle(selectedTab, false);
            }
            updateTabStyle(v, true);
            selectedTab = v;
            Pair<Integer, String> pair = (Pair<Integer, String>) o;
            if (tabChangeListener != null) {
                tabChangeListener.onTabSelected(pair.first, pair.second);
            }
        }
    }

    /**
     * Setting the icon's selected state lets its selector drawable switch image, and the title
     * switches between the selected and normal colours.
     */
    private void updateTabStyle(View v, boolean selected) {
        ImageView icon = (ImageView) v.findViewById(R.id.img_mainpage_tab_icon);
        TextView title = (TextView) v.findViewById(R.id.txt_mainpage_tab_title);
        icon.setSelected(selected);
        if (selected) {
            title.setTextColor(ResourceUtil.getColor(R.color.mainpage_tab_title_text_color_selected));
        } else {
            title.setTextColor(ResourceUtil.getColor(R.color.mainpage_tab_title_text_color_normal));
        }

    }

    /**
     * Receives the tab index 0 to 3 and title taken from the tab's tag, plus clicks on the publish
     * button.
     */
    public interface TabChangeListener {
        void onTabSelected(int index, String title);

        void onPublishClick();
    }
}
