/*
 * Runs the toolbar shown above the keyboard when publishing, with an emoji button, an image button
 * and, unless anonymous, sync and Weibo checkboxes. It links an EmoticonsEditText to a bound
 * XhsEmoticonsKeyBoardBar. Button clicks switch between the emoticon panel and the soft keyboard,
 * emoticon clicks edit the text, and keyboard callbacks pass the state and height to a
 * KeyboardBarListener. Each handler checks the edit text, bar and listener for null, so until
 * setEditText, bindEmoticonsKeyboardBar and setOnKeyBoardBarViewListener have been called, the
 * matching actions do nothing.
 */
package com.netease.gacha.common.view.emoji.gachapublish;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.Utils;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.EmoticonsEditText;
import com.keyboard.view.topkeyboardbar.TopKeyboardBar;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;

/**
 * 关注社区大本营发贴图上面的键盘
 */
public class  EcyPublishFollowcomTopkeyboardBar extends TopKeyboardBar implements View.OnClickListener {

    private ImageView emojiButton;
    private ImageView imageButton;
    /**
     * Chooses the layout in the constructor; when true, the three checkbox fields below are never
     * assigned, so every checkbox accessor tests this flag first.
     */
    private boolean anonymous = false;
    /**
     * Null until setOnKeyBoardBarViewListener is called; every path that reports to it checks for
     * null.
     */
    EcyPublishTopKeyboardBar.KeyboardBarListener listener;
    EmoticonsEditText editText;

    private CheckBox weiboCheckBox;
    private LinearLayout syncLayout;
    private CheckBox syncDynamicCheckBox;

    /**
     * Either layout must contain btn_get_emoji and btn_get_img, because initViews runs after both
     * branches and calls setOnClickListener on them without a null check.
     */
    public EcyPublishFollowcomTopkeyboardBar(Context context, AttributeSet attrs, boolean anonymous) {
        super(context, attrs);
        this.anonymous = anonymous;
        if (anonymous) {
            inflater.inflate(R.layout.view_keyboard_top_publish_follow_anonymous, this);
        } else {
            inflater.inflate(R.layout.view_keyboard_top_publish_followcom, this);
            syncDynamicCheckBox = (CheckBox) findViewById(R.id.check_syncdynamic);
            syncLayout = (LinearLayout) findViewById(R.id.ll_sync);
            weiboCheckBox = (CheckBox) findViewById(R.id.check_weibo);
            // Only the non-anonymous layout has ll_sync, so the ll_sync case in onClick can use
            // syncDynamicCheckBox without a check.
            syncLayout.setOnClickListener(this);
        } initViews();
    }

    private void initViews() {
        emojiButton = (ImageView) findViewById(R.id.btn_get_emoji);
        imageButton = (ImageView) findViewById(R.id.btn_get_img);
        emojiButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
    }

    public void setEditText(EmoticonsEditText editText) {
        this.editText = editText;
        // Returning false lets the edit text still handle the touch itself (caret placement,
        // focus); the listener only makes the field focusable again if something turned that off.
        this.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!EcyPublishFollowcomTopkeyboardBar.this.editText.isFocused()) {
                    EcyPublishFollowcomTopkeyboardBar.this.editText.setFocusable(true);
                    EcyPublishFollowcomTopkeyboardBar.this.editText.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        // A resize carries no keyboard height, so -1 is passed along to the listener.
        this.editText.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged() {
                postKeyboardHeightUpdate(-1);
            }
        });
    }

    public boolean isWeiboChecked() {
        // The short-circuit keeps the null weiboCheckBox of an anonymous bar from being read;
        // anonymous bars always report false.
        return (!anonymous && weiboCheckBox.isChecked());
    }

    public void setCbSyncDynamicChecked(boolean checked) {
        if (!anonymous) {
            syncDynamicCheckBox.setChecked(checked);
        }
    }

    public boolean isSyncDynamicChecked() {
        return (!anonymous && syncDynamicCheckBox.isChecked());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_emoji:
                if (mEmoticonsKeyBoardBar != null) {
                    switch (mEmoticonsKeyBoardBar.getKeyboardState()) {
                        // In state KEYBOARD_STATE_FUNC, child 0 already showing switches to the
                        // soft keyboard, and any other child switches to child 0. Either way the
                        // face icon is shown.
                        case XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_FUNC:
                            int index = mEmoticonsKeyBoardBar.getChildViewPosition();
                            if (index == 0) {
                                setFaceResourceId(R.drawable.emoji_bg_face_with_margin);
                                if (editText != null) {
                                    Utils.openSoftKeyboard(editText);
                                }
                            } else {
                                mEmoticonsKeyBoardBar.show(0);
                                setFaceResourceId(R.drawable.emoji_bg_face_with_margin);
                            }
                            break;
                        // In states KEYBOARD_STATE_NONE and KEYBOARD_STATE_BOTH, child 0 is shown,
                        // the icon becomes the keyboard icon and the soft keyboard closes. Other
                        // states do nothing.
                        case XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE:
                        case XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_BOTH:
                            mEmoticonsKeyBoardBar.show(0);
                            setFaceResourceId(R.drawable.emoji_bg_keyboard_with_margin);
                            mEmoticonsKeyBoardBar.showAutoView();
                            Utils.closeSoftKeyboard(mContext);
                            break;
                    }
                }
                break;
            case R.id.btn_get_img:
                setFaceResourceId(R.drawable.emoji_bg_face_with_margin);
                if (mEmoticonsKeyBoardBar != null && listener != null) {
                    listener.onImageButtonClick();
                }
                break;
            // A tap on the row flips the checkbox and stores the new value under the current user
            // id, so the choice persists for that user.
            case R.id.ll_sync:
                syncDynamicCheckBox.setChecked(!syncDynamicCheckBox.isChecked());
                AppSettings.setSyncDynamic(AppSettings.getUserId(), syncDynamicCheckBox.isChecked());
        }

    }

    /**
     * The tag is Boolean true only for the face icon and false for the keyboard icon, so other
     * code can read which icon is showing without comparing drawables.
     */
    private void setFaceResourceId(int resId) {
        emojiButton.setImageResource(resId);
        emojiButton.setTag(resId == R.drawable.emoji_bg_face_with_margin);

    }

    @Override
    public void onEmoticonClick(EmoticonBean emoticonBean) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Event type 1 sends a delete key to the field, type 2 changes nothing, and any other
            // type inserts the emoticon's content.
            if (emoticonBean.getEventType() == 1L) {
                KeyEvent event = new KeyEvent(0, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            } else if (emoticonBean.getEventType() != 2L) {
                int index = editText.getSelectionStart();
                Editable editable = editText.getEditableText();
                // A negative selection start means there is no cursor, so the content goes at the
                // end. Example: text "ab" with no cursor and content of length 3 gives index 2 and
                // newIndex 5.
                if (index < 0) {
                    index = editable.length();
                    editable.append(emoticonBean.getContent());
                } else {
                    editable.insert(index, emoticonBean.getContent());
                }
                int newIndex = index + emoticonBean.getContent().length();
                // If the field ended up shorter than the computed end, the caret is clamped to the
                // text length so setSelection gets an index in range.
                if (editText.getText().length() < newIndex) {
                    newIndex = editText.getText().length();
                }
                if (emoticonBean.getEventType() == 3L) {
                    // Type 3 selects the inserted text from its end back to its start, e.g. 5 to 2
                    // in the example above, instead of placing a bare caret.
                    editText.setSelection(newIndex, index);
                } else {
                    editText.setSelection(newIndex);
                }
            }
        }
    }

    @Override
    public void onSoftPop(int height) {
        // When the soft keyboard opens, the emoticon panel is no longer active, so the button goes
        // back to the face icon.
        setFaceResourceId(R.drawable.emoji_bg_face_with_margin);
        postKeyboardHeightUpdate(height);
    }

    @Override
    public void onSoftClose(int height) {
        // Unlike onSoftPop, this reports at once rather than posting, and it leaves the cursor as
        // it is.
        notifyKeyboardStateChanged(height);
    }

    @Override
    public void onSoftChangeHeight(int height) {
        notifyKeyboardStateChanged(height);
    }

    @Override
    public void keyCodeDown(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back in any state other than KEYBOARD_STATE_NONE resets the button to the face
                // icon.
                if (mEmoticonsKeyBoardBar != null && mEmoticonsKeyBoardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                    setFaceResourceId(R.drawable.emoji_bg_face_with_margin);
                }
                break;

        }
    }

    @Override
    public boolean shouldHideAutoViewInBackKeyDown() {
        // Returns true when no bar is bound or the bar is showing any child other than 1.
        return mEmoticonsKeyBoardBar == null || mEmoticonsKeyBoardBar.getChildViewPosition() != 1;
    }

    @Override
    public void onEmotionKeyboardShow() {
        postKeyboardHeightUpdate(-1);
    }

    @Override
    public void bindEmoticonsKeyboardBar(XhsEmoticonsKeyBoardBar bar) {
        // The field is tested only after super, so if binding a null bar leaves
        // mEmoticonsKeyBoardBar null, no panel is added.
        super.bindEmoticonsKeyboardBar(bar);
        if (mEmoticonsKeyBoardBar != null) {
            EmoticonKeyboardView emotionView = new EmoticonKeyboardView(mContext);
            emotionView.bindTopKeyboardBar(this);
            mEmoticonsKeyBoardBar.addKeyboardPopView(emotionView);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The fixed button is inflated with no parent and is attached by addFixedView; its
            // only action is to call onExtraButtonClick.
            View keyboardPopView = inflater.inflate(R.layout.emoji_view_toolbtn_right_simple, null);
            keyboardPopView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onExtraButtonClick();
                    }
                }
            });
            emotionView.addFixedView(keyboardPopView, true);
        }
    }

    public void setOnKeyBoardBarViewListener(EcyPublishTopKeyboardBar.KeyboardBarListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the bar's current state together with the given height, on the caller's thread and
     * straight away.
     */
    public void notifyKeyboardStateChanged(final int height) {
        if (listener != null && mEmoticonsKeyBoardBar != null) {
            listener.onKeyboardStateChanged(mEmoticonsKeyBoardBar.getKeyboardState(), height);
        }
    }

    public void postKeyboardHeightUpdate(final int height) {
        //延迟到下一次消息循环再通知监听器并校正光标位置
        post(new Runnable() {
                @Override
            public void run() {
                if (listener != null && mEmoticonsKeyBoardBar != null) {
                    listener.onKeyboardStateChanged(mEmoticonsKeyBoardBar.getKeyboardState(), height);
                }
                if (editText != null) {
                    int selStart = editText.getSelectionStart();
                    int selEnd = editText.getSelectionEnd();
                    // A negative start or end means the field has no selection, so the cursor is
                    // left alone. Otherwise any selection collapses to a caret at its larger end,
                    // e.g. 2..5 becomes 5.
                    if (selEnd > -1 && selStart > -1) {
                        editText.setSelection(selEnd > selStart ? selEnd : selStart);
                    }

                }
            }
        });
    }

}
