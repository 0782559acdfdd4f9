/*
 * Edits the next chapter of an existing series: the static launchers pack circle, series, tag and
 * draft-or-subtitle data into the Intent, onCreate reads it back, and initContentView fills the
 * subtitle and content fields. Text watchers and click handlers set the `edited` flag and mark the
 * save button selected, while readInputs copies the field text into subTitleText, contentText and
 * subTitle. The save button, the back dialog and the publish button each fill a CirclePostModel
 * from these fields. It is then stored as a draft through DraftsRepository or the presenter, or
 * handed to the presenter's publishArticle. initActionBar must run before initContentView, because
 * the latter touches publishNextButton.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.view.ResizeLayout;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.tagseditor.TagsEditorLauncher;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.model.EventPublishFinishedModel;
import com.netease.gacha.module.publish.model.EventPublishStatusCirclePostModel;
import com.netease.gacha.module.publish.presenter.ContinueSeriesPresenter;
import com.netease.gacha.module.publish.presenter.ContinueSeriesView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ContinueSeriesActivity extends BaseActionBarActivity<ContinueSeriesView> implements
        TagsEditorLauncher.TagsEditorCallback {
    private String circleId;
    private String coverId;
    private String seriesId;
    private String seriesName;
    private String subTitle;
    private String contentText;
    private String richText;
    private boolean weiboChecked;
    /**
     * Set by the title watcher only; while false, readInputs nulls subTitle, so the save paths
     * fall back to the raw title field text.
     */
    private boolean titleChanged = false;
    private String circleName;
    private ArrayList<String> tagNames;
    private boolean afterCreateSeries;
    private boolean useDefaultNextChapterTitle;
    private String postId;
    private boolean needsRefresh = false;
    /**
     * Chooses the exit after publishing: true calls presenter.goBack(), false just finishes this
     * screen.
     */
    private boolean backToMainPage = true;
    protected TextView beyondLengthView;
    private CheckBox weiboCheckBox;
    private ImageView tagsEditButton;
    /**
     * Trimmed title text from the last readInputs call; unlike subTitle, it is filled even when
     * the title was never edited.
     */
    private String subTitleText;
    /**
     * Unsaved-changes flag: set by either text watcher, the tag button and the Weibo box, and
     * cleared after a successful save.
     */
    private boolean edited;
    private XhsEmoticonsKeyBoardBar keyboardBar;
    /**
     * Post being edited; taken from the "circlePostModel" extra, else from the "draftModel" extra,
     * else created lazily with generatePostId().
     */
    private CirclePostModel circlePost;
    private EditText titleEdit;
    private EditText contentEdit;
    private RelativeLayout shareActionLayout;
    private TextView tagCountView;
    private TextView publishNextButton;
    private View saveDraftButton;

    private DraftsRepository draftDao;

    /**
     * Looks up a stored draft keyed by seriesId for the current account; when one exists it is
     * sent as "draftModel" instead of the subtitle, so the draft's subtitle and content win in
     * initContentView.
     */
    public static void startActivity(Context activity, String circleId,
                                     String circleName, String seriesId, String coverImage,
                                     String seriesName, List<String> tagNames, String subTitle, boolean backToMainPage) {
        String spUid = SessionCache.getAccountKey();
        DraftsRepository draftDao = new DraftsRepository(spUid);
        CirclePostModel circlePostModel = draftDao.findDraft(seriesId);
        Intent intent = new Intent(activity, ContinueSeriesActivity.class);
        intent.putExtra("circleID", circleId);
        intent.putExtra("circleName", circleName);
        intent.putExtra("seriesID", seriesId);
        intent.putExtra("coverID", coverImage);
        intent.putExtra("seriesName", seriesName);
        // Tags are copied into an ArrayList, which putStringArrayListExtra requires; an empty or
        // null list adds no extra, so onCreate reads tagNames as null.
        if (tagNames != null && tagNames.size() > 0) {
            ArrayList<String> tags = new ArrayList<>();
            tags.addAll(tagNames);
            intent.putStringArrayListExtra("tagNames", tags);
        }
        if (circlePostModel != null) {
            intent.putExtra("draftModel", circlePostModel);
        } else {
            intent.putExtra("subtitle", subTitle);
        }
        intent.putExtra("isBackToMainPage", backToMainPage);
        activity.startActivity(intent);
    }

    /**
     * Like startActivity, but it can carry an existing post and initial content; a stored draft is
     * used only when no post model is given.
     */
    public static void startActivityWithPost(Context activity, CirclePostModel model, String circleId,
                                             String circleName, String seriesId, String seriesName, String content, List<String> tagNames, String subTitle, boolean isWeiboCheck, boolean backToMainPage) {
        String spUid = SessionCache.getAccountKey();
        DraftsRepository draftDao = new DraftsRepository(spUid);
        CirclePostModel circlePostModel = draftDao.findDraft(seriesId);
        Intent intent = new Intent(activity, ContinueSeriesActivity.class);
        intent.putExtra("circleID", circleId);
        if (model != null) {
            intent.putExtra("circlePostModel", model);
        } else {
            // Without a post, the cover id is a random string from "0" to "3"; with a post, no
            // cover id is sent, so publishing keeps the post's own cover.
            intent.putExtra("coverID", new Random().nextInt(4) + "");
        }
        intent.putExtra("seriesID", seriesId);
        intent.putExtra("circleName", circleName);
        intent.putExtra("seriesName", seriesName);
        intent.putExtra("content", content);
        intent.putExtra("isWeiboCheck", isWeiboCheck);
        if (tagNames != null && tagNames.size() > 0) {
            ArrayList<String> tags = new ArrayList<>();
            tags.addAll(tagNames);
            intent.putStringArrayListExtra("tagNames", tags);
        }
        if (model == null && circlePostModel != null) {
            intent.putExtra("draftModel", circlePostModel);
        } else {
            intent.putExtra("subtitle", subTitle);
        }
        intent.putExtra("isBackToMainPage", backToMainPage);
        activity.startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboard(titleEdit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        circleId = getIntent().getStringExtra("circleID");
        coverId = getIntent().getStringExtra("coverID");
        circleName = getIntent().getStringExtra("circleName");
        tagNames = getIntent().getStringArrayListExtra("tagNames");
        backToMainPage = getIntent().getBooleanExtra("isBackToMainPage", true);
        // Read before initContentView so that the draft fallback there applies only when no post
        // model was passed.
        circlePost = (CirclePostModel) getIntent().getSerializableExtra("circlePostModel");
        initActionBar();
        initContentView();
        // Starts the screen unedited; the watchers are bound after the fields are filled, so only
        // user actions set this flag.
        edited = false;
    }

    @Override
    protected void initPresenter() {
        presenter = new ContinueSeriesPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.resetInputWindowToken(this);
    }

    private void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setTitle(getResources().getString(R.string.publish_continue_series));
        navigationBar.setTitleColor(getResources().getColor(R.color.black));
        navigationBar.setSepLineVisible(true);
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        View rightView = getLayoutInflater().inflate(R.layout.view_publish_button, null);

        // Drafts are stored per account, keyed by the session's account key.
        draftDao = new DraftsRepository(SessionCache.getAccountKey());

        saveDraftButton = rightView.findViewById(R.id.btn_draft_save);
        saveDraftButton.setVisibility(View.VISIBLE);
        saveDraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing unless something changed; it reuses subTitle and contentText as
                // last set by readInputs in the watchers and does not re-read the fields.
                if (edited) {
                    if (circlePost == null) {
                        circlePost = new CirclePostModel();
                        circlePost.setId(generatePostId());
                    }
                    // The "dynamic_circle" marker is stored as a null circle id; the field itself
                    // is overwritten, so a later publish also sends null.
                    if ("dynamic_circle".equals(circleId)) {
                        circleId = null;
                    }
                    circlePost.setCircleID(circleId);
                    circlePost.setCircleName(circleName);
                    circlePost.setCoverImage(coverId);
                    circlePost.setSerialID(seriesId);
                    circlePost.setType(1);
                    circlePost.setTitle(seriesName);
                    circlePost.setChangedTitle(titleChanged);
                    // An empty subTitle means the title was not edited, so the current title text,
                    // untrimmed, is stored instead.
                    if (TextUtils.isEmpty(subTitle)) {
                        circlePost.setSubTitle(titleEdit.getText().toString());
                    } else {
                        circlePost.setSubTitle(subTitle);
                    }
                    circlePost.setRichText(contentText);
                    circlePost.setWeiboChecked(weiboCheckBox.isChecked());
                    // Rebuilds the model's tags from tagNames, reusing and clearing any existing
                    // list; when tagNames is null the model keeps its old tags.
                    if (tagNames != null) {
                        List<TagModel> tagModels = circlePost.getTags();

                        if (circlePost.getTags() == null) {
                            tagModels = new ArrayList();
                        }
                        tagModels.clear();

                        for (String tag : tagNames) {
                            TagModel tagModel = new TagModel();
                            tagModel.setTagName(tag);
                            tagModels.add(tagModel);
                        }

                        circlePost.setTags(tagModels);
                    }
                    circlePost.setCreateTime(DeviceUtil.getServerTimeMillis());
                    // A draft with neither subtitle nor content is not saved, and `edited` then
                    // stays true.
                    if (!TextUtils.isEmpty(circlePost.getSubTitle()) || !TextUtils.isEmpty(circlePost.getRichText())) {
                        draftDao.saveDraft(circlePost);
                        edited = false;
                        saveDraftButton.setSelected(false);
                        ToastUtil.showSuccessToast(R.string.save_success);
                        EventBus.getDefault().post(new EventPublishStatusCirclePostModel(circlePost, 0));
                        TrackUtil.trackEventByIds(R.string.track_eventId_save_draft, R.string.track_category_publish, R.string.track_blank);
                    }
                }
            }
        });
        publishNextButton = (TextView) rightView.findViewById(R.id.btn_publish_next);
        publishNextButton.setText(R.string.finish);
        publishNextButton.setVisibility(View.VISIBLE);
        publishNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: missing subtitle, subtitle longer than 10 by
                // StringUtil.getTextLength, then missing content. The first failure shows a toast
                // and stops publishing.
                readInputs();
                if (TextUtils.isEmpty(subTitleText)) {
                    ToastUtil.showErrorToast(R.string.continue_series_no_subtitle);
                    return;
                }
                if (StringUtil.getTextLength(subTitleText) > 10) {
                    ToastUtil.showErrorToast(R.string.subtitle_beyond_length);
                    return;
                }
                if (TextUtils.isEmpty(contentText)) {
                    ToastUtil.showErrorToast(R.string.continue_series_no_content);
                    return;
                }
                readInputs();
                if (circlePost == null) {
                    circlePost = new CirclePostModel();
                    circlePost.setId(generatePostId());
                }
                if ("dynamic_circle".equals(circleId)) {
                    circleId = null;
                }
                circlePost.setCircleID(circleId);
                circlePost.setCircleName(circleName);
                // Publishing keeps a cover the post already has and uses coverId only when it is
                // empty, whereas the save button always overwrites it.
                String circlePostCoverId = circlePost.getCoverImage();
                if (TextUtils.isEmpty(circlePostCoverId)) {
                    circlePost.setCoverImage(coverId);
                }
                circlePost.setType(1);
                circlePost.setSerialID(seriesId);
                circlePost.setTitle(seriesName);
                circlePost.setChangedTitle(titleChanged);
                if (TextUtils.isEmpty(subTitle)) {
                    circlePost.setSubTitle(titleEdit.getText().toString());
                } else {
                    circlePost.setSubTitle(subTitle);
                }
                circlePost.setRichText(contentText);
                circlePost.setWeiboChecked(weiboCheckBox.isChecked());
                if (tagNames != null) {
                    List<TagModel> tagModels = circlePost.getTags();
                    if (circlePost.getTags() == null) {
                        tagModels = new ArrayList();
                    }
                    tagModels.clear();
                    for (String tag : tagNames) {
                        TagModel tagModel = new TagModel();
                        tagModel.setTagName(tag);
                        tagModels.add(tagModel);
                    }
                    circlePost.setTags(tagModels);
                }
                circlePost.setCreateTime(DeviceUtil.getServerTimeMillis());

                // Both subTitle (null if the title was never edited) and the trimmed subTitleText
                // are passed; the screen leaves right after this call without waiting for the
                // result.
                presenter.publishArticle(circlePost, SessionCache.getAccountKey(), seriesId, subTitle, false, contentText, circleId, needsRefresh, weiboCheckBox.isChecked(), subTitleText, tagNames);
                if (backToMainPage) {
                    presenter.goBack();
                } else {
                    finish();
                }

                KeyboardUtils.hideKeyboard(view);
            }
        });
        navigationBar.setRightView(rightView);
    }

    private void initContentView() {
        //获取传过来的信息
        Intent intent = getIntent();
        seriesId = intent.getStringExtra("seriesID");
        seriesName = intent.getStringExtra("seriesName");
        subTitle = intent.getStringExtra("subtitle");
        contentText = intent.getStringExtra("content");
        richText = intent.getStringExtra("richText");
        weiboChecked = intent.getBooleanExtra("isWeiboCheck", false);
        afterCreateSeries = intent.getBooleanExtra("afterCreateSeries", false);
        useDefaultNextChapterTitle = intent.getBooleanExtra("useDefaultNextChapterTitle", true);
        // A stored draft overrides the subtitle, content and Weibo state that came in the Intent.
        if (circlePost == null && intent.hasExtra("draftModel")) {
            circlePost = (CirclePostModel) intent.getSerializableExtra("draftModel");
            subTitle = circlePost.getSubTitle();
            contentText = circlePost.getRichText();
            weiboChecked = circlePost.isWeiboChecked();
        }


        // An existing post starts with publish selected and restores titleChanged, so readInputs
        // keeps its subtitle instead of nulling it.
        if (circlePost != null) {
            publishNextButton.setSelected(true);
            titleChanged = circlePost.isChangedTitle();
        }

        View view = getLayoutInflater().inflate(R.layout.activity_continue_series, null);

        // 键盘槽
        keyboardBar = (XhsEmoticonsKeyBoardBar) view.findViewById(R.id.layout_publish);
        keyboardBar.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void onSoftPop(int softInputHeight) {
                // While the soft keyboard is up, the share row is hidden and the title switches to
                // the editing text; onSoftClose restores both.
                keyboardBar.showAutoView();

                shareActionLayout.setVisibility(View.GONE);
                navigationBar.setTitle(R.string.publish_title_editing);
                publishNextButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSoftChangeHeight(int softInputHeight) {
            }

            @Override
            public void onSoftClose(int softInputHeight) {
                keyboardBar.hideAutoView();
                shareActionLayout.setVisibility(View.VISIBLE);
                navigationBar.setTitle(R.string.publish_continue_series);
            }
        });

        // 文本输入
        this.titleEdit = (EditText) view.findViewById(R.id.et_title);
        this.contentEdit = (EditText) view.findViewById(R.id.edit_content);
        this.shareActionLayout = (RelativeLayout) view.findViewById(R.id.layout_share_action);
        this.beyondLengthView = (TextView) view.findViewById(R.id.txt_beyond_length);
        // 分享行
        weiboCheckBox = (CheckBox) view.findViewById(R.id.check_weibo);
        weiboCheckBox.setVisibility(View.VISIBLE);

        tagsEditButton = (ImageView) view.findViewById(R.id.iv_edit_tags);
        tagCountView = (TextView) view.findViewById(R.id.tv_tag_count);
        tagsEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TrackUtil.trackEventByIds(R.string.track_eventId_add_tag_within_publish, R.string.track_category_publish, R.string.track_blank);
                // Marks the screen edited as soon as the tag editor opens, even if the user later
                // cancels; the chosen tags arrive in onConfirm.
                edited = true;
                saveDraftButton.setSelected(true);
                TagsEditorLauncher.getInstance().startEditor(ContinueSeriesActivity.this, null, tagNames, ContinueSeriesActivity.this);
            }
        });
        titleEdit.requestFocus();
        KeyboardUtils.showKeyboard(titleEdit);

        // Filling the fields before bindTextWatchers keeps these programmatic setText calls from
        // setting titleChanged or edited.
        fillViews();
        titleEdit.setSelection(titleEdit.getText().length());
        bindTextWatchers();

        // 记录是否分享到微博的勾选状态
        weiboCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edited = true;
                saveDraftButton.setSelected(true);
                // Kept in sync with the box so onBackPressed can compare it with the post's stored
                // Weibo state.
                weiboChecked = weiboCheckBox.isChecked();
            }
        });

        contentView.addView(view);
    }

    private void bindTextWatchers() {
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any title change makes readInputs keep the typed subtitle from now on.
                titleChanged = true;
                edited = true;
                saveDraftButton.setSelected(true);
                updatePublishState();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The publish state is updated before the length hint, so an over-length text
                // still ends with publish deselected.
                updatePublishState();
                String content = contentEdit.getText().toString().trim();
                int textLength = StringUtil.getTextLength(content);
                updateTextLengthHint(textLength);
                edited = true;
                saveDraftButton.setSelected(true);
            }
        });
    }

    private void fillViews() {
        //初始化界面
        if (afterCreateSeries) {
            //创建系列时
            titleEdit.setText("（1）");
        } else {
            if (!TextUtils.isEmpty(subTitle)) {
                titleEdit.setText(subTitle);
                titleEdit.setSelection(subTitle.length());
            }
        }
        if (!TextUtils.isEmpty(contentText)) {
            contentEdit.setText(contentText);
        }
        weiboCheckBox.setChecked(weiboChecked);
        TagsEditorLauncher.setTagCount(tagCountView, tagNames);
    }

    /**
     * Both texts are trimmed. If the Intent carried subtitle "Ch 2" and the user edits only the
     * content, subTitleText becomes "Ch 2" but subTitle becomes null.
     */
    private void readInputs() {
        subTitleText = titleEdit.getText().toString().trim();
        contentText = contentEdit.getText().toString().trim();
        if (titleChanged) {
            subTitle = subTitleText;
        } else {
            subTitle = null;
        }
    }

    /**
     * Publish is shown as ready only when both the trimmed subtitle and the trimmed content are
     * non-empty.
     */
    private void updatePublishState() {
        readInputs();
        if (TextUtils.isEmpty(subTitleText) || TextUtils.isEmpty(contentText)) {
            publishNextButton.setSelected(false);
        } else {
            publishNextButton.setSelected(true);
        }
    }

    @Override
    public void onBackPressed() {
        readInputs();
        // Asks to save only if something changed (or the Weibo box differs from the post's stored
        // state) and there is a subtitle or content; because subTitle is null for an untouched
        // title, the content alone decides then.
        if ((edited || (circlePost != null && weiboChecked != circlePost.isWeiboChecked())) && (!TextUtils.isEmpty(subTitle) || !TextUtils.isEmpty(contentText))) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    private void showSaveDialog() {
        DialogUtil.DialogCallback saveCallback = new DialogUtil.DialogCallback() {
            @Override
            public void onAction() {
                // Fills the model like the save button, but it sets neither circle name nor cover
                // and stores through the presenter via saveCirclePost; either dialog choice then
                // closes the screen.
                if (circlePost == null) {
                    circlePost = new CirclePostModel();
                    circlePost.setId(generatePostId());
                }
                circlePost.setCircleID(circleId);
                circlePost.setSerialID(seriesId);
                circlePost.setType(1);
                circlePost.setTitle(seriesName);
                circlePost.setChangedTitle(titleChanged);
                if (TextUtils.isEmpty(subTitle)) {
                    circlePost.setSubTitle(titleEdit.getText().toString());
                } else {
                    circlePost.setSubTitle(subTitle);
                }
                circlePost.setRichText(contentText);
                circlePost.setWeiboChecked(weiboCheckBox.isChecked());
                if (tagNames != null) {
                    List<TagModel> tagModels = circlePost.getTags();
                    if (circlePost.getTags() == null) {
                        tagModels = new ArrayList();
                    }
                    tagModels.clear();
                    for (String tag : tagNames) {
                        TagModel tagModel = new TagModel();
                        tagModel.setTagName(tag);
                        tagModels.add(tagModel);
                    }
                    circlePost.setTags(tagModels);
                }
                circlePost.setCreateTime(DeviceUtil.getServerTimeMillis());

                saveCirclePost();
                edited = false;
                ToastUtil.showSuccessToast(R.string.save_success);
                EventBus.getDefault().post(new EventPublishStatusCirclePostModel(circlePost, 0));
                finish();
            }
        };
        DialogUtil.DialogCallback dismissCallback = new DialogUtil.DialogCallback() {
            @Override
            public void onAction() {
                finish();
            }
        };
        DialogUtil.showConfirmDialog(this, ResourceUtil.getString(R.string.publish_continue_series), ResourceUtil.getString(R.string.article_back_dialog_message), ResourceUtil.getString(R.string.save),
                ResourceUtil.getString(R.string.unsave), saveCallback, dismissCallback);
    }

    /**
     * Re-reads the fields and stores the draft through the presenter only when the content or the
     * edited subtitle is non-empty.
     */
    public void saveCirclePost() {
        readInputs();
        if (!TextUtils.isEmpty(contentText) || !TextUtils.isEmpty(subTitle)) {
            presenter.saveDraft(circlePost);
        }
    }

    /**
     * Above 23333 counted characters publish is deselected and the excess is shown; for example,
     * length 23400 shows 67.
     */
    protected void updateTextLengthHint(int length) {
        if (length > 23333) {
            publishNextButton.setSelected(false);
            beyondLengthView.setVisibility(View.VISIBLE);
            int num = length - 23333;
            beyondLengthView.setText(String.format(
                    getResources().getString(R.string.edit_text_beyond_length),
                    num));
        } else {
            beyondLengthView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfirm(ArrayList<String> nameList) {
        // Replaces the tag list with the editor's result; the save and publish paths rebuild
        // TagModels from this list.
        tagNames = nameList;
        TagsEditorLauncher.setTagCount(tagCountView, tagNames);
    }

    @Override
    public void onCancel() {

    }

    /**
     * The generated id is cached, so every model created on this screen (draft, then publish) gets
     * the same id.
     */
    private String generatePostId() {
        if (TextUtils.isEmpty(postId)) {
            postId = StringUtil.generateId();
        }
        return postId;
    }

    /**
     * Closes the screen when an EventPublishFinishedModel is delivered on the main thread.
     */
    public void onEventMainThread(EventPublishFinishedModel data) {
        finish();
    }
}
