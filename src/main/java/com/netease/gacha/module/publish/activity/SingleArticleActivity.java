/*
 * Screen for writing a single text article for a circle, with a title field, a body field, a tag
 * editor and a Weibo checkbox. onCreate sets the length limit and post type, then initPublishBar
 * wires the navigation, save-draft and next buttons, and initData reads the launch extras and
 * inflates the editor. Every save or publish path copies the current fields into the shared
 * draftPost, creating it with a lazily generated id if needed. The save button stores it through
 * DraftsRepository, the next button passes it to SelectCirclePublishActivity, and leaving with
 * changes opens a dialog. The edited flag is set by any text, tag or checkbox change and cleared
 * on save; it decides whether the save button acts and whether leaving asks first.
 */
package com.netease.gacha.module.publish.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.view.EmoticonsEditText;
import com.keyboard.view.ResizeLayout;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.util.tagseditor.TagsEditorLauncher;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.presenter.ArticlePublishView;
import com.netease.gacha.module.publish.presenter.SingleArticlePresenter;
import com.netease.gacha.module.publish.model.EventPublishFinishedModel;
import com.netease.gacha.module.publish.model.EventPublishStatusCirclePostModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SingleArticleActivity extends PublishBaseActionBarActivity<ArticlePublishView> implements TagsEditorLauncher.TagsEditorCallback {
    /**
     * Tag names for the post. It starts empty and may be replaced by the launch extras or by
     * onConfirm from the tag editor. On each save it is copied into draftPost as TagModel entries.
     */
    private ArrayList<String> tagNames;
    private ImageView tagsEditButton;
    private TextView tagCountView;
    private CheckBox weiboCheckBox;

    private String initialTitle;
    private String initialContent;
    private boolean continueWrite;
    private boolean weiboChecked;
    /**
     * Post being written. It is null until the first save, next tap or dialog save, unless a
     * continued draft came in the launch intent. After that, every save path reuses it and
     * overwrites its fields.
     */
    private CirclePostModel draftPost;
    private DraftsRepository draftManager;
    /**
     * Dirty flag. It is set by text, tag and checkbox changes and cleared by a save. The save
     * button and requestLeave both read it.
     */
    private boolean edited;
    /**
     * Cached by getDraftId so every draft created in this screen gets the same id.
     */
    private String draftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Upper bound for the body as counted by StringUtil.getTextLength. Above it, publishing
        // is refused and the next button is deselected.
        maxLength = 23333;
        // Stored as the post type on every draft built here.
        limitType = 1;
        title = getResources().getString(R.string.publish_title_single_article);
        initPublishBar();
        initData();
        bindListeners();
        // Cleared last so nothing done during setup counts as a user edit.
        edited = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initPublishBar() {
        super.initPublishBar();
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLeave();
            }
        });
        // Drafts are stored per account, keyed by the current session's account key.
        draftManager = new DraftsRepository(SessionCache.getAccountKey());
        draftSaveButton.setVisibility(View.VISIBLE);
        draftSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap does nothing unless something changed since the last save. It also does
                // nothing when both trimmed fields are empty; one non-empty field is enough to
                // save.
                if(edited){
                    String rawTitle = inputEdit.getText().toString();
                    String rawContent = contentEdit.getText().toString();
                    String title = rawTitle.trim();
                    String content = rawContent.trim();
                    if(!(TextUtils.isEmpty(title)&&TextUtils.isEmpty(content))){
                        // The first save creates the draft with the cached id, so later saves from
                        // this screen overwrite the same draft.
                        if (draftPost == null) {
                            draftPost = new CirclePostModel();
                            draftPost.setId(getDraftId());
                        }
                        draftPost.setCircleID(circleId);
                        draftPost.setType(limitType);
                        draftPost.setTitle(title);
                        draftPost.setRichText(content);
                        draftPost.setWeiboChecked(weiboCheckBox.isChecked());
                        // Existing tags are cleared and rebuilt from tagNames. When tagNames is
                        // empty, the draft keeps whatever tags it already had.
                        if (tagNames != null && tagNames.size() > 0) {
                            List<TagModel> tags = draftPost.getTags();
                            if (draftPost.getTags() == null) {
                                tags = new ArrayList<>();
                            }
                            tags.clear();
                            for (String name : tagNames) {
                                TagModel tagModel = new TagModel();
                                tagModel.setTagName(name);
                                tags.add(tagModel);
                            }
                            draftPost.setTags(tags);
                        }
                        // The draft is stamped with the server-adjusted clock on every save, not
                        // just the first.
                        draftPost.setCreateTime(DeviceUtil.getServerTimeMillis());
                        draftManager.saveDraft(draftPost);
                        ToastUtil.showSuccessToast(R.string.save_success);
                        // Clearing the flag and the highlight makes further taps do nothing until
                        // the next edit.
                        edited = false;
                        draftSaveButton.setSelected(false);
                        // Subscribers on EventBus receive the saved draft with status 0.
                        EventBus.getDefault().post(new EventPublishStatusCirclePostModel(draftPost, 0));
                        TrackUtil.trackEventByIds(R.string.track_eventId_save_draft,R.string.track_category_publish,R.string.track_blank);
                    }
                }
            }
        });
        publishNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String rawTitle = inputEdit.getText().toString();
                String rawContent = contentEdit.getText().toString();
                String title = rawTitle.trim();
                String content = rawContent.trim();
                // Checks run in this order and stop at the first failure: empty title, empty body,
                // body over maxLength, then title over 30 counted characters. For example, the
                // title "Hi" with a body counting 23334 shows only the beyond-length toast.
                int contentLength = StringUtil.getTextLength(content);
                int titleLength = StringUtil.getTextLength(title);
                if (title.length() == 0) {
                    ToastUtil.showErrorToast(R.string.continue_series_no_title);
                } else if (contentLength == 0) {
                    ToastUtil.showErrorToast(R.string.continue_series_no_content);
                } else if (contentLength > maxLength) {
                    ToastUtil.showErrorToast(R.string.edit_text_beyond_length);
                } else if (titleLength > 30) {
                    ToastUtil.showErrorToast(R.string.title_beyond_length);
                } else {
                    // All checks passed. The draft is filled in exactly as the save button does
                    // it, but it is not written to the repository.
                    KeyboardUtils.hideKeyboard(view);
                    if (draftPost == null) {
                        draftPost = new CirclePostModel();
                        draftPost.setId(getDraftId());
                    }
                    draftPost.setCircleID(circleId);
                    draftPost.setType(limitType);
                    draftPost.setTitle(title);
                    draftPost.setRichText(content);
                    draftPost.setWeiboChecked(weiboCheckBox.isChecked());
                    if (tagNames != null && tagNames.size() > 0) {
                        List<TagModel> tags = draftPost.getTags();
                        if (draftPost.getTags() == null) {
                            tags = new ArrayList<>();
                        }
                        tags.clear();
                        for (String name : tagNames) {
                            TagModel tagModel = new TagModel();
                            tagModel.setTagName(name);
                            tags.add(tagModel);
                        }
                        draftPost.setTags(tags);
                    }
                    draftPost.setCreateTime(DeviceUtil.getServerTimeMillis());
                    // The cover image is a random digit string from "0" to "3", picked again on
                    // each tap.
                    draftPost.setCoverImage(new Random().nextInt(4) + "");
                    // Publishing continues on the circle-selection screen. This tap does not
                    // finish the activity.
                    SelectCirclePublishActivity.startWithCirclePost(view.getContext(),circleId, draftPost, false);
                }
            }
        });

    }


    @Override
    protected void initData() {
        tagNames = new ArrayList<>();
        // Set only by startContinueWrite. That path restores the title, body, circle, tags,
        // checkbox state and the draft itself from the intent.
        continueWrite = getIntent().getBooleanExtra("isContinueWrite", false);
        ArrayList<String> tags = getIntent().getStringArrayListExtra("tagNames");
        // Tags from startWithTags are used only when non-empty; otherwise tagNames stays an empty
        // list.
        if (tags != null && tags.size() > 0) {
            tagNames = tags;
        }
        if (continueWrite) {
            initialTitle = getIntent().getStringExtra("title");
            initialContent = getIntent().getStringExtra("content");
            circleId = getIntent().getStringExtra("circleID");
            // In the continue path, tagNames is read again; it is null when startContinueWrite had
            // no tags to pass.
            tagNames = getIntent().getStringArrayListExtra("tagNames");
            weiboChecked = getIntent().getBooleanExtra("isWeiboCheck", false);
            draftPost = (CirclePostModel) getIntent().getSerializableExtra("circlePostModel");
            // The restored text is already present, so the next button starts highlighted.
            publishNextButton.setSelected(true);
        }
        View resultView = getLayoutInflater().inflate(R.layout.activity_publish_single_article, null);
        keyboardBar = (XhsEmoticonsKeyBoardBar) resultView.findViewById(R.id.layout_publish);
        // The keyboard state switches the navigation title between editing mode and the screen
        // title.
        keyboardBar.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onSoftPop(int keyboardHeight) {
                keyboardBar.showAutoView();
                navigationBar.setTitle(R.string.publish_title_editing);
                // The next button becomes visible when the keyboard first opens, and onSoftClose
                // does not hide it again.
                publishNextButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftClose(int originHeight) {
                keyboardBar.hideAutoView();
                navigationBar.setTitle(title);
            }

            @Override
            public void onSoftChangeHeight(int height) {
            }
        });
        inputEdit = (EmoticonsEditText) resultView.findViewById(R.id.edit_single_title);
        contentEdit = (EmoticonsEditText) resultView.findViewById(R.id.edit_single_content);
        beyondLengthText = (TextView) resultView.findViewById(R.id.txt_beyond_length);
        weiboCheckBox = (CheckBox) resultView.findViewById(R.id.check_weibo);
        weiboCheckBox.setVisibility(View.VISIBLE);
        tagsEditButton = (ImageView) resultView.findViewById(R.id.iv_edit_tags);
        tagCountView = (TextView) resultView.findViewById(R.id.tv_tag_count);
        tagsEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marked edited before the editor opens, so cancelling the editor still leaves the
                // screen dirty.
                edited = true;
                draftSaveButton.setSelected(true);
                TagsEditorLauncher.getInstance().startEditor(SingleArticleActivity.this, null, tagNames, SingleArticleActivity.this);
            }
        });
        // The count label starts from whatever tags came in the intent.
        TagsEditorLauncher.setTagCount(tagCountView, tagNames);
        contentView.addView(resultView);
        // Restoring runs only after the views exist.
        if (continueWrite) {
            inputEdit.setText(initialTitle);
            contentEdit.setText(initialContent);
            weiboCheckBox.setChecked(weiboChecked);
        }
        // The watchers are attached after the restore, so setting the restored text does not
        // highlight the save button.
        bindTextWatchers();
        weiboCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edited = true;
                draftSaveButton.setSelected(true);
                // Kept in step with the checkbox. requestLeave compares it with the draft's stored
                // flag.
                weiboChecked = weiboCheckBox.isChecked();
            }
        });
    }

    @Override
    public void onPublish() {

    }

    @Override
    public void onPhotoSelected(PhotoInfo payload) {

    }

    /**
     * Any title or body change marks the screen edited and highlights the save button.
     */
    private void bindTextWatchers() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A title change re-evaluates the next button through onLengthChanged. It passes
                // the body's counted length, not the title's.
                int length = StringUtil.getTextLength(contentEdit.getText().toString());
                onLengthChanged(length);
                edited = true;
                draftSaveButton.setSelected(true);
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                draftSaveButton.setSelected(true);
                edited = true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        requestLeave();
    }

    @Override
    protected void requestLeave() {
        KeyboardUtils.hideKeyboard(contentEdit);
        int titleLenthOfFilterEmoji = StringUtil.getTextLength(inputEdit.getText().toString().trim());
        int contentLenthOfFilterEmoji = StringUtil.getTextLength(contentEdit.getText().toString().trim());
        // The screen closes without asking when both trimmed fields count zero, or when nothing
        // was edited and either no draft exists or the checkbox matches the draft's stored flag.
        // For example, an untouched continued draft with an unchanged checkbox closes at once.
        if ((titleLenthOfFilterEmoji == 0 && contentLenthOfFilterEmoji == 0) || (!edited && (draftPost == null || weiboChecked == draftPost.isWeiboChecked()))) {
            activity.finish();
        } else {
            // Discarding only finishes the activity; nothing is written.
            DialogUtil.DialogCallback leftCallback = new DialogUtil.DialogCallback() {
                @Override
                public void onAction() {
                    activity.finish();
                }
            };

            // This path skips the edited and empty-field checks that the save button makes. It
            // fills draftPost the same way, then passes it to presenter.publish instead of
            // draftManager.
            DialogUtil.DialogCallback rightCallback = new DialogUtil.DialogCallback() {
                @Override
                public void onAction() {
                    String rawTitle = inputEdit.getText().toString();
                    String rawContent = contentEdit.getText().toString();
                    String title = rawTitle.trim();
                    String content = rawContent.trim();
                    if (draftPost == null) {
                        draftPost = new CirclePostModel();
                        draftPost.setId(getDraftId());
                    }
                    draftPost.setCircleID(circleId);
                    draftPost.setType(limitType);
                    draftPost.setTitle(title);
                    draftPost.setRichText(content);
                    draftPost.setWeiboChecked(weiboCheckBox.isChecked());
                    if (tagNames != null && tagNames.size() > 0) {
                        List<TagModel> tags = draftPost.getTags();
                        if (draftPost.getTags() == null) {
                            tags = new ArrayList<>();
                        }
                        tags.clear();
                        for (String name : tagNames) {
                            TagModel tagModel = new TagModel();
                            tagModel.setTagName(name);
                            tags.add(tagModel);
                        }
                        draftPost.setTags(tags);
                    }
                    draftPost.setCreateTime(DeviceUtil.getServerTimeMillis());
                    presenter.publish(draftPost);
                    //点击直接完成保存草稿：
                    ToastUtil.showSuccessToast(R.string.save_success);
                    edited = false;
                    draftSaveButton.setSelected(false);
                    EventBus.getDefault().post(new EventPublishStatusCirclePostModel(draftPost, 0));
                    activity.finish();
                }
            };
            // The dialog receives the save and unsave labels, then rightCallback and leftCallback
            // in that order.
            DialogUtil.showConfirmDialog(this, ResourceUtil.getString(R.string.publish_title_single_article), ResourceUtil.getString(R.string.article_back_dialog_message), ResourceUtil.getString(R.string.save), ResourceUtil.getString(R.string.unsave), rightCallback, leftCallback);
        }
    }


    @Override
    protected void onLengthChanged(int length) {
        // The next button is highlighted only when 0 < length <= maxLength and the trimmed title
        // counts above zero. For example, length 10 with a title of only spaces deselects it.
        if ((length == 0 || length > maxLength) || (StringUtil.getTextLength(inputEdit.getText().toString().trim()) == 0)) {
            publishNextButton.setSelected(false);
        } else {
            publishNextButton.setSelected(true);
        }
    }


    @Override
    public void onConfirm(ArrayList<String> tagNames) {
        // The editor's list replaces the current one outright, and the count label is refreshed to
        // match.
        this.tagNames = tagNames;
        TagsEditorLauncher.setTagCount(tagCountView, tagNames);
    }

    @Override
    public void onCancel() {

    }

    private String getDraftId() {
        // Generated once per activity and then reused. A continued draft passed in the intent
        // keeps its own id, because this is called only when draftPost is created here.
        if (TextUtils.isEmpty(draftId)) {
            draftId = StringUtil.generateId();
        }
        return draftId;
    }

    @Override
    protected void initPresenter() {
        presenter = new SingleArticlePresenter(this);
    }

    //Listen for event.
    public void onEventMainThread(EventPublishFinishedModel event) {
        // Closes the editor when a publish-finished event is delivered to it on the main thread.
        finish();
    }

    /**
     * Opens a blank article for the given circle.
     */
    public static void startWithCircle(Context context, String circleId) {
        Intent intent = new Intent(context, SingleArticleActivity.class);
        intent.putExtra("circleID", circleId);
        context.startActivity(intent);
    }

    /**
     * Opens a blank article with preset tags. initData ignores an empty list.
     */
    public static void startWithTags(Context context, String circleId, ArrayList<String> tagNames) {
        Intent intent = new Intent(context, SingleArticleActivity.class);
        intent.putExtra("circleID", circleId);
        intent.putExtra("tagNames", tagNames);
        context.startActivity(intent);
    }

    /**
     * Opens the editor on an existing draft. The isContinueWrite argument decides whether initData
     * restores these fields.
     */
    public static void startContinueWrite(Context context, CirclePostModel circlePostModel, String title, String content, String circleID, List<String> tagNames, boolean isWeiboChecked, boolean isContinueWrite) {
        Intent intent = new Intent(context, SingleArticleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("circlePostModel", circlePostModel);
        intent.putExtra("content", content);
        intent.putExtra("circleID", circleID);
        // The tags are copied into an ArrayList because putStringArrayListExtra needs one. The
        // extra is left out when there are no tags.
        if (tagNames != null && tagNames.size() > 0) {
            ArrayList<String> tags = new ArrayList<>();
            tags.addAll(tagNames);
            intent.putStringArrayListExtra("tagNames", tags);
        }
        intent.putExtra("isWeiboCheck", isWeiboChecked);
        intent.putExtra("isContinueWrite", isContinueWrite);
        context.startActivity(intent);
    }

}
