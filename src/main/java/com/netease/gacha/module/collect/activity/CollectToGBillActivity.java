/*
 * Lets the user collect a post into one of their G bills; the post is named by the postId extra
 * that start() puts in the Intent. onCreate builds the action bar and content view, shows a
 * loading dialog, then has CollectToGBillPresenter initialize and load the bills. The public
 * methods setAdapter, updateAddCollectEntry and setPublic fill in the list, the add-new footer and
 * the privacy choice. Pressing Save sends the postId, the trimmed intro text and the isPublic flag
 * to presenter.collectToBill.
 */
package com.netease.gacha.module.collect.activity;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.collect.presenter.CollectToGBillPresenter;
import com.netease.gacha.module.collect.presenter.CollectToGBillView;
import com.netease.gacha.module.collect.view.CollectDialogFragment;

public class CollectToGBillActivity extends BaseActionBarActivity<CollectToGBillView> {

    private RecyclerView recyclerView;
    private EditText introEdit;
    private RelativeLayout footerLayout;
    private TextView addCollectText;
    private String postId;
    /**
     * Stays public until setPublic is called, and is read only when Save is pressed.
     */
    private boolean isPublic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // start() puts this extra in; it is read once here and reused by the Save button.
        postId = this.getIntent().getExtras().getString("postId");
        initActionBar();
        // initView runs before the presenter loads bills, so recyclerView and footerLayout exist
        // by the time setAdapter or updateAddCollectEntry uses them.
        initView();
        // The dialog sits at half the short side horizontally and in the middle of the area below
        // the top 200 dp vertically; e.g. with a 1920 px long side and 200 dp = 600 px, y = 600 +
        // (1920 - 600) / 2 = 1260.
        DialogUtil.showPositionedLoadingDialog(CollectToGBillActivity.this, ScreenUtil.getShortSide()/2,
                ScreenUtil.dpToPx(200) + (ScreenUtil.getLongSide() - ScreenUtil.dpToPx(200))/2, R.style.loadingCenterDialog);
        presenter.initPresenter();
        presenter.loadBills();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the soft keyboard, which showKeyboard may have opened for the add dialog.
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void initPresenter() {
        // The presenter created here is the one that onCreate and the Save button call.
        presenter = new CollectToGBillPresenter(this);
    }

    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setShowBackButton(true);
        navigationBar.setTitleTextStyle(Typeface.NORMAL);
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setTitle(R.string.collect_collect_to_g_bill);
        navigationBar.setRightText(R.string.save);
        navigationBar.setRightTextColor(R.color.selector_top_right_button);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before the intro is read; trimming drops leading and
                // trailing spaces before the text is sent.
                hideKeyboard();
                //收藏至G单
                String collectIntro = introEdit.getText().toString().trim();
                presenter.collectToBill(postId, collectIntro, isPublic);
            }
        });
    }

    private void initView() {
        // The layout is inflated without a parent and then added to the inherited contentView, so
        // the lookups here go through view rather than through the activity.
        View view = getLayoutInflater().inflate(R.layout.activity_collect_to_g_bill, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_collect_to_g_bill);
        introEdit = (EditText) view.findViewById(R.id.tv_intro);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        footerLayout = (RelativeLayout) view.findViewById(R.id.rl_footer);
        contentView.addView(view);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public static void start(Context context, String postId) {
        Intent intent = new Intent(context, CollectToGBillActivity.class);
        intent.putExtra("postId", postId);
        context.startActivity(intent);
    }

    private void showKeyboard(){
        KeyboardUtils.showKeyboard(introEdit);
    }

    private void hideKeyboard(){
        KeyboardUtils.hideKeyboard(introEdit);
    }

    /**
     * Each call replaces the footer's click listener, so the most recent bill count decides what a
     * tap does; e.g. with 50 bills a tap only shows the limit toast, while with 49 it opens the
     * keyboard and a CollectDialogFragment.
     */
    public void updateAddCollectEntry(int billCount) {
        // Looked up on the activity, which finds the view because initView has already added the
        // layout to contentView.
        addCollectText = (TextView) findViewById(R.id.tv_add_new_collect);
        //已有50个及以上G单时不能再新建，点击只弹出提示
        if(billCount >= 50) {
            addCollectText.setTextColor(getResources().getColor(R.color.gray_ac));
            footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showErrorToast(ResourceUtil.getString(R.string.add_new_collect_limit));
                }
            });
        } else {
            footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKeyboard();
                    CollectDialogFragment dialogfrag = new CollectDialogFragment();
                    dialogfrag.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.add_collect);
                    dialogfrag.show(getFragmentManager(), "collectdialog");
                }
            });
        }
    }

    /**
     * The parameter and the field are inverses, so setPublic(true) makes the next Save send
     * isPublic = false.
     */
    public void setPublic(boolean isPrivate) {
        //传入true时收藏为私密，否则为公开
        if(isPrivate)
        {
            this.isPublic = false;
        }
        else
        {
            this.isPublic = true;
        }
    }
}
