/*
 * Page views pass between instantiateItem and destroyItem through a FIFO pool. A page that leaves
 * the pager is removed from the container and queued, and the next page created takes the oldest
 * queued view. Subclasses supply getCount and createItemView.
 */
package com.netease.gacha.common.view.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * A PagerAdapter that reuses page views: a page that leaves the pager is kept and handed back to
 * createItemView as convertView for the next page shown (null when there is none to reuse).
 * Pages are re-created on notifyDataSetChanged, so removed items disappear.
 */
public abstract class ViewPagerAdapter extends PagerAdapter {

    private final LinkedList<View> recycled = new LinkedList<>();

    /**
     * The view of the page at position; convertView is a page view to reuse, or null.
     */
    protected abstract View createItemView(View convertView, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // This takes the oldest view released, or null when the pool is empty.
        View convertView = recycled.isEmpty() ? null : recycled.removeFirst();
        View view = createItemView(convertView, position);
        // A view returned by createItemView may still be inside another parent, and
        // ViewGroup.addView throws if the child already has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // The view itself is the page key, which is why isViewFromObject compares identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is queued only after it leaves the container, so a reused view has no parent
        // from this pager.
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
