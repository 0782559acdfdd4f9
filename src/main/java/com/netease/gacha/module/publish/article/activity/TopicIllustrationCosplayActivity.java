/*
 * Screen for publishing a topic, illustration or cosplay post, or a dynamic post when started
 * through launch; each is built from body text, images and tags. onCreate reads the post type and
 * dynamic flag from the intent, then builds the toolbar, views and listeners. After that it either
 * restores a draft passed in the intent or, for types other than 0 with no draft, opens the image
 * picker at once. The chosen images are held in selectedImages and mirrored into imgPickLayout,
 * which is page 1 of the keyboard bar's pop-up area. The publish button's selected state follows
 * the text length and, for the image types, whether any image is chosen.
 */
package com.netease.gacha.module.publish.article.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.keyboard.utils.EmoticonsUtils;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.EmoticonsEditText;
import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker.ImagePickerCallback;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.util.tagseditor.TagsEditor;
import com.netease.gacha.common.util.tagseditor.TagsEditor.TagsEditorListener;
import com.netease.gacha.common.util.text.NumberFormatter;
import com.netease.gacha.common.view.emoji.gachacomment.EcyCommentTopKeyboardBar;
import com.netease.gacha.module.image.model.ImageEventModel;
import com.netease.gacha.module.publish.article.model.DraftTopicModel;
import com.netease.gacha.module.publish.article.presenter.ITopicIllustrationPresenter;
import com.netease.gacha.module.publish.article.presenter.TopicIllustrationPresenter;
import com.netease.gacha.module.publish.article.view.ImgPickLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TopicIllustrationCosplayActivity extends PublishBaseActionBarActivity<ITopicIllustrationPresenter> implements ImagePickerCallback, TagsEditorListener {

    /**
     * Starts as an empty list and is replaced, not edited, whenever a new selection arrives.
     * onContentLengthChanged and onImagePickCancel read its size.
     */
    List<PhotoInfo> selectedImages = new LinkedList<>();
    DraftTopicModel draftTopic;
    EcyCommentTopKeyboardBar topKeyboardBar;
    ArrayList<String> tagNames;
    ImgPickLayout imgPickLayout;
    private TextView tagCountView;
    private RelativeLayout tagsLayout;
    boolean isDynamic = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxLength = 233;
        Intent intent = getIntent();
        // Falls back to the postType already held by the base class when the extra is absent, as
        // it is with launch. Only types 0, 2 and 3 set a title; any other value leaves title as it
        // was.
        postType = intent.getIntExtra("postType", postType);
        // Read before publish() runs, because publish() uses it to change the hint and to hide the
        // tag row.
        isDynamic = intent.getBooleanExtra("isDynamic", false);
        switch (postType) {
            case 0:
                title = getResources().getString(R.string.publish_title_topic);
                break;
            case 2:
                title = getResources().getString(R.string.publish_title_illustration);
                break;
            case 3:
                title = getResources().getString(R.string.publish_title_cosplay);
                break;
        }

        initToolbar();
        publish();
        bindListeners();

        // Only the image step below depends on the list being non-empty. The publish button is
        // marked selected for any draft, whatever it contains.
        draftTopic = (DraftTopicModel) intent.getSerializableExtra("draft");
        // A draft restores circle, text and tags. Images are restored only when the draft has
        // at least one image.
        if (draftTopic != null) {
            circleId = draftTopic.getCircleId();
            EmoticonsRexgexUtils.setContent(activity, contentEdit, draftTopic.getRichText());
            if (draftTopic.getTagNames() != null) {
                tagNames = draftTopic.getTagNames();
                TagsEditor.bindTags(tagCountView, tagNames);
            }

            if (draftTopic.getImagesList() != null && draftTopic.getImagesList().size() > 0) {
                selectedImages = draftTopic.getImagesList();
                imgPickLayout.setImgs(selectedImages);
                keyboardBar.show(1);// SHOW IMAGES
            }
            publishButton.setSelected(true);
        } else if (postType != 0)
            openImagePicker();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        actionBar.setBackButtonClick(new TopicBackClickListener(this));
        publishButton.setOnClickListener(new TopicPublishClickListener(this));
    }

    @Override
    protected void publish() {
        View view = (View) getLayoutInflater().inflate(R.layout.activity_publish_topic_illustration_cosplay, null);

        topKeyboardBar = new EcyCommentTopKeyboardBar(this);
        topKeyboardBar.setOnKeyBoardBarViewListener(new KeyBoardBarViewListener(this));

        keyboardBar = (XhsEmoticonsKeyBoardBar) view.findViewById(R.id.layout_publish);
        // The top bar is created in code rather than taken from the layout, then attached to the
        // keyboard bar. The tag row is looked up inside this top bar, not in the inflated view.
        keyboardBar.bindTopKeyboardBar(topKeyboardBar);

        contentEdit = (EmoticonsEditText) view.findViewById(R.id.edit_tic_content);
        if (isDynamic)
            contentEdit.setHint(R.string.publish_dynamic_hint);
        topKeyboardBar.bindEditText(contentEdit);

        lengthHint = (TextView) view.findViewById(R.id.txt_beyond_length);

        // sub view 1 is the image picker, sub view 0 the emoticon keyboard
        imgPickLayout = (ImgPickLayout) keyboardBar.getKeyboardPopSubView(1);
        imgPickLayout.bindActivity((TopicIllustrationCosplayActivity) activity);
        imgPickLayout.setImgPickItemSize();
        EmoticonKeyboardView emoticonKeyboardView = (EmoticonKeyboardView) keyboardBar.getKeyboardPopSubView(0);
        emoticonKeyboardView.setBuilder(EmoticonsUtils.getBuilder(this), (float) (1.0 / 3));
        emoticonKeyboardView.getEmoticonsPageView().addIViewListener(new EmoticonsIViewListener(this));

        tagNames = new ArrayList<>();
        tagsLayout = (RelativeLayout) topKeyboardBar.findViewById(R.id.rl_edit_tags);
        tagCountView = (TextView) topKeyboardBar.findViewById(R.id.tv_tag_count);
        // For dynamic posts the tag row is hidden and gets no click listener, so tagNames stays
        // the empty list created above.
        if (!isDynamic)

        {
            tagsLayout.setOnClickListener(new TopicTagsClickListener(this));
            TagsEditor.bindTags(tagCountView, tagNames);
        } else {
            tagsLayout.setVisibility(View.GONE);
        }

        contentLayout.addView(view);
    }

    @Override
    protected void initViews() {
        // The views are built in publish(), which onCreate calls; nothing more is set up here.
    }

    @Override
    public void onTagsChanged(ArrayList<String> tags) {
        this.tagNames = tags;
        TagsEditor.bindTags(tagCountView, tagNames);
    }

    @Override
    public void onTagsEditFinished() {
    }

    @Override
    protected void bindListeners() {
        // imgPickLayout is assigned in publish(), which is why onCreate calls publish() before
        // bindListeners().
        super.bindListeners();
        imgPickLayout.setOnImagesChangedListener(new ImagesChangedListener(this));
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    protected void handleBack() {
        //回退时若存在图片或正文内容, 弹出退出询问框
        if (NumberFormatter.getLength(contentEdit.getText().toString()) != 0 || imgPickLayout.getImgsCount() != 0) {
            QuitListener quitListener = new QuitListener(this);
            DialogUtils.showDialog(this, title, getResources().getString(R.string.tic_back_dialog_message), ResourceUtil.getString(R.string.quit), ResourceUtil.getString(R.string.cancel), quitListener, null);
        } else {
            activity.finish();
        }
    }

    @Override
    protected void onContentLengthChanged(int length) {
        // Type 0 needs 1 to 233 characters and ignores images. Other types need at least one image
        // and at most 233 characters, so empty text is allowed. For example, type 2 with 0
        // characters and one image is enabled, but with no image it is disabled. A 234-character
        // text disables every type.
        if (postType == 0 && (length == 0 || length > maxLength)) {
            publishButton.setSelected(false);
        } else if (postType != 0 && (selectedImages.size() == 0 || length > maxLength)) {
            publishButton.setSelected(false);
        } else
            publishButton.setSelected(true);
    }

    @Override
    protected void initPresenter() {
        presenter = new TopicIllustrationPresenter(this);
    }

    /**
     * Takes the event's image list as the new selection. When that list is empty, the pop-up panel
     * is hidden before the layout is refreshed.
     */
    public void onEvent(ImageEventModel mImageEventModel) {
        selectedImages = mImageEventModel.getmImagesList();
        if (selectedImages.size() == 0) {
            keyboardBar.hideAutoView();
        }
        imgPickLayout.setImgs(selectedImages);
    }

    public void openImagePicker() {
        // Hands the current selection to the picker with this activity as the callback, so the
        // result comes back through onImagesPicked or onImagePickCancel.
        ImagePicker.getInstance().pickImages(
                activity,
                null,
                selectedImages,
                true,
                9,
                false,
                getResources().getString(R.string.publish_img_picker_title),
                this);
    }

    @Override
    public void onImagesPicked(@Nullable AlbumInfo albumInfo, List<PhotoInfo> imgList) {
        // Opens the pop-up area on page 1, the image page, before showing the new selection there.
        // The picked list replaces the old selection outright.
        keyboardBar.showAutoView();
        keyboardBar.show(1);
        selectedImages = imgList;
        imgPickLayout.setImgs(selectedImages);
        imgPickLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImagePickCancel() {
        // A cancel keeps any earlier selection; the panel is closed only when the selection is
        // empty.
        if (selectedImages.size() == 0) {
            keyboardBar.hideAutoView();
        }
    }

    /**
     * Starts the screen as a dynamic post. Only isDynamic is put in the intent, so postType keeps
     * its default and no draft is restored.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, TopicIllustrationCosplayActivity.class);
        intent.putExtra("isDynamic", true);
        context.startActivity(intent);
    }
}
