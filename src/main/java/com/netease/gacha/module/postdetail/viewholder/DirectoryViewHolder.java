/*
 * Shows one number, read from the item's data model as an Integer, in the header's directory text
 * view.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_content_header)
public class DirectoryViewHolder extends BaseViewHolder {
    private Integer chapterCounts;
    private TextView mDirectory;

    public DirectoryViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mDirectory = (TextView) view.findViewById(R.id.directory);
    }

    @Override
    public void refresh(RecyclerItem item) {
        chapterCounts = (Integer) item.getDataModel();
        // String concatenation turns the Integer into its decimal text; a null data model is shown
        // as the word null.
        mDirectory.setText(""+chapterCounts);
    }

}
