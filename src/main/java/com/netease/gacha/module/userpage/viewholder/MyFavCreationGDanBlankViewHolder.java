/*
 * Blank placeholder row for an empty created-list page. refresh stretches it to fill the screen
 * below the top bars and wires its button to open a CollectDialogFragment.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.app.DialogFragment;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.module.collect.view.CollectDialogFragment;

@LayoutId(layoutId = R.layout.item_my_creation_gdan_blank)
public class MyFavCreationGDanBlankViewHolder extends BaseViewHolder
{

    protected LinearLayout mBlankLayout;
    protected Button mCreateBill;

    public MyFavCreationGDanBlankViewHolder(View view)
    {
        super(view);
    }

    @Override
    public void inflate()
    {
        mBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        mCreateBill = (Button) view.findViewById(R.id.create_g_bill);
        // Replaced with full-width RecyclerView params, so refresh only has to overwrite the
        // height.
        mBlankLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh(RecyclerItem itemData)
    {
        ViewGroup.LayoutParams layoutParams = mBlankLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int tabHeight = ScreenUtil.dpToPx(45);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // Same sum as the followed-list blank row: long side minus 45 dp, minus the status bar,
        // minus a raw 93 and 48 px. For example, 1920 - 135 - 72 - 93 - 48 = 1572 px.
        layoutParams.height = ScreenUtil.getLongSide() - tabHeight - statusBarHeight - 93 - 48;
        mBlankLayout.setLayoutParams(layoutParams);

        mCreateBill.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Casts the button's context, so the row must be hosted in a FragmentActivity. The
                // dialog has no title, uses the add_collect style, and is shown through the
                // activity's framework fragment manager under the tag collectdialog.
                FragmentActivity context = (FragmentActivity) view.getContext();
                CollectDialogFragment dialog = new CollectDialogFragment();
                dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.add_collect);
                dialog.show(context.getFragmentManager(), "collectdialog");
            }
        });
    }
}
