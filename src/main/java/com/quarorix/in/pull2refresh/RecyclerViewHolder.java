/*
 * Row holder that caches child views by id in a SparseArray, so the setters look up each child
 * only once. The public fields are filled by the adapter or its subclasses before bindThumbnail or
 * loadLogo reads them.
 */
package com.quarorix.in.pull2refresh;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A row of a BaseRecyclerAdapter: finds its views by id once, and carries what the adapter's
 * picture loading needs (the thumbnail view, its url, size and scale type, or a logo).
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();

    /**
     * The last position bound by BaseRecyclerAdapter, read when the adapter position is
     * unavailable.
     */
    public int position;
    public ImageView thumbView;
    public View infoTable;
    public boolean cropImage;
    public ImageView.ScaleType scaleType;
    public int imageWidth;
    public int imageHeight;
    public String imageUrl;
    public ImageView logoView;
    public String logoUrl;
    public int spacing;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int id) {
        View view = views.get(id);
        // An id that is not found is looked up again on every call, because the stored null reads
        // back as a miss.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View findView(int id) {
        return getView(id);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    public void setText(int id, String text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }
}
