/*
 * Lets the user compose an illustration, cosplay or topic post (post types 2, 3 and 7), or edit an
 * existing one, and then either hands it to SelectCirclePublishActivity or publishes it directly.
 * onCreate reads the intent extras, then calls initPublishBar, initData and bindListeners in that
 * order: the later steps use views that initData creates. After that, a draft or an immediate
 * image picker may fill the screen. The images list, tagNames, song, originalImage and the
 * publishing flag are shared state. They are changed by picker callbacks, activity results and the
 * tag editor, and read when the publish button builds the CirclePostModel. contentWatcher
 * re-renders mention colors and emoticon images whenever the content length changes.
 */
package com.netease.gacha.module.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.keyboard.utils.EmoticonsUtils;
import com.keyboard.utils.imageloader.ImageLoader;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.EmoticonsEditText;
import com.keyboard.view.I.IView;
import com.keyboard.view.VerticalImageSpan;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.util.tagseditor.TagsEditorLauncher;
import com.netease.gacha.common.view.emoji.gachapublish.EcyPublishTopKeyboardBar;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.image.activity.SelfImgFullScreenActivity;
import com.netease.gacha.module.image.model.ImageEventModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.AudioModel;
import com.netease.gacha.module.publish.presenter.TopicIllustrationPresenter;
import com.netease.gacha.module.publish.presenter.TopicIllustrationView;
import com.netease.gacha.module.publish.model.DraftTopicModel;
import com.netease.gacha.module.publish.model.EventPublishFinishedModel;
import com.netease.gacha.module.publish.model.MusicModel;
import com.netease.gacha.module.publish.model.SongModel;
import com.netease.gacha.module.publish.view.pickedimagepreview.PickedImagePreviewLayout;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.PickedImageViewHolder;
import com.netease.gacha.network.ResultCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Publishing screen that also serves as the image picker listener and the tag editor callback, so
 * picks and tag edits come back through onImagesPicked, onPickCancelled, onConfirm and onCancel.
 */
public class TopicIllustrationCosplayActivity extends PublishBaseActionBarActivity<TopicIllustrationView> implements ImagePicker.ImagePickListener, TagsEditorLauncher.TagsEditorCallback {
    private PickedImagePreviewLayout pickedImageLayout;
    /**
     * The field is reassigned, not refilled, by onImagesPicked, onEvent and draft loading. Only
     * edit mode in initData clears it and fills it in place with server image ids.
     */
    private List<PhotoInfo> images = new LinkedList<>();
    private boolean isDynamic = false;
    private CirclePostModel circlePost;
    private boolean isEdit = false;
    /**
     * May arrive null from the intent. initData replaces null with an empty list, and the publish
     * click iterates it without a null check, so that replacement must happen before any publish.
     */
    private ArrayList<String> tagNames;

    private ImageView editTagsButton, atButton, musicButton;
    private TextView tagCountView;
    private TextView musicCountView;

    /**
     * Set just before launching the friends list or music activities. onResume then collapses the
     * keyboard panel once and clears the flag.
     */
    private boolean returningFromPicker = false;


    private LinearLayout contentLayout;

    private GestureDetector gestureDetector;
    /**
     * Makes setupGestureListeners install its detectors only on the first image pick, not on every
     * later pick.
     */
    private boolean gestureListenerSet = false;
    private boolean anonymous = false;
    /**
     * Blocks a second direct topic publish from repeated taps. Only an anonymous publish error
     * sets it back to false. While true, requestLeave exits without the discard dialog.
     */
    private boolean publishing = false;


    private EmoticonsEditText titleEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content length limit checked by onLengthChanged and by the publish click, both only for
        // non-topic posts.
        maxLength = 233;
        Intent intent = getIntent();

        // Falls back to the value limitType already holds when the extra is absent.
        limitType = intent.getIntExtra("postType", limitType);
        isDynamic = intent.getBooleanExtra("isDynamic", false);
        circlePost = (CirclePostModel) getIntent().getSerializableExtra("circlePostModel");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        anonymous = getIntent().getBooleanExtra("anonymous", false);
        tagNames = intent.getStringArrayListExtra("tagNames");
        // Edit mode requires the circlePostModel extra, because it is dereferenced here and again
        // in initData.
        if (isEdit) {
            circleId = circlePost.getCircleID();
        }
        // Only types 2, 3 and 7 pick a title here. Any other type keeps whatever title was set
        // before. Anonymous only changes the title for new topics, never for edits.
        switch (limitType) {
            case 2:
                title = isEdit ? getResources().getString(R.string.edit_title_illustration) : getResources().getString(R.string.publish_title_illustration);
                break;
            case 3:
                title = isEdit ? getResources().getString(R.string.edit_title_cosplay) : getResources().getString(R.string.publish_title_cosplay);
                break;
            case 7:
                title = isEdit ? getResources().getString(R.string.edit_title_topic) : getResources().getString(R.string.publish_title_topic);
                if (!isEdit && anonymous) {
                    title = getResources().getString(R.string.publish_title_topic_anonymous);
                }
                break;
        }

        // Order matters. initData creates contentEdit, pickedImageLayout and keyboardBar, which
        // bindListeners and measureLineHeight use, and initPublishBar sets up publishNextButton
        // before initData's listeners touch it.
        initPublishBar();
        initData();
        bindListeners();

        // Emoticon images in the content are drawn as squares one text line high. contentWatcher
        // reads these three fields.
        lineHeight = measureLineHeight();
        emojiWidth = lineHeight;
        emojiHeight = lineHeight;

        // A saved draft overrides circleId, the content, the tags and the images. When the draft
        // has images, the keyboard bar opens panel 1 so they are visible.
        draft = (DraftTopicModel) intent.getSerializableExtra("draft");
        if (draft != null) {
            circleId = draft.getCircleId();
            EmoticonsRexgexUtils.setContent(activity, contentEdit, draft.getRichText());
            if (draft.getTagNames() != null) {
                tagNames = draft.getTagNames();
                TagsEditorLauncher.setTagCount(tagCountView, tagNames);
            }
            if (draft.getImagesList() != null && draft.getImagesList().size() > 0) {
                images = draft.getImagesList();
                pickedImageLayout.setImages(images, false);
                keyboardBar.show(1);
            }
        } else if (limitType != 7 && !isEdit) {
            onPublish();
        }

    }

    @Override
    protected void initPresenter() {
        presenter = new TopicIllustrationPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Collapses the panel only when coming back from a launched picker activity. The preview
        // height is then refit to the current keyboard state.
        if (returningFromPicker) {
            keyboardBar.hideAutoView();
        }
        updateImageLayoutHeight(keyboardBar.getKeyboardState());
        returningFromPicker = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Refits the preview height as the screen goes to the background, after resetting the
        // input window token.
        KeyboardUtils.resetInputWindowToken(TopicIllustrationCosplayActivity.this);
        updateImageLayoutHeight(keyboardBar.getKeyboardState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard and resets the input window token so neither outlives this
        // activity.
        KeyboardUtils.hideKeyboard(TopicIllustrationCosplayActivity.this);
        KeyboardUtils.resetInputWindowToken(TopicIllustrationCosplayActivity.this);
    }

    @Override
    protected void initPublishBar() {
        // Adds leave handling to the navigation back button, and turns the next button into a
        // direct publish button for topics. Its click checks the inputs, fills circlePost, and
        // then routes it onward.
        super.initPublishBar();
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLeave();
            }
        });
        if (limitType == 7) {
            publishNextButton.setText(R.string.publish);
        }
        publishNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The length is measured on trimmed content. Example: with maxLength 233, a length
                // of 240 fails for non-topic posts, and the toast reports 7 characters too many.
                String content = contentEdit.getText().toString().trim();
                int length = StringUtil.getTextLength(content);
                int titleLength = 0;
                if (limitType == 7) {
                    titleLength = StringUtil.getTextLength(titleEditText.getText().toString().trim());
                }
                // Checks run in this order and stop at the first failure: a topic needs a
                // non-empty title; other types need at least one picked image, then content within
                // maxLength.
                if (limitType == 7 && titleLength == 0) {
                    ToastUtil.showErrorToast(getString(R.string.publish_topic_tip));
                } else if (limitType != 7 && pickedImageLayout.getImageCount() == 0) {
                    ToastUtil.showErrorToast(R.string.tic_toast_no_pic);
                } else if (limitType != 7 && length > maxLength) {
                    ToastUtil.showErrorToast(String.format(ResourceUtil.getString(R.string.edit_text_beyond_length), length - maxLength));
                } else {
                    // Editing only replaces the rich text and keeps every other field of the
                    // loaded post. A new post gets its type, text, images and creation time from
                    // this screen.
                    if (isEdit) {
                        circlePost.setRichText(content);
                    } else {
                        // Reuses a circlePost passed in the intent, so an id is only created when
                        // none came in.
                        if (circlePost == null) {
                            circlePost = new CirclePostModel();
                            circlePost.setId(StringUtil.createId());
                        }
                        circlePost.setType(limitType);
                        circlePost.setRichText(content);
                        circlePost.setImagesList(images);
                        if (limitType != 7) {
                            circlePost.setWeiboChecked(topKeyboardBar.isWeiboChecked());
                        }
                        circlePost.setCreateTime(DeviceUtil.getServerTimeMillis());
                    }
                    // Reuses the post's tag list when there is one, otherwise a new list. It is
                    // cleared first, so tagNames fully replaces the tags rather than adding to
                    // them.
                    List<TagModel> tags = circlePost.getTags();
                    if (circlePost.getTags() == null) {
                        tags = new ArrayList<>();
                    }
                    tags.clear();
                    for (String t : tagNames) {
                        TagModel tagModel = new TagModel();
                        tagModel.setTagName(t);
                        tags.add(tagModel);
                    }
                    circlePost.setTags(tags);
                    circlePost.setOriginalImage(originalImage);

                    // Non-topic posts go on to circle selection with the prepared model. Topics
                    // are finished here, with untrimmed rich text, the anonymous flag, the trimmed
                    // title and any chosen song.
                    if (limitType != 7) {
                        SelectCirclePublishActivity.startWithCirclePost(v.getContext(), circleId, circlePost, isEdit);
                    } else {
                        circlePost.setRichText(contentEdit.getText().toString());
                        circlePost.setIsAnonymous(anonymous);
                        circlePost.setTitle(titleEditText.getText().toString().trim());
                        if (song != null) {
                            circlePost.setMusic(new MusicModel(song));
                            circlePost.setAudio(new AudioModel(song));
                        }
                        // The guard sits after the model fields are set, so a repeat tap rewrites
                        // the same fields but never publishes twice.
                        if (publishing) {
                            return;
                        }
                        publishing = true;
                        // A named topic finishes right away without waiting for a result. An
                        // anonymous topic only finishes on success, and an error re-enables
                        // publishing.
                        if (!anonymous) {//发布话题
                            TrackUtil.trackEventByIds(R.string.track_eventId_topic_publish_button, R.string.track_category_publish,R.string.track_blank);
                            PostActions.publishPost(circlePost, false, (ResultCallback) null);
                            finish();
                        } else {
                            TrackUtil.trackEventByIds(R.string.track_eventId_anonymoustopic_publish_button, R.string.track_category_publish,R.string.track_blank);
                            PostActions.publishPost(circlePost, false, new ResultCallback() {
                                @Override
                                public void onSuccess(Object data) {
                                    finish();
                                }

                                @Override
                                public void onError(int errorCode, String hint) {
                                    publishing = false;
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the layout that matches the type and anonymity, then wires the title field for
     * topics, the keyboard bar and its top bar, the content editor, the image preview, edit-mode
     * prefill, the emoticon panel, and the tag, mention and music buttons.
     */
    @Override
    protected void initData() {
        LayoutInflater inflater = getLayoutInflater();
        View rootView;
        if (limitType != 7) {
            rootView = inflater.inflate(R.layout.activity_publish_topic_illustration_cosplay, null);
        } else {
            if (anonymous) {
                rootView = inflater.inflate(R.layout.activity_publish_topic_anonymous, null);
                // The anonymous topic screen uses a gray bar with white title text and no
                // separator line.
                navigationBarContainer.setBackgroundResource(R.color.gray_43);
                navigationBar.setTitleColor(Color.WHITE);
                publishButtonsView.setBackgroundResource(R.color.gray_43);
                navigationBar.setSepLineVisible(false);
            } else {
                rootView = inflater.inflate(R.layout.activity_publish_topic, null);
            }
            titleEditText = (EmoticonsEditText) rootView.findViewById(R.id.edit_topic_title);
            titleEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int titleLength = StringUtil.getTextLength(titleEditText.getText().toString().trim());
                    // For topics the publish button's selected state depends only on the title.
                    // Example: a title whose length is between 1 and 30 enables it; 0 or 31
                    // disables it.
                    if (titleLength != 0 && titleLength <= 30) {
                        publishNextButton.setSelected(true);
                    } else {
                        publishNextButton.setSelected(false);
                    }
                }
            });
            // Caps the title at 60 units as measured by StringUtil.getCharLength. keep is the room
            // left after removing the range being replaced. Example: a 58-unit title with a 4-unit
            // insert gives keep 2, so only the prefix of the insert that fits 2 units is kept.
            // Returning an empty string rejects the insert, and returning null accepts it
            // unchanged.
            titleEditText.setFilters(new InputFilter[]{new InputFilter() {
                private int maxLength = 60;

                @Override
                public CharSequence filter(CharSequence source, int sourceStart, int sourceEnd, Spanned dest, int destStart, int destEnd) {
                    int keep = maxLength - (StringUtil.getCharLength(dest.toString()) - (destEnd - destStart));
                    Logger.logWarning("filter", source + "," + sourceStart + "," + sourceEnd + "," + dest + "," + destStart + "," + destEnd + ":keep" + keep);
                    if (keep <= 0) {
                        return "";
                    } else if (keep >= StringUtil.getCharLength(source.toString())) {
                        return null; // keep original
                    } else {
                        keep = StringUtil.getIndexForLength(source.toString(), keep);
                        return source.subSequence(sourceStart, sourceStart + keep);
                    }
                }
            }});
        }
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_xekbb_content);

        // The top bar is told whether this is a topic and whether it is anonymous. Its
        // keyboard-state callback refits the image preview.
        topKeyboardBar = new EcyPublishTopKeyboardBar(this, limitType == 7, anonymous);
        topKeyboardBar.setOnKeyBoardBarViewListener(new EcyPublishTopKeyboardBar.KeyboardBarListener() {
            @Override
            public void onKeyboardStateChanged(int state, int keyboardHeight) {
                updateImageLayoutHeight(state);
            }

            @Override
            public void onImageButtonClick() {
                // In edit mode the image button does not open the picker, which matches
                // setImgBtnStatusFalse below. For topics, the add-image event is still tracked as
                // normal or anonymous.
                if (!isEdit) {
                    keyboardBar.hideAutoView();
                    onPublish();
                }
                if (limitType == 7) {//添加图片
                    if (!anonymous) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_add_pic, R.string.track_category_publish,R.string.track_normal_topic);
                    } else {
                        TrackUtil.trackEventByIds(R.string.track_eventId_add_pic, R.string.track_category_publish,R.string.track_anonymous_topic);
                    }
                }
            }

            @Override
            public void onExtraButtonClick() {
                keyboardBar.hideAutoView();
            }
        });
        keyboardBar = (XhsEmoticonsKeyBoardBar) rootView.findViewById(R.id.layout_publish);
        keyboardBar.bindTopKeyboardBar(topKeyboardBar);

        contentEdit = (EmoticonsEditText) rootView.findViewById(R.id.edit_tic_content);

        // Topics turn emoji input off after a 500 ms delay, then follow the content field's focus.
        // The mention button is enabled only while the content field has focus, and only for named
        // topics.
        if (limitType == 7) {
            topKeyboardBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    topKeyboardBar.setEmojiEnable(false);
                }
            }, 500);
            contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!anonymous) {
                        atButton.setEnabled(hasFocus);
                    }
                    topKeyboardBar.setEmojiEnable(hasFocus);
                }
            });
        }

        // Attached before edit or draft text is set, so loaded content also gets its mention
        // colors and emoticon images.
        contentEdit.addTextChangedListener(contentWatcher);
        if (isDynamic) {
            contentEdit.setHint(R.string.publish_dynamic_hint);
        }
        topKeyboardBar.setEditText(contentEdit);
        beyondLengthText = (TextView) rootView.findViewById(R.id.txt_beyond_length);
        pickedImageLayout = new PickedImagePreviewLayout(this, this);
        LinearLayout.LayoutParams pickedImageButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pickedImageButtonParams.gravity = Gravity.BOTTOM;
        // Only new non-topic posts hand their image list to the preview here. Edit mode fills it
        // below, and topics get images after a pick or from a draft.
        if ((limitType != 7 && !isEdit)) {
            pickedImageLayout.setImages(images, false);
        }
        // Inserted as the third child of the content layout, pinned to the bottom.
        contentLayout.addView(pickedImageLayout, 2, pickedImageButtonParams);

        // Edit mode pre-fills the text, and the title for topics. It marks the publish button
        // ready and rebuilds the image list from the post's server image ids, each marked as an
        // edit image.
        if (isEdit) {
            topKeyboardBar.setImgBtnStatusFalse();
            topKeyboardBar.setWeiBoIconVisible(false);
            EmoticonsRexgexUtils.setContent(activity, contentEdit, circlePost.getRichText());
            if (limitType == 7) {
                titleEditText.setText(circlePost.getTitle());
            }
            publishNextButton.setSelected(true);
            contentEdit.requestFocus();

            if (circlePost.getImagesID() != null && circlePost.getImagesID().length > 0) {
                String[] imagesID = circlePost.getImagesID();
                images.clear();
                for (int i = 0; i < imagesID.length; i++) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setCircleModelImageId(imagesID[i]);
                    photoInfo.setEdit(true);
                    images.add(photoInfo);
                }
                pickedImageLayout.setImages(images, true);
            }

        }
        // Keyboard popup view 0 is the emoticon panel. Its item, page and display callbacks are
        // left empty.
        EmoticonKeyboardView emoticonKeyboardView = (EmoticonKeyboardView) keyboardBar.getKeyboardPopSubView(0);
        emoticonKeyboardView.setBuilder(EmoticonsUtils.getBuilder(this), 1f / 3);
        emoticonKeyboardView.getEmoticonsPageView().addIViewListener(new IView() {
            @Override
            public void onItemClick(EmoticonBean bean) {
            }

            @Override
            public void onPageChangeTo(int position) {
            }

            @Override
            public void onItemDisplay(EmoticonBean bean) {
            }
        });
        // In edit mode the post's tag names are appended to whatever tagNames already holds,
        // including names from the intent extra.
        if (tagNames == null) {
            tagNames = new ArrayList<>();
        }
        if (isEdit && circlePost.getTags() != null) {
            for (TagModel tagModel : circlePost.getTags()) {
                tagNames.add(tagModel.getTagName());
            }
        }

        editTagsButton = (ImageView) topKeyboardBar.findViewById(R.id.iv_edit_tags);
        atButton = (ImageView) topKeyboardBar.findViewById(R.id.btn_get_at);
        musicButton = (ImageView) topKeyboardBar.findViewById(R.id.btn_get_music);
        tagCountView = (TextView) topKeyboardBar.findViewById(R.id.tv_tag_count);
        musicCountView = (TextView) topKeyboardBar.findViewById(R.id.tv_music_count);
        // When isDynamic is set, the tag button is hidden and the tag, mention and music buttons
        // are not wired.
        if (!isDynamic) {
            editTagsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (limitType != 7) {
                        TrackUtil.trackEventByIds(R.string.track_eventId_add_tag_within_publish, R.string.track_category_publish,R.string.track_blank);
                    } else {
                        if (!anonymous) {
                            TrackUtil.trackEventByIds(R.string.track_eventId_add_tag_within_publish, R.string.track_category_publish,R.string.track_normal_topic);
                        } else {
                            TrackUtil.trackEventByIds(R.string.track_eventId_add_tag_within_publish, R.string.track_category_publish,R.string.track_anonymous_topic);
                        }
                    }
                    keyboardBar.hideAutoView();
                    // Collapses the panel before opening the tag editor. The editor's result comes
                    // back through onConfirm, and cancelling it changes nothing.
                    TagsEditorLauncher.getInstance().startEditor(TopicIllustrationCosplayActivity.this, null, tagNames, TopicIllustrationCosplayActivity.this);
                }
            });
            TagsEditorLauncher.setTagCount(tagCountView, tagNames);
            if (limitType == 7) {
                if (!anonymous) {
                    // Starts disabled. The content field's focus listener turns it on while the
                    // content is focused.
                    atButton.setEnabled(false);
                    atButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            returningFromPicker = true;
                            if (limitType == 7) {
                                if (!anonymous) {
                                    TrackUtil.trackEventByIds(R.string.track_eventId_add_friend, R.string.track_category_publish,R.string.track_normal_topic);
                                } else {
                                    TrackUtil.trackEventByIds(R.string.track_eventId_add_friend, R.string.track_category_publish,R.string.track_anonymous_topic);
                                }
                            }
                            FriendsListActivity.start(TopicIllustrationCosplayActivity.this, 11);
                        }
                    });
                }
                // With no song chosen, the music list opens; with a song, its detail screen opens.
                // Both use request code 12, so either result resets song in onActivityResult.
                musicButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        returningFromPicker = true;
                        if (song == null) {
                            if (limitType == 7) {
                                if (!anonymous) {
                                    TrackUtil.trackEventByIds(R.string.track_eventId_add_music, R.string.track_category_publish,R.string.track_normal_topic);
                                } else {
                                    TrackUtil.trackEventByIds(R.string.track_eventId_add_music, R.string.track_category_publish,R.string.track_anonymous_topic);
                                }
                            }
                            MusicListActivity.start(TopicIllustrationCosplayActivity.this, 12);
                        } else {
                            SongDetailActivity.start(TopicIllustrationCosplayActivity.this, song, 12);
                        }
                    }
                });
            }
        } else {
            editTagsButton.setVisibility(View.GONE);
        }
        contentView.addView(rootView);

    }

    /**
     * Sizes the preview height from the row count, with 3 images per row and at most 3 rows. Edit
     * mode uses ceil(n/3) with at least 1 row; new posts use n/3+1, so 3 images take 2 rows, and a
     * topic with no images takes 0. With no keyboard panel the full grid is shown; with a panel
     * open the preview shrinks to about 1 or 4/3 image widths minus 80, or to 0 when there are no
     * images.
     */
    private void updateImageLayoutHeight(int state) {
        int rows;
        if (isEdit) {
            if (images.size() == 0) {
                rows = 1;
            } else {
                rows = (images.size() - 1) / 3 + 1;
            }
        } else {
            rows = images.size() / 3 + 1;
            if (limitType == 7 && images.size() == 0) {
                rows = 0;
            }
        }
        if (rows > 3) {
            rows = 3;
        }

        final ViewGroup.LayoutParams params = pickedImageLayout.getLayoutParams();
        Rect rectg = new Rect();
        contentLayout.getGlobalVisibleRect(rectg);
        Rect rectl = new Rect();
        contentLayout.getLocalVisibleRect(rectl);

        if (state == XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
            params.height = rows * PickedImageViewHolder.IMAGE_WIDTH + (rows + 1) * PickedImagePreviewLayout.ITEM_SPACING;
        } else if (images.size() == 0) {
            params.height = 0;
        } else {
            params.height = (int) ((rows > 1 ? 1.3333333333333333 : 1.0) * PickedImageViewHolder.IMAGE_WIDTH + 2 * PickedImagePreviewLayout.ITEM_SPACING) - 80;
        }
        pickedImageLayout.setLayoutParams(params);
    }

    /**
     * Replaces tagNames with the list the tag editor returns and refreshes the count badge.
     */
    @Override
    public void onConfirm(ArrayList<String> tagNames) {
        this.tagNames = tagNames;
        TagsEditorLauncher.setTagCount(tagCountView, this.tagNames);
    }

    @Override
    public void onCancel() {

    }

    /**
     * Once pickedImageLayout exists, a change in the image count selects the publish button
     * (non-topic) or shows and hides the preview (topic), then refits its height.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        pickedImageLayout.setPickedImageListener(new PickedImagePreviewLayout.PickedCountListener() {
            @Override
            public void onPickedCountChanged(int count) {
                if (limitType != 7) {
                    if (count == 0) {
                        publishNextButton.setSelected(false);
                    } else {
                        publishNextButton.setSelected(true);
                    }
                } else {
                    pickedImageLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                }
                updateImageLayoutHeight(keyboardBar.getKeyboardState());
            }
        });
    }

    @Override
    public void onBackPressed() {
        requestLeave();
    }

    /**
     * Edit mode exits straight away only when the current content equals the post's original rich
     * text; otherwise the user must confirm discarding. A new post asks for confirmation only when
     * content, images, a topic title or a song exist and no publish is in progress.
     */
    @Override
    protected void requestLeave() {
        if (isEdit) {
            if (circlePost.getRichText() != null && circlePost.getRichText().equals(contentEdit.getText().toString())) {
                activity.finish();
            } else {
                DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        activity.finish();
                    }
                };
                DialogUtil.showConfirmDialog(TopicIllustrationCosplayActivity.this, title, getResources().getString(R.string.tic_back_dialog_message),
                        ResourceUtil.getString(R.string.quit), ResourceUtil.getString(R.string.cancel), callback, null);
            }
        } else {
            if (!publishing && (StringUtil.getTextLength(contentEdit.getText().toString()) != 0 || pickedImageLayout.getImageCount() != 0 || (limitType == 7 && StringUtil.getTextLength(titleEditText.getText().toString()) != 0) || song != null)) {
                DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        activity.finish();
                    }
                };
                DialogUtil.showConfirmDialog(TopicIllustrationCosplayActivity.this, title, getResources().getString(R.string.tic_back_dialog_message),
                        ResourceUtil.getString(R.string.quit), ResourceUtil.getString(R.string.cancel), callback, null);
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Called with the new content length. It only affects non-topic posts, which need an image and
     * content within maxLength; for topics the title watcher drives the button.
     */
    @Override
    protected void onLengthChanged(int length) {
        if (limitType != 7 && (images.size() == 0 || length > maxLength)) {
            publishNextButton.setSelected(false);
        } else if (limitType != 7) {
            publishNextButton.setSelected(true);
        }
    }

    /**
     * Takes the image list from the event as the new selection. An empty list also collapses the
     * keyboard panel.
     */
    public void onEvent(ImageEventModel imageEventModel) {
        images = imageEventModel.getmImagesList();
        if (images.size() == 0) {
            keyboardBar.hideAutoView();
        }
        pickedImageLayout.setImages(images, false);
    }

    /**
     * Opens the local image picker seeded with the current images and the originalImage choice.
     * Results return through onImagesPicked or onPickCancelled.
     */
    @Override
    public void onPublish() {
        ImagePicker.getInstance().pickLocalFromActivity(activity, null, images,
                true, 9, true, getResources().getString(R.string.publish_img_picker_title), this, originalImage);
    }

    /**
     * Opens the full-screen viewer on the whole image list, positioned at the tapped photo.
     */
    @Override
    public void onPhotoSelected(PhotoInfo info) {
        Intent intent = new Intent(TopicIllustrationCosplayActivity.this, SelfImgFullScreenActivity.class);
        intent.putExtra("images", (Serializable) images);
        intent.putExtra("index", images.indexOf(info));
        startActivity(intent);
    }

    /**
     * Stores the picked list and the original-image choice, refreshes the preview and its height,
     * and installs the gesture handling on the first pick.
     */
    @Override
    public void onImagesPicked(@Nullable AlbumInfo info, List<PhotoInfo> list, boolean originalImage) {
        images = list;
        this.originalImage = originalImage;
        pickedImageLayout.setImages(images, false);
        updateImageLayoutHeight(keyboardBar.getKeyboardState());
        setupGestureListeners();
    }

    /**
     * Collapses the panel only when nothing is selected. An earlier selection stays on screen
     * otherwise.
     */
    @Override
    public void onPickCancelled() {
        if (images.size() == 0) {
            keyboardBar.hideAutoView();
        }
    }

    /**
     * Installs two detectors that collapse the keyboard panel. One sits on the image RecyclerView:
     * with no panel open it ignores touches; with a panel open, onDown returning true makes the
     * RecyclerView intercept the gesture, and a scroll or fling collapses the panel. The other
     * watches the content field.
     */
    private void setupGestureListeners() {
        if (gestureListenerSet == false) {
            Log.i("gesture", "setOnGestureListener()");
            gestureListenerSet = true;
            GestureDetector.OnGestureListener listener = new GestureDetector.OnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    Log.i("gesture", "onDown");
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                    Log.i("gesture", "onShowPress");
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Log.i("gesture", "");
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    Log.i("gesture", "onScroll");
                    keyboardBar.hideAutoView();
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    Log.i("gesture", "onLongPress");
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    Log.i("gesture", "onFling");
                    keyboardBar.hideAutoView();
                    return true;
                }
            };
            gestureDetector = new GestureDetector(this, listener) {
                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    if (keyboardBar.getKeyboardState() == XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                        return false;
                    }
                    return super.onTouchEvent(ev);
                }
            };
            pickedImageLayout.setRecyclerViewOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    return gestureDetector.onTouchEvent(e);
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                }
            });
            // Records when a press starts only while a panel is open. A tap then collapses the
            // panel only if more than 100 ms passed since that press, and a scroll, fling or long
            // press always collapses it.
            GestureDetector.OnGestureListener textListener = new GestureDetector.OnGestureListener() {
                private long lastDownTime;

                @Override
                public boolean onDown(MotionEvent e) {
                    Log.i("gesture", "onDown");
                    if (keyboardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                        lastDownTime = Calendar.getInstance().getTimeInMillis();
                    }
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent e) {

                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Log.i("gesture", "");
                    if (keyboardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE &&
                            Calendar.getInstance().getTimeInMillis() - lastDownTime > 100) {
                        keyboardBar.hideAutoView();
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    Log.i("gesture", "onScroll");
                    keyboardBar.hideAutoView();
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    keyboardBar.hideAutoView();
                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    Log.i("gesture", "onFling");
                    keyboardBar.hideAutoView();
                    return true;
                }
            };
            textGestureDetector = new GestureDetector(this, textListener);
            // Returns false so the edit field still handles the touch normally; the detector only
            // observes it.
            contentEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    textGestureDetector.onTouchEvent(event);
                    return false;
                }
            });
        }
    }

    /**
     * Code 10 comes from typing @ in the content, 11 from the mention button, and 12 from the
     * music screens. For 10 and 11, the friend name plus a space is inserted at the cursor and the
     * cursor moves past it. Example: cursor 5 and the name "abc" insert "abc " and put the cursor
     * at 9.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {//添加@
            if (resultCode == Activity.RESULT_OK) {
                Logger.logWarning("friendName", data.getStringExtra("friendName"));
                String friendName = data.getStringExtra("friendName");
                if (!TextUtils.isEmpty(friendName)) {
                    String insert = friendName + " ";
                    int selection = contentEdit.getSelectionStart();
                    contentEdit.getText().insert(selection, insert);
                    contentEdit.setSelection(insert.length() + selection);
                }

            } else {
                Logger.logWarning("friendName", "friendName");
            }
        } else if (requestCode == 11) {//添加专属话题@
            if (resultCode == Activity.RESULT_OK) {
                Logger.logWarning("friendName", data.getStringExtra("friendName"));
                String friendName = data.getStringExtra("friendName");
                if (!TextUtils.isEmpty(friendName)) {
                    String insert = "" + friendName + " ";
                    int selection = contentEdit.getSelectionStart();
                    contentEdit.getText().insert(selection, insert);
                    contentEdit.setSelection(insert.length() + selection);
                }

            } else {
                Logger.logWarning("friendName", "friendName");
            }
        } else if (requestCode == 12) {//添加音乐
            // song is cleared before the result is read, so a cancelled music screen drops any
            // earlier choice. The music badge is visible only while a song is set.
            song = null;
            if (resultCode == Activity.RESULT_OK) {
                Logger.logWarning("songModel", JSONObject.toJSONString(new MusicModel((SongModel) data.getSerializableExtra("songModel"))));
                song = (SongModel) data.getSerializableExtra("songModel");
                Logger.logWarning("songModel", "name:" + song.getName());
            } else {
                Logger.logWarning("songModel", "songModel");
            }
            musicCountView.setVisibility(song == null ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Reacts to content edits. In named topics a typed @ opens the friend list. After each edit
     * that changes the length, it rebuilds the whole text with mention colors and emoticon images.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        int lastLength = 0;
        int selectionStart = 0;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            Logger.logWarning("@@@@@@", charSequence.toString() + "," + start + "," + before + "," + count);
            if (limitType == 7 && !anonymous)
                if (lastLength != charSequence.toString().length() && count == 1 && "@".equals(charSequence.toString().substring(start, start + 1))) {//判断是否是发布话题的@输入
                    returningFromPicker = true;
                    FriendsListActivity.start(TopicIllustrationCosplayActivity.this, 10);
                }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // contentEdit.setText below fires this watcher again with an unchanged length. This
            // check stops that second pass from looping, and it also means an edit that keeps the
            // length the same is not re-rendered.
            if (lastLength != s.toString().length()) {
                lastLength = s.length();
                selectionStart = contentEdit.getSelectionStart();
                String content = s.toString();
                SpannableStringBuilder builder = new SpannableStringBuilder(content);
                //添加@颜色
                if (limitType == 7 && !anonymous) {
                    Pattern pattern = Pattern.compile("");
                    Matcher matcher = pattern.matcher(content);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.attext_blue)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                }
                //添加表情
                String input = s.toString();
                Pattern pattern = Pattern.compile("");
                Matcher matcher = pattern.matcher(input);
                while (matcher.find()) {
                    String emojiText = matcher.group();
                    int start = matcher.start();
                    int end = matcher.end();
                    if (TextUtils.isEmpty(emojiText)) {
                        continue;
                    }
                    EmoticonBean emoticonBean = EmoticonsRexgexUtils.sEmoticonBeanMap.get(emojiText);
                    int offset = 0;
                    int prefixLength = emojiText.length() - 1;
                    // fall back to ever shorter prefixes until one is a known emoticon
                    while (emoticonBean == null) {
                        String sub = emojiText.substring(0, prefixLength);
                        emoticonBean = EmoticonsRexgexUtils.sEmoticonBeanMap.get(sub);
                        prefixLength--;
                        offset++;
                        if (prefixLength <= 0) {
                            break;
                        }
                    }
                    if (emoticonBean != null) {
                        Drawable drawable = ImageLoader.getInstance(TopicIllustrationCosplayActivity.this).getDrawable(emoticonBean.getIconUri());
                        if (drawable != null) {
                            // A -1 size means the drawable's intrinsic size and -2 means
                            // lineHeight. onCreate sets both sizes to lineHeight, so each emoticon
                            // becomes a lineHeight square.
                            drawable.setBounds(0, 0, emojiWidth == -1 ? drawable.getIntrinsicHeight() : emojiWidth == -2 ? lineHeight : emojiWidth, emojiHeight == -1 ? drawable.getIntrinsicWidth() : emojiHeight == -2 ? lineHeight : emojiHeight);
                            VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
                            builder.setSpan(imageSpan, start, end - offset, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }

                // Replacing the text resets the cursor, so the position saved before the rebuild
                // is restored.
                contentEdit.setText(builder);
                Selection.setSelection(contentEdit.getText(), selectionStart);
            }
        }
    };
    /**
     * Chosen through request code 12. Publishing attaches it as music and audio, and requestLeave
     * treats it as unsaved input.
     */
    private SongModel song;
    private int emojiWidth;
    private int emojiHeight;
    private int lineHeight;
    private GestureDetector textGestureDetector;
    EcyPublishTopKeyboardBar topKeyboardBar;
    DraftTopicModel draft;
    /**
     * Set by the picker callback, and passed back to the picker and onto the published post.
     */
    private boolean originalImage;

    /**
     * Line height of the content field's text size, as the font's bottom minus top, rounded up.
     */
    private int measureLineHeight() {
        Paint p = new Paint();
        p.setTextSize(contentEdit.getTextSize());
        Paint.FontMetrics fm = p.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * Starts a new post of the given type with no draft or edit extras, so non-topic types open
     * the picker at once.
     */
    public static void startWithCircle(Context context, String circleId, int limitType) {
        Intent intent = new Intent(context, TopicIllustrationCosplayActivity.class);
        intent.putExtra("circleID", circleId);
        intent.putExtra("postType", limitType);
        context.startActivity(intent);
    }

    /**
     * Same as startWithCircle, but also passes preset tag names, which become the starting
     * tagNames.
     */
    public static void startWithTags(Context context, String circleId, int postType, ArrayList<String> tagNames) {
        Intent intent = new Intent(context, TopicIllustrationCosplayActivity.class);
        intent.putExtra("circleID", circleId);
        intent.putExtra("postType", postType);
        intent.putStringArrayListExtra("tagNames", tagNames);
        context.startActivity(intent);
    }

    /**
     * Opens the editor for an existing post. When isEdit is true the post must be non-null,
     * because onCreate and initData read it without checks.
     */
    public static void startEdit(Context context, CirclePostModel circlePost, int limitType, boolean isEdit) {
        Intent intent = new Intent(context, TopicIllustrationCosplayActivity.class);
        intent.putExtra("circlePostModel", circlePost);
        intent.putExtra("isEdit", isEdit);
        intent.putExtra("postType", limitType);
        context.startActivity(intent);
    }

    /**
     * Opens a new anonymous topic (type 7). It gets the anonymous layout and title, and publishing
     * waits for a result before the screen closes.
     */
    public static void startAnonymous(Context context, String circleId) {
        Intent intent = new Intent(context, TopicIllustrationCosplayActivity.class);
        intent.putExtra("circleID", circleId);
        intent.putExtra("postType", 7);
        intent.putExtra("anonymous", true);
        context.startActivity(intent);
    }

    /**
     * Closes this screen when a publish-finished event arrives.
     */
    public void onEventMainThread(EventPublishFinishedModel eventPublishFinishedModel) {
        finish();
    }
}
