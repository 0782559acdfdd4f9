/*
 * RecyclerView adapter that maps each item's view type to a ViewHolder class. To create a holder,
 * it looks up the class registered for the type, inflates the layout that LayoutIdReader gives for
 * that class, and calls the class's View constructor by reflection. Binding hands the item at the
 * position to the holder's refresh. If creating a holder fails, the stack trace is saved to a log
 * file along with the parent, the type, the class and its annotated layout id, and null is
 * returned.
 */
package com.netease.gacha.common.view.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.common.util.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter {

    private List<? extends RecyclerItem> items;
    /**
     * Keyed by the value each item returns from getViewType.
     */
    private SparseArray<Class> viewHolderClasses;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter receives must be a BaseViewHolder, or the cast throws.
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The list is kept by reference, so later changes to it show up after a notify call.
     */
    public MultiTypeAdapter(Context context, SparseArray<Class> viewHolderClasses, List<? extends RecyclerItem> items) {
        this.viewHolderClasses = viewHolderClasses;
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public long getItemId(int position) {
        // Items with equal hash codes get equal ids, so ids are only unique as long as the hash
        // codes are.
        return items.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    public List<? extends RecyclerItem> getItems() {
        return items;
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        try {
            Class cls = viewHolderClasses.get(viewType);
            int resId = LayoutIdReader.layoutOf(cls);
            // Inflates with the parent's context and without attaching, so the parent supplies
            // layout params and RecyclerView adds the view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
            // The holder class needs a public constructor that takes a single View.
            holder = (BaseViewHolder) cls.getConstructor(View.class).newInstance(view);
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append(stackTraceToString(e));
            builder.append("\n");
            builder.append("parent:");
            builder.append(parent.toString());
            builder.append("\n");
            builder.append("type:");
            builder.append(viewType);
            // The class and layout id are added when available, to pinpoint which type broke.
            if (viewHolderClasses != null) {
                builder.append("\n");
                builder.append("viewHolder:");
                builder.append(viewHolderClasses.get(viewType));
                if (viewHolderClasses.get(viewType) != null &&
                        viewHolderClasses.get(viewType).getAnnotation(LayoutId.class) != null) {
                    builder.append("\n");
                    builder.append("resId:");
                    builder.append(((LayoutId) viewHolderClasses.get(viewType).getAnnotation(LayoutId.class)).layoutId());
                }
            }
            Logger.saveLogToFile(builder.toString());
            e.printStackTrace();
            holder = null;
        }
        return holder;
    }

    /**
     * Renders the full stack trace as text so it can go into the saved log.
     */
    private String stackTraceToString(Throwable e) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        printWriter.close();
        return writer.toString();
    }

    public void bindItem(BaseViewHolder holder, int position) {
        // refresh receives the RecyclerItem itself; the holder reads whatever it needs from it.
        holder.refresh(items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; the other methods index into the list without this check.
        return items == null ? 0 : items.size();
    }
}
