/*
 * Suggests full email addresses for what the user has typed. When the stored input text is
 * non-empty and has no '@', the filter appends eight fixed domains to it and publishes the
 * resulting list as the adapter's rows. The filter ignores the constraint it is given and reads
 * the inputText field, which is set at construction and changed through setInputText. Each row is
 * a LinearLayout holding one TextView, built in code and reused through a ViewHolder stored as the
 * view's tag.
 */
package com.netease.gacha.module.login.activity;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EmailSuggestAdapter extends BaseAdapter implements Filterable {

    private List<String> suggestions;
    private String inputText;
    private Context context;
    private EmailSuggestFilter filter;

    public EmailSuggestAdapter(Context context, String inputText) {
        this.context = context;
        this.inputText = inputText;
    }

    public void setInputText(String text) {
        // A change of text notifies observers; passing the same text does nothing.
        if (inputText != null && !inputText.equals(text)) {
            this.inputText = text;
            notifyDataSetChanged();
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new EmailSuggestFilter();
        }
        return filter;
    }

    @Override
    public int getCount() {
        // Before the first filter pass, and after a pass with no match, suggestions is null, so
        // the list shows no rows.
        return suggestions == null ? 0 : suggestions.size();
    }

    /**
     * Only valid while getCount() is above zero, since suggestions may be null.
     */
    @Override public Object getItem(int i) {
        return suggestions.get(i);
    }

    @Override public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            ViewGroup layout = new LinearLayout(context);
            TextView mailAddress = new TextView(context);
            mailAddress.setText(suggestions.get(i));
            mailAddress.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LinearLayout.LayoutParams paramsAdd = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so this spacing is not scaled by screen density.
            paramsAdd.setMargins(10, 10, 10, 10);
            layout.addView(mailAddress,
                    paramsAdd);
            holder.layout = layout;
            convertView = holder.layout;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ((TextView) holder.layout.getChildAt(0)).setText(suggestions.get(i));

        return convertView;
    }

    private class EmailSuggestFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            if (inputText.length() > 0 && !inputText.contains("@")) {
                List<String> list = new ArrayList<String>();
                list.add(inputText + "@163.com");
                list.add(inputText + "@126.com");
                list.add(inputText + "@yeah.net");
                list.add(inputText + "@vip.163.com");
                list.add(inputText + "@vip.126.com");
                list.add(inputText + "@qq.com");
                list.add(inputText + "@sina.com");
                list.add(inputText + "@yahoo.com");
                results.values = list;
                // The count is fixed at 8 to match the number of entries added above.
                results.count = 8;
            }
            return results;
        }

        @Override protected void publishResults(CharSequence charSequence, FilterResults results) {
            // Runs on the UI thread; when nothing matched, values is null and the invalidated
            // notice clears the list.
            suggestions = (List<String>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    class ViewHolder {
        ViewGroup layout;
    }
}
