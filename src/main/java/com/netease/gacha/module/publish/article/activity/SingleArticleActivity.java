/*
 * Screen for writing a single article with a title, body text and tags, built on
 * PublishBaseActionBarActivity. onCreate fixes the length limit and post type, then builds the
 * toolbar, views and listeners in that order. Finally, if the presenter has a saved draft for the
 * current circle, it offers to restore it. The finish button is enabled only while both title and
 * body are acceptable, and leaving with any text asks whether to save it. Tag edits arrive through
 * the TagsEditorListener callbacks, which replace the tag list and rebind its counter.
 */
package com.netease.gacha.module.publish.article.activity;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.view.EmoticonsEditText;
import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtils;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.tagseditor.TagsEditor;
import com.netease.gacha.common.util.tagseditor.TagsEditor.TagsEditorListener;
import com.netease.gacha.common.util.text.NumberFormatter;
import com.netease.gacha.module.publish.article.model.DraftArticleModel;
import com.netease.gacha.module.publish.article.presenter.ISingleArticlePresenter;
import com.netease.gacha.module.publish.article.presenter.SingleArticlePresenter;

import java.util.ArrayList;

public class SingleArticleActivity extends PublishBaseActionBarActivity<ISingleArticlePresenter> implements TagsEditorListener {
    View shareLayout;
    CheckBox weiboCheckBox;
    ArrayList<String> tagNames;
    TextView tagCountView;
    private AlertDialog.Builder draftDialogBuilder;
    private RelativeLayout tagsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The body limit of 23333 characters is what onContentLengthChanged compares against;
        // postType is fixed at 1 on this screen.
        maxLength = 23333;
        postType = 1;
        title = getResources().getString(R.string.publish_title_single_article);
        initToolbar();
        // publish() creates titleEdit and contentEdit, which handleBack and onContentLengthChanged
        // read, so it has to run before the listeners are bound and before any text callback can
        // fire.
        publish();
        bindListeners();

        // The draft is looked up by the circleId held by the base class. With no draft, no dialog
        // appears and the editor starts empty. Otherwise the negative button goes to
        // RemoveDraftListener, and the positive one to GetDraftListener, which is handed the draft
        // object.
        DraftArticleModel draftArticleModel = presenter.getDraft(circleId);
        if (draftArticleModel != null) {
            draftDialogBuilder = new AlertDialog.Builder(activity);
            draftDialogBuilder.setMessage(getResources().getString(R.string.draft_dialog_message));
            draftDialogBuilder.setNegativeButton(getResources().getString(R.string.draft_dialog_remove), new RemoveDraftListener(this));
            draftDialogBuilder.setPositiveButton(getResources().getString(R.string.draft_dialog_get), new GetDraftListener(this, draftArticleModel));
            draftDialogBuilder.create().show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        actionBar.setBackButtonClick(new SingleArticleBackClickListener(this));
        // The publish button is always shown as selected on this screen. It is the finish button
        // whose selected state follows the input, through onContentLengthChanged.
        publishButton.setSelected(true);
        publishButton.setOnClickListener(new SingleArticlePublishClickListener(this));

        finishButton.setVisibility(View.VISIBLE);
        finishButton.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    protected void publish() {
        View view = (View) getLayoutInflater().inflate(R.layout.activity_publish_single_article, null);

        keyboardBar = (XhsEmoticonsKeyBoardBar) view.findViewById(R.id.layout_publish);
        keyboardBar.setOnResizeListener(new ResizeListener(this));

        titleEdit = (EmoticonsEditText) view.findViewById(R.id.edit_single_title);
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));

        contentEdit = (EmoticonsEditText) view.findViewById(R.id.edit_single_content);
        lengthHint = (TextView) view.findViewById(R.id.txt_beyond_length);
        shareLayout = view.findViewById(R.id.layout_share_action);
        weiboCheckBox = (CheckBox) view.findViewById(R.id.check_weibo);

        tagNames = new ArrayList<>();
        tagsLayout = (RelativeLayout) view.findViewById(R.id.rl_edit_tags);
        tagCountView = (TextView) view.findViewById(R.id.tv_tag_count);
        tagsLayout.setOnClickListener(new SingleArticleTagsClickListener(this));
        // Before any tag is added, the counter is bound to the empty list created just above.
        TagsEditor.bindTags(tagCountView, tagNames);

        contentLayout.addView(view);
    }

    @Override
    protected void initViews() {
        // The views are built in publish(), which onCreate calls; nothing more is set up here.
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void handleBack() {
        // Hides the soft keyboard first, whichever branch follows.
        KeyboardUtils.hideKeyboard(contentEdit);
        //回退时若存在标题或正文内容, 弹出保存询问框
        if (NumberFormatter.getLength(titleEdit.getText().toString().trim()) != 0 || NumberFormatter.getLength(contentEdit.getText().toString().trim()) != 0) {
            DiscardListener discardListener = new DiscardListener(this);
            SaveListener saveListener = new SaveListener(this);
            DialogUtils.showDialog(this,
                    ResourceUtil.getString(R.string.publish_title_single_article),
                    ResourceUtil.getString(R.string.article_back_dialog_message),
                    ResourceUtil.getString(R.string.save),
                    ResourceUtil.getString(R.string.unsave),
                    saveListener,
                    discardListener);
        } else {
            activity.finish();
        }
    }

    @Override
    protected void onContentLengthChanged(int length) {
        // Finish is enabled only when the body length is between 1 and maxLength and the trimmed
        // title is not empty. For example, a 100-character body with a blank title stays disabled,
        // and so does a 23334-character body with any title. Only the body length is passed in, so
        // the title is read live here.
        if (length == 0 || length > maxLength || NumberFormatter.getLength(titleEdit.getText().toString().trim()) == 0) {
            finishButton.setSelected(false);
        } else
            finishButton.setSelected(true);
    }

    @Override
    protected void initPresenter() {
        presenter = new SingleArticlePresenter(this);
    }

    @Override
    public void onTagsChanged(ArrayList<String> tags) {
        // Replaces the list reference instead of copying into the old list, then rebinds the
        // counter to the new list.
        this.tagNames = tags;
        TagsEditor.bindTags(tagCountView, tagNames);
    }

    @Override
    public void onTagsEditFinished() {
    }
}
