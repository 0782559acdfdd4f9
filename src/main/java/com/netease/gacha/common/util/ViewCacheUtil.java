/*
 * Memoizes findViewById per parent in a SparseArray kept as the parent's tag, so that tag must
 * hold nothing else; a lookup that returned null is retried next time.
 */
package com.netease.gacha.common.util;

import android.util.SparseArray;
import android.view.View;

public class ViewCacheUtil {
    
    public static<T extends View> T findViewCached(View parent, int id){
        SparseArray<View> cachedViews = (SparseArray<View>) parent.getTag();
        if(cachedViews==null){
            cachedViews = new SparseArray<>();
            parent.setTag(cachedViews);
        }
        View v = cachedViews.get(id);
        if(v==null){
            v = parent.findViewById(id);
            cachedViews.put(id,v);
        }
        return (T) v;
    }
}
