/*
 * Shows the notice for a shielded main post, with a button that opens MainPageActivity on tab 2.
 * The button's listener is set once in inflate because it does not depend on the bound item, so
 * refresh has nothing to bind.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.Button;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;

@LayoutId(layoutId = R.layout.item_post_detail_mastershield)
public class MasterPostShieldViewHolder extends BaseViewHolder {
    public MasterPostShieldViewHolder(View itemView) {
        super(itemView);
    }

    private Button mBtnGotoSquare;
    @Override
    public void inflate() {
        mBtnGotoSquare = (Button) view.findViewById(R.id.btn_gotosquare);
        mBtnGotoSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainPageActivity.startWithTab(view.getContext(), 2);
            }
        });
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {

    }
}
