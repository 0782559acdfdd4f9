/*
 * Binds the chapter-count header row. The LayoutId annotation picks item_directory_header, inflate
 * does nothing, and refresh writes "共N章" into the row's root view, which must be a TextView.
 */
package com.netease.gacha.module.postdetail.viewholder.items;

import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_directory_header)
public class DirectoryHeadViewHolder extends BaseViewHolder{

    private Integer chapterCounts;

    public DirectoryHeadViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        //nothing
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // Expects an Integer data model, as ContentHeaderViewHolderItem supplies; any other model
        // type throws ClassCastException. A count of 5 shows 共5章.
        chapterCounts = (Integer) recyclerItem.getDataModel();
        ((TextView)view).setText("共" + chapterCounts + "章");
    }

}
