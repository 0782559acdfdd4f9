/*
 * Binds the row shown ahead of combined search results: the keyword in double quotes, the result
 * count and the tips text, all taken from a SearchAllAhead model.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.SearchAllAhead;

/**
 *综合搜索结果提示的viewHolder
 */
@LayoutId(layoutId = R.layout.item_search_all_ahead)
public class SearchAllAheadViewHolder extends BaseViewHolder {


    private SearchAllAhead mSearchAllAhead;
    private TextView mTv_keyword_alpha;
    private TextView mTv_alpha;
    private TextView mTv_counts;

    public SearchAllAheadViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mTv_keyword_alpha = (TextView) view.findViewById(R.id.tv_keyword_alpha);
        mTv_alpha = (TextView) view.findViewById(R.id.tv_alpha);
        mTv_counts = (TextView) view.findViewById(R.id.tv_counts);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // The item's data model must be a SearchAllAhead, otherwise this cast throws
        // ClassCastException.
        mSearchAllAhead = (SearchAllAhead)recyclerItem.getDataModel();
        int counts = mSearchAllAhead.getCounts();

        mTv_keyword_alpha.setText("\"" + mSearchAllAhead.getKeyWord() + "\"");
        // Appending "" turns the count into text; passing the int directly would call the setText
        // overload that treats it as a string resource id.
        mTv_counts.setText(counts + "");
        mTv_alpha.setText(mSearchAllAhead.getTips());
    }
}
