/*
 * Editor for writing the next chapter of an existing series. start looks up the current user's
 * saved draft for the series and passes circle, series, tags, subtitle, draft rich text and flags
 * as extras. onCreate reads those extras, builds a toolbar with publish and finish buttons,
 * inflates the editor and prefills the title. It may also offer to restore or discard the draft.
 * Separate watcher and listener classes receive this activity and call back into saveInputs,
 * updateFinishButton and updateLengthHint. publish hands the trimmed inputs to the presenter. Back
 * press finishes at once or asks whether to save.
 */
package com.netease.gacha.module.publish.article.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.netease.gacha.R;
import com.netease.gacha.application.AppCircleCache;
import com.netease.gacha.common.util.DialogUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.tagseditor.TagsEditor;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.publish.article.db.DraftArticleDao;
import com.netease.gacha.module.publish.article.model.DraftArticleModel;
import com.netease.gacha.module.publish.article.presenter.ContinueSeriesPresenter;
import com.netease.gacha.module.publish.article.presenter.ContinueSeriesPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class ContinueSeriesActivity extends BaseActionBarActivity<ContinueSeriesPresenter>
        implements TagsEditor.TagsEditorListener{
    XhsEmoticonsKeyBoardBar keyboardBar;
    String seriesId;
    EditText contentEdit;
    ImageButton publishButton;
    Button finishButton;
    RelativeLayout shareActionLayout;

    String subtitle;

    EditText titleEdit;
    /**
     * saveInputs copies the title field into subtitle only when this is true; otherwise subtitle
     * is cleared to null.
     */
    boolean titleChanged = false;

    String richText;
    private boolean afterCreateSeries = false;
    /**
     * Set to true whenever the draft restore/remove dialog is shown.
     */
    boolean draftDialogShown = false;

    /**
     * Read from the intent with a default of true. It is false only when start found a draft
     * subtitle that differs from the cached title.
     */
    boolean useDefaultNextChapterTitle;

    public boolean isUseDefaultNextChapterTitle() {
        return useDefaultNextChapterTitle;
    }

    protected TextView txtBeyondLength;
    private RelativeLayout tagsLayout;
    TextView tagCountView;

    String titleText;
    String contentText;
    CheckBox weiboCheckBox;

    ArrayList<String> tagNames;

    String circleId;

    /**
     * Defaults to true when the launching intent does not carry the extra.
     */
    boolean isBackToMainPage = true;

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen leaves the foreground, so it does not stay
        // up over the next screen.
        hideKeyboard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        circleId = getIntent().getStringExtra("circleID");
        // May be null, because start omits this extra when it is given null or no tags.
        tagNames = getIntent().getStringArrayListExtra("tagNames");
        isBackToMainPage = getIntent().getBooleanExtra("isBackToMainPage", true);
        initToolbar();
        initViews();
    }

    private void initToolbar() {
        toolbarLayout.setBackgroundResource(R.color.green_light_actionbar);
        titleBar.setTitle(getResources().getString(R.string.publish_continue_series));
        titleBar.setTitleColor(getResources().getColor(R.color.black));
        titleBar.setSepLineVisible(true);

        ImageView backView = new ImageView(this);
        backView.setImageResource(R.drawable.ic_back_arrow);
        backView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        FrameLayout layout = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so this is 5 px on each side regardless of screen density.
        params.setMargins(5, 5, 5, 5);
        layout.addView(backView, params);
        titleBar.setLeftView(layout);
        titleBar.setBackButtonClick(new ContinueSeriesBackClickListener(this));

        View rightView = (View) getLayoutInflater().inflate(
                R.layout.view_publish_button, null);
        publishButton = (ImageButton) rightView.findViewById(R.id.btn_publish);
        publishButton.setSelected(true);
        publishButton.setOnClickListener(new ContinueSeriesPublishClickListener(this));

        finishButton = (Button) rightView.findViewById(R.id.btn_finish);
        finishButton.setVisibility(View.VISIBLE);

        finishButton.setOnClickListener(new ContinueSeriesFinishClickListener(this));

        titleBar.setRightView(rightView);
    }

    private void initViews() {
        Intent intent = getIntent();
        seriesId = intent.getStringExtra("seriesID");
        subtitle = intent.getStringExtra("subtitle");
        richText = intent.getStringExtra("richText");
        // Defaults to false when the extra is absent.
        afterCreateSeries = intent.getBooleanExtra("afterCreateSeries", false);

        useDefaultNextChapterTitle = intent.getBooleanExtra("useDefaultNextChapterTitle", true);

        View view = (View) getLayoutInflater().inflate(
                R.layout.activity_continue_series, null);

        keyboardBar = (XhsEmoticonsKeyBoardBar) view
                .findViewById(R.id.layout_publish);
        keyboardBar.setOnResizeListener(new ContinueSeriesResizeListener(this));

        titleEdit = (EditText) view.findViewById(R.id.et_title);
        contentEdit = (EditText) view.findViewById(R.id.edit_content);
        shareActionLayout = (RelativeLayout) view
                .findViewById(R.id.layout_share_action);
        txtBeyondLength = (TextView) view.findViewById(R.id.txt_beyond_length);

        // Right after a series is created, the first chapter gets a fixed numbered title, which
        // takes priority over any subtitle.
        if (afterCreateSeries) {
            titleEdit.setText("（1）");
        } else if (!TextUtils.isEmpty(subtitle) && useDefaultNextChapterTitle) {
            titleEdit.setText(subtitle);
            titleEdit.setSelection(subtitle.length());
        }

        // The draft dialog appears when a draft body exists or the draft title differs from the
        // cached title. For example, draft subtitle "A", cache "B" and empty rich text give a flag
        // of false, so the dialog is shown.
        if (useDefaultNextChapterTitle && TextUtils.isEmpty(richText)) {

        } else {
            draftDialogShown = true;
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(R.string.draft_dialog_message));
            builder.setNegativeButton(getResources().getString(R.string.draft_dialog_remove), new DraftRemoveClickListener(this));
            builder.setPositiveButton(getResources().getString(R.string.draft_dialog_get), new DraftRestoreClickListener(this));
            builder.create().show();
        }

        // Watchers are attached after the prefill, so the setText calls above do not trigger them.
        titleEdit.addTextChangedListener(new ContinueSeriesTitleWatcher(this));
        // 添加EditText的输入监听器
        contentEdit.addTextChangedListener(new ContinueSeriesContentWatcher(this));
        weiboCheckBox = (CheckBox) view.findViewById(R.id.check_weibo);
        tagsLayout = (RelativeLayout) view.findViewById(R.id.rl_edit_tags);
        tagCountView = (TextView) view.findViewById(R.id.tv_tag_count);
        tagsLayout.setOnClickListener(new ContinueSeriesTagsClickListener(this));
        // Shows the count for the tags passed in, which may be a null list.
        TagsEditor.showTagCount(tagCountView, tagNames);

        titleEdit.requestFocus();
        // Forces the soft keyboard up for the focused title field.
        showKeyboard();

        // The inflated editor goes into the base activity's content container.
        contentContainer.addView(view);
    }

    /**
     * Trims both fields. For example, "  Ch 2 " becomes "Ch 2". subtitle is overwritten with the
     * title only when titleChanged is true, and otherwise becomes null.
     */
    final void saveInputs() {
        titleText = titleEdit.getText().toString().trim();
        contentText = contentEdit.getText().toString().trim();

        if (titleChanged) {
            subtitle = titleText;
        } else {
            subtitle = null;
        }
    }

    /**
     * Finish is selected only when both the trimmed title and the trimmed content are non-empty.
     * updateLengthHint can deselect it on its own, and whichever runs last decides the state.
     */
    final void updateFinishButton() {
        saveInputs();
        if (TextUtils.isEmpty(titleText) || TextUtils.isEmpty(contentText)) {
            finishButton.setSelected(false);
        } else {
            finishButton.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        saveInputs();
        // subtitle is null while the title is unchanged, so an untouched prefilled title alone
        // does not trigger the exit dialog.
        if (TextUtils.isEmpty(subtitle) && TextUtils.isEmpty(contentText)) {
            finish();
        } else {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        ContinueSeriesSaveClickListener onClickSave = new ContinueSeriesSaveClickListener(this);
        ContinueSeriesUnsaveClickListener onClickUnsave = new ContinueSeriesUnsaveClickListener(this);
        DialogUtils.showConfirmDialog(this, ResourceUtil.getString(R.string.publish_continue_series),
                ResourceUtil.getString(R.string.article_back_dialog_message),
                ResourceUtil.getString(R.string.save),
                ResourceUtil.getString(R.string.unsave), onClickSave, onClickUnsave);
    }


    public void publish() {
        saveInputs();

        // Sends nothing when both the content and the changed subtitle are empty. subtitle may be
        // null when passed on.
        if (TextUtils.isEmpty(contentText) && TextUtils.isEmpty(subtitle)) {

        } else {
            presenter.publishArticle(circleId, seriesId, 1, subtitle, contentText, tagNames);
        }
    }


    protected void updateLengthHint(int length) {
        // The limit is 23333 characters. For example, a length of 23340 deselects finish and shows
        // an excess of 7.
        if (length > 23333) {
            finishButton.setSelected(false);
            txtBeyondLength.setVisibility(View.VISIBLE);
            txtBeyondLength.setText(String.format(getResources().getString(R.string.edit_text_beyond_length),
                    length - 23333));
        } else {
            txtBeyondLength.setVisibility(View.GONE);
        }
    }

    public static void start(Context context, String circleId,
                             String seriesId, List<String> tags, String cacheTitle, boolean isBackToMainPage) {
        // The draft is looked up per user and per series, so each series keeps at most the one
        // draft that findBySeriesId returns.
        String userId = AppCircleCache.getUserId();
        DraftArticleModel draft = new DraftArticleDao(userId).findBySeriesId(seriesId);
        Intent intent = new Intent(context, ContinueSeriesActivity.class);
        intent.putExtra("circleID", circleId);
        intent.putExtra("seriesID", seriesId);
        // A null or empty list leaves the extra out. Otherwise the tags are copied into an
        // ArrayList, which putStringArrayListExtra requires.
        if (tags != null && tags.size() > 0) {
            ArrayList<String> tagNames = new ArrayList<>();
            tagNames.addAll(tags);
            intent.putStringArrayListExtra("tagNames", tagNames);
        }
        if (draft != null) {
            // With an empty draft subtitle the cached title is used and the default-title flag is
            // left absent, so it reads as true.
            if (TextUtils.isEmpty(draft.getSubTitle())) {
                intent.putExtra("subtitle", cacheTitle);
            } else {
                intent.putExtra("subtitle", draft.getSubTitle());
                // The flag is true only if the draft subtitle matches the cached title. For
                // example, "Ch 3" against "Ch 3" gives true, while a different cache gives false,
                // which leads to the draft dialog.
                intent.putExtra("useDefaultNextChapterTitle", draft.getSubTitle().equals(cacheTitle));
            }
            intent.putExtra("richText", draft.getRichText());
            ArrayList<String> draftTagNames = draft.getTagNames();
            intent.putStringArrayListExtra("tagNamesDraft", draftTagNames);
        } else {
            intent.putExtra("subtitle", cacheTitle);
        }
        intent.putExtra("isBackToMainPage", isBackToMainPage);
        context.startActivity(intent);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly; onPause does that.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The title field's window token is used to hide the keyboard for the whole window.
        imm.hideSoftInputFromWindow(titleEdit.getWindowToken(),0);
    }

    @Override
    public void onTagsChanged(ArrayList<String> names) {
        // Replaces the list outright and refreshes the shown count.
        tagNames = names;
        TagsEditor.showTagCount(tagCountView, tagNames);
    }

    @Override
    public void onTagsEditorDismissed() {
    }

    @Override
    protected void initPresenter() {
        presenter  = new ContinueSeriesPresenterImpl(this);
    }
}
