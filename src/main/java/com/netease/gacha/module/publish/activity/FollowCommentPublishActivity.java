/*
 * Screen for writing a reply under a master post: text with emoticons and inserted friend names,
 * picked photos and an optional song, sent through PostActions.publishPost when the publish button
 * is pressed. onCreate reads the topic id, master names and anonymous flag from the Intent built
 * by start(), then runs initPublishBar, initData and bindListeners to wire the publish button, the
 * emoticon keyboard bar and the photo preview. A TextWatcher rebuilds the text's spans on every
 * length change, colouring matched runs and swapping emoticon text for images. Friend and music
 * screens are opened with request codes 10, 11 and 12, and onActivityResult uses the same codes to
 * insert a name or set selectedSong. The preview's height is recomputed from the photo count and
 * keyboard state whenever either changes.
 */
package com.netease.gacha.module.publish.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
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
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.media.imagepicker.ImagePicker;
import com.netease.gacha.common.util.media.imagescan.AlbumInfo;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.util.tagseditor.TagsEditorLauncher;
import com.netease.gacha.common.view.emoji.gachapublish.EcyPublishFollowcomTopkeyboardBar;
import com.netease.gacha.common.view.emoji.gachapublish.EcyPublishTopKeyboardBar;
import com.netease.gacha.module.image.activity.SelfImgFullScreenActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.event.PositionStateEvent;
import com.netease.gacha.module.publish.model.MusicModel;
import com.netease.gacha.module.publish.model.SongModel;
import com.netease.gacha.module.publish.presenter.PublishBaseView;
import com.netease.gacha.module.publish.view.pickedimagepreview.PickedImagePreviewLayout;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.PickedImageViewHolder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @className FollowCommentPublishActivity
 * @description 跟贴界面activity
 */
public class FollowCommentPublishActivity extends PublishBaseActionBarActivity<PublishBaseView> implements View.OnClickListener, ImagePicker.ImagePickListener, TagsEditorLauncher.TagsEditorCallback {
    private ImageView atButton;
    private ImageView musicButton;
    private TextView musicCountView;
    private LinearLayout contentLayout;
    private PickedImagePreviewLayout pickedImagePreviewLayout;
    /**
     * Current photo selection; onImagesPicked replaces the whole list, and it is handed to the
     * picker as the preselection, to the post model on publish and to the full-screen viewer.
     */
    private List<PhotoInfo> pickedImages = new LinkedList<>();
    /**
     * Picker's hasOriginal flag, kept so the next picker launch in onPublish starts with the same
     * choice.
     */
    private boolean originalChecked;
    private GestureDetector recyclerGestureDetector;
    private GestureDetector editTextGestureDetector;
    /**
     * Guards initGestureListeners so the detectors and touch listeners are installed only on the
     * first pick, not on every later one.
     */
    private boolean gestureListenerSet = false;
    /**
     * One model per screen; the publish click fills all its fields just before sending it.
     */
    private CirclePostModel postModel = new CirclePostModel();
    /**
     * From the "isAnonymous" extra; when true the at button is not wired, typed "@" opens nothing,
     * matched runs are not coloured, and the Weibo and sync flags are sent as false.
     */
    private boolean anonymous;
    String masterPostName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Upper bound used by onLengthChanged: lengths 1 to 233 enable the publish button, 0 or
        // 234 and up disable it.
        maxLength = 233;
        title = getResources().getString(R.string.publish_followcom_title);
        Intent it = getIntent();
        topicId = it.getStringExtra("topicId");
        masterName = it.getStringExtra("masterName");
        masterPostName = it.getStringExtra("masterPostName");
        anonymous = it.getBooleanExtra("isAnonymous", false);

        // initData must run before bindListeners, because bindListeners uses
        // pickedImagePreviewLayout, which initData creates.
        initPublishBar();
        initData();
        bindListeners();

        // Must follow initData, since getLineHeight reads contentEdit's text size; emoticon images
        // are then sized as squares one text line high.
        lineHeight = getLineHeight();
        imageWidth = lineHeight;
        imageHeight = lineHeight;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 通过标志位来设置影藏键盘后，相册的高度适配
        adjustImageLayoutHeight(keyboardBar.getKeyboardState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardUtils.resetInputWindowToken(this);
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
        publishNextButton.setText(getResources().getString(R.string.publish));
        publishNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty text is rejected; photos or a song without text still
                // get the error toast.
                if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                    ToastUtil.showErrorToast(getResources().getString(R.string.toast_publish_empty));
                } else {
                    // Copies the plain string, so emoticon and colour spans are not sent, only
                    // their source text.
                    postModel.setRichText(contentEdit.getText().toString());
                    postModel.setImagesList(pickedImages);
                    postModel.setCreateTime(DeviceUtil.getServerTimeMillis());
                    if (null != selectedSong) {
                        postModel.setMusic(new MusicModel(selectedSong));
                    }
                    postModel.setType(8);
                    // Anonymous replies always send false here, whatever the top bar's checkboxes
                    // show.
                    postModel.setWeiboChecked(anonymous ? false : followComTopKeyboardBar.isWeiboChecked());
                    postModel.setSyncDynamic(anonymous ? false : followComTopKeyboardBar.isSyncDynamicChecked());
                    // The topic id from the launching Intent is what the model stores as the
                    // master post id.
                    postModel.setMasterPostId(topicId);
                    postModel.setMasterName(masterName);
                    postModel.setIsAnonymous(anonymous);
                    postModel.setMasterPostName(masterPostName);
                    // On success an EventBus PositionStateEvent(0, true) is posted; the screen is
                    // finished at once below without waiting for this callback.
                    PostActions.publishPost(postModel, false, new ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            EventBus.getDefault().post(new PositionStateEvent(0, true));
                        }

                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                    FollowCommentPublishActivity.this.finish();
                }
            }
        });
    }


    @SuppressWarnings("InflateParams")
    @Override
    protected void initData() {
        // Inflated with no parent and attached later to contentView at the end of this method,
        // which is why the InflateParams lint warning is suppressed.
        View tempView = getLayoutInflater().inflate(R.layout.activity_publish_followcomment, null);
        contentLayout = (LinearLayout) tempView.findViewById(R.id.ll_xekbb_content);
        // The top bar is built with the anonymous flag before anything is looked up in it, so its
        // at and music buttons exist for the findViewById calls below.
        followComTopKeyboardBar = new EcyPublishFollowcomTopkeyboardBar(this, null,anonymous);
        followComTopKeyboardBar.setOnKeyBoardBarViewListener(new EcyPublishTopKeyboardBar.KeyboardBarListener() {
            @Override
            public void onKeyboardStateChanged(int state, int height) {
                adjustImageLayoutHeight(state);
            }

            // The image button closes any open keyboard panel and then opens the photo picker
            // through onPublish.
            @Override
            public void onImageButtonClick() {
                keyboardBar.hideAutoView();
                onPublish();
            }

            @Override
            public void onExtraButtonClick() {
                keyboardBar.hideAutoView();
            }
        });

        keyboardBar = (XhsEmoticonsKeyBoardBar) tempView.findViewById(R.id.layout_publish);
        keyboardBar.setLineVisibilityGone();
        keyboardBar.bindTopKeyboardBar(followComTopKeyboardBar);
        contentEdit = (EmoticonsEditText) tempView.findViewById(R.id.edit_tic_content);
        // Gives the top bar the same EditText this activity watches, so both act on one text.
        followComTopKeyboardBar.setEditText(contentEdit);
        beyondLengthText = (TextView) tempView.findViewById(R.id.txt_beyond_length);

        pickedImagePreviewLayout = new PickedImagePreviewLayout(this, this); // 图像预览
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        // Inserted at child index 2 of the content layout with bottom gravity; its height is later
        // set by adjustImageLayoutHeight.
        contentLayout.addView(pickedImagePreviewLayout, 2, layoutParams);

        // Page 0 of the keyboard's pop-up views is taken to be the emoticon keyboard; the cast
        // fails if another view sits there.
        EmoticonKeyboardView pageView = (EmoticonKeyboardView) keyboardBar.getKeyboardPopSubView(0);
        pageView.setBuilder(EmoticonsUtils.getBuilder(this), 1F / 3F);
        pageView.getEmoticonsPageView().addIViewListener(new IView() {
            @Override
            public void onItemClick(EmoticonBean bean) {

            }

            @Override
            public void onItemDisplay(EmoticonBean bean) {

            }

            @Override
            public void onPageChangeTo(int position) {

            }
        });
        // From here on every edit runs through textWatcher, including text set by this class.
        contentEdit.addTextChangedListener(textWatcher);
        // The sync checkbox starts from the stored per-user setting for the current user id.
        followComTopKeyboardBar.setCbSyncDynamicChecked(AppSettings.isSyncDynamic(AppSettings.getUserId()));
        // In anonymous mode the at button gets no listener and atButton stays null.
        if (!anonymous) {
            atButton = (ImageView) followComTopKeyboardBar.findViewById(R.id.btn_get_at);
            atButton.setOnClickListener(this);
        }
        musicButton = (ImageView) followComTopKeyboardBar.findViewById(R.id.btn_get_music);
        musicCountView = (TextView) followComTopKeyboardBar.findViewById(R.id.tv_music_count);
        musicButton.setOnClickListener(this);
        contentView.addView(tempView);
    }

    @Override
    protected void requestLeave() {
        // A confirm dialog is shown only when there is text, at least one previewed photo or a
        // chosen song; otherwise the screen closes at once.
        if (StringUtil.getLength(contentEdit.getText().toString()) != 0 || pickedImagePreviewLayout.getImageCount() != 0 || null != selectedSong) {
            DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {

                @Override
                public void onAction() {
                    activity.finish();
                }
            };
            DialogUtil.showConfirmDialog(this, title,
                    getResources().getString(R.string.tic_back_dialog_message),
                    ResourceUtil.getString(R.string.quit), ResourceUtil.getString(R.string.cancel), callback, null);
        } else {
            activity.finish();
        }
    }

    @Override
    protected void onLengthChanged(int num) {
        // Drives only the button's selected state; the click handler does not check it.
        if (num == 0 || num > maxLength) {
            publishNextButton.setSelected(false);
        } else {
            publishNextButton.setSelected(true);
        }
    }

    @Override
    protected void initPresenter() {

    }

    /**
     * Restyles the text after each edit; it runs again for its own setText call.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Length and selection start are captured in beforeTextChanged, before the edit lands.
        int lastLength = 0;
        int cursorPosition = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.length();
            cursorPosition = contentEdit.getSelectionStart();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A one-character insert of "@" opens the friend list with request code 10; for
            // example typing "@" at position 5 gives start 5 and substring(5, 6) equal to "@". A
            // same-length replacement is skipped by the length check.
            if (!anonymous && lastLength != s.toString().length()) {
                if (count == 1 && "@".equals(s.toString().substring(start, start + 1))) {
                    FriendsListActivity.start(FollowCommentPublishActivity.this, 10);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The guard also ends the loop set off by setText below: that call puts back the same
            // string, so beforeTextChanged records an equal length and the second pass does
            // nothing.
            if (lastLength != s.toString().length()) {
                String content = s.toString();

                // Built from the plain string, so all earlier spans are dropped and rebuilt from
                // scratch each time.
                SpannableStringBuilder spannableString = new SpannableStringBuilder(content);

                // 把@文本内容变成蓝色
                if (!anonymous) {
                    String atString = "";
                    final Pattern atPattern = Pattern.compile(atString);
                    final Matcher atMatcher = atPattern.matcher(content);
                    while (atMatcher.find()) {
                        int start = atMatcher.start();
                        int end = atMatcher.end();
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.attext_blue)),
                                start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // 将表情文本替换为表情图片
                String emojiString = s.toString();
                String emojiNumberString = "";
                final Pattern pattern = Pattern.compile(emojiNumberString);
                final Matcher matcher = pattern.matcher(emojiString);
                // Each match is looked up whole in sEmoticonBeanMap before any shortening is
                // tried.
                while (matcher.find()) {
                    String emojiNumber = matcher.group();
                    int start = matcher.start();
                    int end = matcher.end();
                    if (!TextUtils.isEmpty(emojiNumber)) {
                        EmoticonBean emoticonBean = EmoticonsRexgexUtils.sEmoticonBeanMap.get(emojiNumber);

                        //如果根据表情文本找不到表情，逐步截短后再查找
                        int index = emojiNumber.length() - 1;
                        int realGexLength = 0;
                        // Drops one trailing character per pass and counts the drops in
                        // realGexLength. A 5-character match not in the map tries its first 4
                        // characters, then 3; if 3 hits, realGexLength is 2. The loop stops once
                        // index falls to 0, so the shortest prefix tried is one character.
                        while (emoticonBean == null) {
                            //情况1  字符串多余
                            String strNew = emojiNumber.substring(0, index);
                            emoticonBean = EmoticonsRexgexUtils.sEmoticonBeanMap.get(strNew);
                            index--;
                            realGexLength++;
                            if (index <= 0) {
                                break;
                            }
                        }

                        if (emoticonBean != null) {
                            Drawable drawable =
                                    ImageLoader.getInstance(FollowCommentPublishActivity.this).getDrawable(emoticonBean.getIconUri());
                            if (drawable != null) {
                                int rawWidth = drawable.getIntrinsicHeight();
                                int rawHeight = drawable.getIntrinsicWidth();
                                // -1 selects the drawable's own size, -2 the line height, anything
                                // else is a fixed size; onCreate sets both to lineHeight, so the
                                // fixed case applies.
                                int width = imageWidth == -1 ? rawWidth : imageWidth == -2 ? lineHeight : imageWidth;
                                int height = imageHeight == -1 ? rawHeight : imageHeight == -2 ? lineHeight : imageHeight;
                                drawable.setBounds(0, 0, width, height);
                                VerticalImageSpan span = new VerticalImageSpan(drawable);
                                // The span end is pulled back by realGexLength, so with the 3-of-5
                                // example the last 2 characters stay as plain text after the
                                // image.
                                spannableString.setSpan(span, start, (end - realGexLength), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }

                // setText replaces the text and resets the cursor, so the next line puts back the
                // position recorded in beforeTextChanged.
                contentEdit.setText(spannableString);
                Selection.setSelection(contentEdit.getText(), cursorPosition);
            }
        }
    };

    @Override
    public void onImagesPicked(@Nullable AlbumInfo album, List<PhotoInfo> images, boolean hasOriginal) {
        // The picker's list replaces the old selection rather than adding to it, then the preview
        // and its height are refreshed.
        pickedImages = images;
        originalChecked = hasOriginal;
        pickedImagePreviewLayout.setImages(pickedImages, false);
        adjustImageLayoutHeight(keyboardBar.getKeyboardState());
        // Touch handling is installed only once images exist; the flag inside makes later calls
        // no-ops.
        initGestureListeners();
    }

    @Override
    public void onPickCancelled() {
        // Cancelling with no photos chosen closes the keyboard panel; with photos already chosen
        // it stays as it was.
        if (pickedImages.size() == 0) {
            keyboardBar.hideAutoView();
        }
    }

    @Override
    public void onConfirm(ArrayList<String> selectedTags) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * Rows are size / 3 + 1, 0 when empty, capped at 3: 4 photos give 2 rows, 3 photos also give
     * 2, 9 photos give 4 capped to 3. With no keyboard panel the height is IMAGE_WIDTH * rows +
     * ITEM_SPACING * (rows + 1). With a panel open it is 0 for no photos, else one IMAGE_WIDTH (or
     * 4/3 of it when rows exceed 1) plus two spacings minus 80.
     */
    private void adjustImageLayoutHeight(int keyboardState) {
        // 调整相册的高度
        int imageRowCount = pickedImages.size() / 3 + 1;
        if (pickedImages.size() == 0) {
            imageRowCount = 0;
        }
        if (imageRowCount > 3) {
            imageRowCount = 3;
        }
        ViewGroup.LayoutParams imageLayoutParams = pickedImagePreviewLayout.getLayoutParams();

        Rect anchorRect = new Rect();
        contentLayout.getGlobalVisibleRect(anchorRect);
        Rect visibleRect = new Rect();
        contentLayout.getLocalVisibleRect(visibleRect);
        if (keyboardState == XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
            imageLayoutParams.height =
                    PickedImageViewHolder.IMAGE_WIDTH * imageRowCount + PickedImagePreviewLayout.ITEM_SPACING * (imageRowCount + 1);
        } else if (pickedImages.size() == 0) {
            imageLayoutParams.height = 0;
        } else {
            imageLayoutParams.height = (int) (PickedImageViewHolder.IMAGE_WIDTH * (imageRowCount > 1 ? 4.0 / 3.0 : 1.0)
                    + PickedImagePreviewLayout.ITEM_SPACING * 2) - 80;
        }
        pickedImagePreviewLayout.setLayoutParams(imageLayoutParams);
    }

    /**
     * Opens the shared ImagePicker from this activity with the current photos preselected, 9 as
     * the limit argument, this as the listener and the last original flag.
     */
    @Override
    public void onPublish() {
        //跳转到相册选择界面
        ImagePicker.getInstance().pickLocalFromActivity(activity, null, pickedImages,
                true, 9, true, getResources().getString(R.string.publish_img_picker_title), this, originalChecked);
    }

    @Override
    public void onPhotoSelected(PhotoInfo photoInfo) {
        // Opens the full-screen viewer on the whole list at the tapped photo's index; indexOf
        // gives -1 if the photo is not in pickedImages.
        Intent it = new Intent(this, SelfImgFullScreenActivity.class);
        it.putExtra("images", (Serializable) pickedImages);
        it.putExtra("index", pickedImages.indexOf(photoInfo));
        startActivity(it);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // Hides the preview when the count drops to 0 and resizes it for the current keyboard
        // state on every count change.
        pickedImagePreviewLayout.setPickedImageListener(new PickedImagePreviewLayout.PickedCountListener() {
            @Override
            public void onPickedCountChanged(int count) {
                pickedImagePreviewLayout.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                adjustImageLayoutHeight(keyboardBar.getKeyboardState());
            }
        });
    }

    private void initGestureListeners() {
        if (!gestureListenerSet) {
            Log.i("gesture", "setOnGestureListener()");
            gestureListenerSet = true;
            // recycler gesture listener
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
            // With no keyboard panel open the detector reports false at once, so the list handles
            // touches as usual.
            recyclerGestureDetector = new GestureDetector(this, listener) {
                @Override
                public boolean onTouchEvent(MotionEvent ev) {
                    if (keyboardBar.getKeyboardState() == XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                        return false;
                    }
                    return super.onTouchEvent(ev);
                }
            };
            pickedImagePreviewLayout.setRecyclerViewOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                    // A true result intercepts the gesture, so while the panel is open the down
                    // event is claimed here and the list's items do not get it.
                    return recyclerGestureDetector.onTouchEvent(motionEvent);
                }

                @Override
                public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean b) {
                }
            });

            // edit text gesture listener
            GestureDetector.OnGestureListener editTextListener = new GestureDetector.OnGestureListener() {
                // Set only while a panel is open, so onSingleTapUp compares against the last such
                // press.
                private long downTime;

                @Override
                public boolean onDown(MotionEvent e) {
                    Log.i("gesture", "onDown");
                    if (keyboardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                        downTime = Calendar.getInstance().getTimeInMillis();
                    }
                    return true;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    Log.i("gesture", "");
                    if (keyboardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                        long upTime = Calendar.getInstance().getTimeInMillis();
                        // A tap closes the panel only if it lasted more than 100 ms.
                        if (upTime - downTime > 100) {
                            keyboardBar.hideAutoView();
                        }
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
            editTextGestureDetector = new GestureDetector(this, editTextListener);
            contentEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    editTextGestureDetector.onTouchEvent(event);
                    // Always returns false so the EditText still gets every event for cursor
                    // placement and the soft keyboard.
                    return false;
                }
            });
        }
    }

    /**
     * Builds the Intent that onCreate reads; iconChecked is stored as "isAnonymous".
     */
    public static void start(Context context, String topicId, String masterName, String masterPostName, boolean iconChecked) {
        Intent intent = new Intent(context, FollowCommentPublishActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("masterName", masterName);
        intent.putExtra("masterPostName", masterPostName);
        intent.putExtra("isAnonymous", iconChecked);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The music button opens the song list when nothing is chosen, else the chosen song's
        // detail; both use request code 12. The at button uses 11.
        switch (v.getId()) {
            case R.id.btn_get_music:
                if (null == selectedSong) {
                    MusicListActivity.start(this, 12);
                } else {
                    SongDetailActivity.start(this, selectedSong, 12);
                }
                break;
            case R.id.btn_get_at:
                FriendsListActivity.start(this, 11);
                break;
        }
    }

    @SuppressWarnings("unused")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 comes from a typed "@", which is already in the text, so only the name and a
        // trailing space go in at the cursor, and the cursor moves past them.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.logWarning("friendName", data.getStringExtra("friendName"));
                String friendName = data.getStringExtra("friendName");
                if (!TextUtils.isEmpty(friendName)) {
                    friendName = friendName+" ";
                    // Inserting into the Editable fires textWatcher, which rebuilds the spans for
                    // the new name.
                    int index = contentEdit.getSelectionStart();
                    Editable editable = contentEdit.getText();
                    editable.insert(index, friendName);
                    contentEdit.setSelection(index+friendName.length());

                }
            } else {
                Logger.logWarning("friendName", "friendName");
            }
        } else if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                Logger.logWarning("friendName", data.getStringExtra("friendName"));
                String friendName = data.getStringExtra("friendName");
                if (!TextUtils.isEmpty(friendName)) {
                    friendName = "" + friendName+" ";
                    int index = contentEdit.getSelectionStart();
                    Editable editable = contentEdit.getText();
                    editable.insert(index, friendName);
                    contentEdit.setSelection(index+friendName.length());
                }
            } else {
                Logger.logWarning("friendName", "friendName");
            }
        } else if (requestCode == 12) {
            // Cleared first, so any result that is not RESULT_OK, including one from the song
            // detail screen, drops the earlier song.
            selectedSong = null;
            if (resultCode == Activity.RESULT_OK) {
                MusicModel entity = new MusicModel(
                        (SongModel) data.getSerializableExtra("songModel"));
                Logger.logWarning("songModel", JSONObject.toJSONString(entity));
                selectedSong = (SongModel) data.getSerializableExtra("songModel");
                Logger.logWarning("songModel", "name:" + selectedSong.getName());
            } else {
                Logger.logWarning("songModel", "songModel");
            }
            // The count badge is shown only while a song is chosen.
            musicCountView.setVisibility(selectedSong == null ? View.INVISIBLE : View.VISIBLE);
        }
    }


    /**
     * Set once in onCreate by getLineHeight and used to size emoticon images.
     */
    private int lineHeight;
    /**
     * Size sentinels for emoticon images: -1 means intrinsic size, -2 means line height; see
     * afterTextChanged.
     */
    private int imageWidth;
    private int imageHeight;
    private String topicId;
    private String masterName;
    EcyPublishFollowcomTopkeyboardBar followComTopKeyboardBar;

    private SongModel selectedSong;

    /**
     * Measures a fresh Paint at the EditText's text size; for example top -38.5 and bottom 10.2
     * give ceil(48.7) = 49 pixels.
     */
    private int getLineHeight() {
        Paint paint = new Paint();
        paint.setTextSize(contentEdit.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * Back goes through the same leave check as the navigation bar's left button.
     */
    @Override
    public void onBackPressed() {
        requestLeave();
    }
}
