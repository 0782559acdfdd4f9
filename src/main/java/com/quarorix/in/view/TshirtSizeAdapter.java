/*
 * Lists T-shirt size options whose counts the user raises and lowers, and tells a
 * SelectionListener when the whole selection, or its type 0 or other-type part, changes between
 * empty and non-empty. getView binds each row from the item's count and a JSON info array, then
 * wires the row tap and the add and cut buttons to increaseCount and decreaseCount. Those methods
 * update the item, the row's views and the shared counters. A listener must be set before the
 * first tap, because both methods call it with no null check. The counters start at 0 and count
 * only the changes made through these taps.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.activity.TshirtSizeSelectActivity.TshirtSizeItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TshirtSizeAdapter extends ArrayAdapter<TshirtSizeItem> {

    int itemLayoutRes;
    List<TshirtSizeItem> items;

    public TshirtSizeAdapter(Context context, int resource,
                             List<TshirtSizeItem> objects) {
        super(context, resource, objects);
        itemLayoutRes = resource;
        items = objects;
    }
    SelectionListener listener;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }


    int totalCount = 0;
    /**
     * Cleared by the first add and set again when the last unit is removed; decreaseCount checks
     * it, so an empty selection never calls the listener.
     */
    boolean selectionEmpty = true;
    private int countOfTypeZero, countOfTypeOther;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SizeViewHolder holder = null;
        if (convertView != null) {
            holder = (SizeViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(getContext()).inflate(itemLayoutRes, null);
            holder = new SizeViewHolder(convertView);
            convertView.setTag(holder);
        }
        final SizeViewHolder viewHolder = holder;
        int itemCount = items.get(position).getCount();
        holder.countText.setText(String.valueOf(itemCount));
        holder.countSelector.setVisibility(itemCount > 0 ? View.VISIBLE : View.INVISIBLE);
        // The row itself takes taps only while its count is 0; after that, only the add and cut
        // buttons change the count.
        holder.rootView.setEnabled(itemCount < 1);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (items.get(position).getCount() < 1) {
                    increaseCount(position, viewHolder);
                    viewHolder.countSelector.setVisibility(View.VISIBLE);
                    viewHolder.rootView.setEnabled(false);
                }
            }
        });
        holder.addButton.setTag(position);
        holder.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseCount((Integer) view.getTag(), viewHolder);
            }
        });
        holder.cutButton.setTag(position);
        holder.cutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                decreaseCount((Integer) view.getTag(), viewHolder);
            }
        });

        try {
            String jsonStr = items.get(position).getInfo();
            JSONArray jsa = new JSONArray(jsonStr);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < jsa.length(); i++) {
                // Element 0 fills the sex text, element 1 the size text, and the values of later
                // elements are joined with no separator: values M, L, 70 and cm give sex M, size L
                // and length 70cm.
                switch (i) {
                    case 0: {
                        holder.sexText.setText(extractValue(jsa.get(i)));
                        break;
                    }
                    case 1: {
                        holder.sizeText.setText(extractValue(jsa.get(i)));
                        break;
                    }
                    default: {
                        sb.append(extractValue(jsa.get(i)));
                    }
                }
            }
            holder.lengthText.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return holder.rootView;
    }

    /**
     * Returns the element's value field as text, or an empty string if the field is missing; an
     * element that is not a JSONObject throws ClassCastException, and the catch in getView handles
     * it.
     */
    private String extractValue(Object obj) {
        String res = "";
        try {
            JSONObject jso = (JSONObject) obj;
            res = jso.get("value").toString();
        } catch (JSONException e) {
                e.printStackTrace();
        }
        return res;
    }

    private void increaseCount(Integer position, SizeViewHolder holder) {
        int count = items.get(position.intValue()).getCount();
        items.get(position.intValue()).setCount(++count);
        holder.countText.setText(String.valueOf(count));
        if (totalCount == 0) {
            listener.onFirstItemAdded();
            selectionEmpty = false;
        }
        ++totalCount;
        if(items.get(position.intValue()).getType()==0) {
            if (countOfTypeZero == 0) {
                listener.onFirstTypeZeroAdded();
            }
            ++countOfTypeZero;
        } else {
            if (countOfTypeOther == 0) {
                listener.onFirstTypeOtherAdded();
            }
            ++countOfTypeOther;
        }
    }

    private void decreaseCount(Integer position, SizeViewHolder holder) {
        int count = items.get(position.intValue()).getCount();
        // Decreasing a count that is already 0 clamps it back to 0 and leaves every counter and
        // callback untouched.
        boolean removed = count > 0;
        --count;
        if (count < 1) {
            holder.countSelector.setVisibility(View.INVISIBLE);
            holder.rootView.setEnabled(true);
            count = 0;
        }
        items.get(position.intValue()).setCount(count);
        holder.countText.setText(String.valueOf(count));

        if (!selectionEmpty && removed) {
            // With one unit left in total, removing it fires onLastItemRemoved and sets
            // selectionEmpty before totalCount drops to 0.
            if (totalCount == 1) {
                listener.onLastItemRemoved();
                selectionEmpty = true;
            }
            --totalCount;
            if(items.get(position.intValue()).getType()==0) {
                if (countOfTypeZero == 1) {
                    listener.onLastTypeZeroRemoved();
                }
                --countOfTypeZero;
            } else {
                if (countOfTypeOther == 1) {
                    listener.onLastTypeOtherRemoved();
                }
                --countOfTypeOther;
            }
        }
    }

    private class SizeViewHolder {
        View rootView;
        LinearLayout countSelector;
        ImageView cutButton;
        ImageView addButton;
        TextView countText;
        TextView sexText;
        TextView sizeText;
        TextView lengthText;

        public SizeViewHolder(View parent) {
            rootView = parent;
            countSelector = (LinearLayout) parent.findViewById(R.id.ll_count_selector);
            cutButton = (ImageView) parent.findViewById(R.id.iv_cut);
            addButton = (ImageView) parent.findViewById(R.id.iv_add);
            countText = (TextView) parent.findViewById(R.id.tv_count);
            sexText = (TextView) parent.findViewById(R.id.tv_sex);
            sizeText = (TextView) parent.findViewById(R.id.tv_size);
            lengthText = (TextView) parent.findViewById(R.id.tv_long);
        }
    }

    /**
     * Each callback fires on the 0-to-1 or 1-to-0 step of the total count, the type 0 count or the
     * other-type count.
     */
    public interface SelectionListener {
        void onFirstItemAdded();

        void onLastItemRemoved();

        void onFirstTypeZeroAdded();

        void onLastTypeZeroRemoved();

        void onFirstTypeOtherAdded();

        void onLastTypeOtherRemoved();


    }
}
