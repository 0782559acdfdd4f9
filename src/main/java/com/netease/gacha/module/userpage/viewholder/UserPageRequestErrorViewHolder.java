/*
 * Binds the network-error row of the user page: inflate looks up its button once, and each refresh
 * attaches a new click listener to that button without reading the item's data model.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.view.View;
import android.widget.Button;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;

@LayoutId(layoutId = R.layout.item_user_net_error)
public class UserPageRequestErrorViewHolder extends BaseViewHolder {

    private Button mRequestError;

    public UserPageRequestErrorViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mRequestError = (Button)view.findViewById(R.id.btn_request_error);

    }

    @Override
    public void refresh(RecyclerItem item) {
        mRequestError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }
}
