/*
 * Form for creating a new series from a title, a description and tags. The toolbar's save button
 * is enabled only while the trimmed title is non-empty. Text watchers call back into
 * updateRightButton to keep that state current. The description field's height is derived from the
 * screen size. Back press leaves at once when both fields are blank, and otherwise asks the user
 * to confirm quitting. Listener classes receive the activity and reach circleId, the changed flag
 * and the inputs through it.
 */
package com.netease.gacha.module.publish.article.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keyboard.view.ResizeLayout;
import com.netease.gacha.R;
import com.netease.gacha.common.util.DensityHelper;
import com.netease.gacha.common.util.DensityUtils;
import com.netease.gacha.common.util.DialogUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.tagseditor.TagsEditor;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.publish.article.presenter.NewSeriesPresenter;
import com.netease.gacha.module.publish.article.presenter.NewSeriesPresenterImpl;

import java.util.ArrayList;

public class NewSeriesActivity extends BaseActionBarActivity<NewSeriesPresenter>
        implements TagsEditor.TagsEditorListener{
    EditText titleEdit;
    EditText contentEdit;
    TextView rightButton;
    String title;
    String content;
    View footerView;

    private RelativeLayout tagsLayout;
    private TextView tagCountView;
    ArrayList<String> tags;

    String circleId;

    /**
     * Written only through setChanged and read only through isChanged; this class itself never
     * checks it.
     */
    private boolean changed = false;

    public String getCircleId() {
        return circleId;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        circleId = getIntent().getStringExtra("circleID");

        initToolbar();
        initViews();
    }

    private void initToolbar() {
        toolbarLayout.setBackgroundResource(R.color.green_light_actionbar);
        titleBar.setTitle(R.string.new_series);
        titleBar.setTitleTextStyle(Typeface.NORMAL);
        titleBar.setTitleColor(getResources().getColor(R.color.black));
        titleBar.setSepLineVisible(true);

        DensityUtils.dpToPx(13);
        ImageView backView = new ImageView(this);
        backView.setImageResource(R.drawable.ic_back_arrow);
        backView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 5, 5, 5);
        layout.addView(backView, params);
        titleBar.setLeftView(layout);
        titleBar.setBackButtonClick(new NewSeriesBackClickListener(this));

        View rightView = (View) getLayoutInflater().inflate(
                R.layout.view_top_right_button, null);
        rightButton = (TextView) rightView.findViewById(R.id.btn_right);
        // Starts disabled because the title field starts empty.
        rightButton.setEnabled(false);
        rightButton.setText(R.string.save);
        rightButton.setOnClickListener(new NewSeriesSaveClickListener(this));

        titleBar.setRightView(rightView);
    }

    private void initViews() {
        View view = (View) getLayoutInflater().inflate(
                R.layout.activity_new_series, null);

        titleEdit = (EditText) view.findViewById(R.id.et_title);
        contentEdit = (EditText) view.findViewById(R.id.et_content);
        footerView = view.findViewById(R.id.rl_footer);

        // Height = screen height − status bar − 192 dp. For example, a 1920 px screen with a 75 px
        // status bar at density 3 (192 dp = 576 px) gives 1269 px.
        int contentHeight = DensityHelper.getScreenHeight() -
                DensityHelper.getStatusBarHeight(this) - DensityHelper.dpToPx(192.0F);

        contentEdit.setHeight(contentHeight);


        ResizeLayout resizeLayout = (ResizeLayout) view.findViewById(R.id.resizelayout);

        resizeLayout.setOnResizeListener(new NewSeriesResizeListener(this));

        titleEdit.addTextChangedListener(new NewSeriesTitleWatcher(this));
        contentEdit.addTextChangedListener(new NewSeriesContentWatcher(this));

        // Starts as an empty list rather than null, so the tag count has a list to show from the
        // start.
        tags = new ArrayList<>();
        tagsLayout = (RelativeLayout) view.findViewById(R.id.rl_edit_tags);
        tagCountView = (TextView) view.findViewById(R.id.tv_tag_count);
        tagsLayout.setOnClickListener(new NewSeriesTagsClickListener(this));
        TagsEditor.showTagCount(tagCountView, tags);

        contentContainer.addView(view);
    }

    /**
     * Only the title decides the button state; content may be empty.
     */
    final void updateRightButton() {
        readInputs();
        if (TextUtils.isEmpty(title)) {
            rightButton.setEnabled(false);
        } else {
            rightButton.setEnabled(true);
        }
    }

    final void readInputs() {
        title = titleEdit.getText().toString().trim();
        content = contentEdit.getText().toString().trim();
    }

    @Override
    public void onBackPressed() {
        readInputs();
        // Any non-blank title or content makes the user confirm before leaving; the cancel action
        // is passed as null.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            finish();
        } else {
            NewSeriesQuitClickListener onClickQuit = new NewSeriesQuitClickListener(this);
            DialogUtils.showConfirmDialog(this, ResourceUtil.getString(R.string.new_series),
                    ResourceUtil.getString(R.string.tip_quit_new_series),
                    ResourceUtil.getString(R.string.quit),
                    ResourceUtil.getString(R.string.cancel), onClickQuit, null);
        }
    }

    @Override
    public void onTagsChanged(ArrayList<String> names) {
        // Replaces the list with the editor's result and redraws the count.
        tags = names;
        TagsEditor.showTagCount(tagCountView, tags);
    }

    @Override
    public void onTagsEditorDismissed() {
    }

    @Override
    protected void initPresenter() {
        presenter  = new NewSeriesPresenterImpl(this);
    }
}
