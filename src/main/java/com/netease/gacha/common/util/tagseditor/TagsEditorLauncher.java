/*
 * Launches the tag editor screen and routes its result back to the caller through a static map of
 * callbacks. startEditor stores the callback under a key and puts that key and the starting tags
 * into the Intent. The editor later passes the key to deliverTags or deliverCancel, which call the
 * callback and drop it. setTagCount is a separate helper for showing a tag count.
 */
package com.netease.gacha.common.util.tagseditor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.common.util.tagseditor.activity.TagsEditorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TagsEditorLauncher {

    public static TagsEditorLauncher instance;

    /**
     * Static, so entries outlive the launching screen; an entry is removed only when a result is
     * delivered for its key.
     */
    private static Map<Long, TagsEditorCallback> listeners = new HashMap<>();

    /**
     * Returns 0 for a null listener, a key the presenter treats as "no callback"; otherwise the
     * current time in milliseconds becomes the key.
     */
    private static long registerListener(TagsEditorCallback listener) {
        long listenerKey = 0;
        if (listener != null) {
            listenerKey = System.currentTimeMillis();
            listeners.put(listenerKey, listener);
        }
        return listenerKey;
    }

    public static TagsEditorLauncher getInstance() {
        if (instance == null) {
            instance = new TagsEditorLauncher();
        }
        return instance;
    }

    public void startEditor(Activity activity, Fragment fragment, ArrayList<String> tagNames, TagsEditorCallback listener) {
        Intent intent = new Intent(activity != null ? activity : fragment.getActivity(), TagsEditorActivity.class);
        intent.putStringArrayListExtra("com.netease.gacha.EXTRA_tagNames", tagNames);
        intent.putExtra("com.netease.gacha.EXTRA_listenerKey", registerListener(listener));
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            fragment.startActivity(intent);
        }
    }

    /**
     * The callback is removed after use, so a later deliverCancel for the same key finds nothing
     * and does nothing.
     */
    public static void deliverTags(long listenerKey, ArrayList<String> tagNames) {
        TagsEditorCallback listener = listeners.get(listenerKey);
        if (listener != null) {
            listener.onConfirm(tagNames);
            listeners.remove(listenerKey);
        }
    }

    public static void deliverCancel(long listenerKey) {
        TagsEditorCallback listener = listeners.get(listenerKey);
        if (listener != null) {
            listener.onCancel();
            listeners.remove(listenerKey);
        }
    }

    public static void setTagCount(TextView tvTagCount, ArrayList<String> tagNames) {
        if (tagNames != null) {
            int count = tagNames.size();
            tvTagCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            tvTagCount.setText(count + "");
        } else {
            tvTagCount.setVisibility(View.GONE);
        }
    }

    public interface TagsEditorCallback {

        void onConfirm(ArrayList<String> tagNames);

        void onCancel();

    }

}
