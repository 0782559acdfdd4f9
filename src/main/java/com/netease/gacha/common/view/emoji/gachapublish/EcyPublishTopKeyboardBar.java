/*
 * Runs the keyboard toolbar for the other publish screens, with the same emoji, image and
 * emoticon-insert handling as the follow-community bar but a different choice of layouts. A topic
 * bar picks an anonymous or normal topic layout, and a non-topic bar uses the pop layout with a
 * visible Weibo checkbox. setEmojiEnable and setPicEnable turn the buttons on and off; a disabled
 * emoji button shows its disabled icon after every icon change. The KeyboardBarListener declared
 * here receives keyboard state and button clicks from both bars.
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

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.Utils;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.EmoticonsEditText;
import com.keyboard.view.topkeyboardbar.TopKeyboardBar;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

public class EcyPublishTopKeyboardBar extends TopKeyboardBar implements View.OnClickListener {

    KeyboardBarListener listener;

    EmoticonsEditText editText;
    /**
     * Assigned only when topicMode is false; isWeiboChecked and setWeiBoIconVisible use it without
     * a null check, so they need a non-topic bar.
     */
    CheckBox weiboCheckBox;
    ImageView imageButton;
    ImageView emojiButton;
    /**
     * Fixed by the constructor; true skips the Weibo checkbox lookup in initViews.
     */
    boolean topicMode;

    /**
     * Anonymity matters only when topic is true; a non-topic bar always inflates the pop layout.
     * attrs is passed as null because this bar is built in code.
     */
    public EcyPublishTopKeyboardBar(Context context, boolean topic, boolean anonymity) {
        super(context, null);
        topicMode = topic;
        if (topicMode) {
            if (anonymity)
                inflater.inflate(R.layout.view_keyboard_topic_publish_anonymous, this);
            else
                inflater.inflate(R.layout.view_keyboard_topic_publish, this);
        } else {
            inflater.inflate(R.layout.view_keyboard_pop_publish, this);
        }
        initViews();
    }

    private void initViews() {
        imageButton = (ImageView) findViewById(R.id.btn_get_img);
        emojiButton = (ImageView) findViewById(R.id.btn_get_emoji);
        imageButton.setOnClickListener(this);
        emojiButton.setOnClickListener(this);

        if (!topicMode) {
            weiboCheckBox = (CheckBox) findViewById(R.id.check_weibo);
            // The checkbox is made visible here, whatever visibility the pop layout gives it.
            weiboCheckBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The constructor used from XML always takes the pop layout, and since topicMode stays false,
     * the Weibo checkbox is set up.
     */
    public EcyPublishTopKeyboardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater.inflate(R.layout.view_keyboard_pop_publish, this);
        initViews();
    }

    public void setEditText(EmoticonsEditText editText) {
        this.editText = editText;
        this.editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!EcyPublishTopKeyboardBar.this.editText.isFocused()) {
                    EcyPublishTopKeyboardBar.this.editText.setFocusable(true);
                    EcyPublishTopKeyboardBar.this.editText.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        this.editText.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged() {
                postKeyboardHeightUpdate(-1);
            }
        });
    }

    public boolean isWeiboChecked() {
        return weiboCheckBox.isChecked();
    }

    /**
     * Swaps the image button's icon to the picked-edit drawable; no method here changes it back.
     */
    public void setImgBtnStatusFalse() {
        imageButton.setImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_picked_edit));
    }

    public void setWeiBoIconVisible(boolean visible) {
        weiboCheckBox.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_emoji:
                if (mEmoticonsKeyBoardBar != null) {
                    switch (mEmoticonsKeyBoardBar.getKeyboardState()) {
                        // In state KEYBOARD_STATE_FUNC with child 0 showing, the soft keyboard
                        // opens; with another child, child 0 is shown. Both leave the face icon.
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
                        // States KEYBOARD_STATE_NONE and KEYBOARD_STATE_BOTH show child 0 with the
                        // keyboard icon and close the soft keyboard.
                        case XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE:
                        case XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_BOTH:
                            mEmoticonsKeyBoardBar.show(0);
                            setFaceResourceId(R.drawable.emoji_bg_keyboard_with_margin);
                            mEmoticonsKeyBoardBar.showAutoView();
                            Utils.closeSoftKeyboard(mContext);
                            break;
                    }
                    // Covers keyboard states that match neither case, where setFaceResourceId is
                    // not called, so a disabled button still shows its disabled icon.
                    if (!emojiButton.isEnabled()) {
                        emojiButton.setImageResource(R.drawable.emoji_face_with_margin_disable);
                    }
                }
                break;
            case R.id.btn_get_img:
                setFaceResourceId(R.drawable.emoji_bg_face_with_margin);
                if (mEmoticonsKeyBoardBar != null && listener != null) {
                    listener.onImageButtonClick();
                }
                break;
        }

    }

    /**
     * The tag follows resId and not the drawable that ends up shown, so a disabled button still
     * records whether it is in face or keyboard mode.
     */
    private void setFaceResourceId(int resId) {
        emojiButton.setImageResource(resId);
        emojiButton.setTag(resId == R.drawable.emoji_bg_face_with_margin);
        if (!emojiButton.isEnabled()) {
            emojiButton.setImageResource(R.drawable.emoji_face_with_margin_disable);
        }
    }

    @Override
    public void onEmoticonClick(EmoticonBean emoticonBean) {
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            // Type 1 deletes, type 2 is ignored, and other types insert the content at the caret
            // or at the end if there is no caret.
            if (emoticonBean.getEventType() == 1L) {
                KeyEvent event = new KeyEvent(0, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            } else if (emoticonBean.getEventType() != 2L) {
                int index = editText.getSelectionStart();
                Editable editable = editText.getEditableText();
                if (index < 0) {
                    index = editable.length();
                    editable.append(emoticonBean.getContent());
                } else {
                    editable.insert(index, emoticonBean.getContent());
                }
                int newIndex = index + emoticonBean.getContent().length();
                if (editText.getText().length() < newIndex) {
                    newIndex = editText.getText().length();
                }
                if (emoticonBean.getEventType() == 3L) {
                    // For type 3 the new text is left selected, from its end back to its start,
                    // rather than leaving a caret after it.
                    editText.setSelection(newIndex, index);
                } else {
                    editText.setSelection(newIndex);
                }
            }
        }
    }

    @Override
    public void onSoftPop(int height) {
        setFaceResourceId(R.drawable.emoji_bg_face_with_margin);
        postKeyboardHeightUpdate(height);
    }

    @Override
    public void onSoftClose(int height) {
        // The soft-keyboard close and height-change callbacks report straight away; only onSoftPop
        // and the resize paths post.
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
                // Any state other than KEYBOARD_STATE_NONE resets the icon on back.
                if (mEmoticonsKeyBoardBar != null && mEmoticonsKeyBoardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                    setFaceResourceId(R.drawable.emoji_bg_face_with_margin);
                }
                break;

        }
    }

    @Override
    public boolean shouldHideAutoViewInBackKeyDown() {
        // The auto view is hidden on back unless the bar's current child is 1; with no bar bound
        // it is always hidden.
        return mEmoticonsKeyBoardBar == null || mEmoticonsKeyBoardBar.getChildViewPosition() != 1;
    }

    @Override
    public void onEmotionKeyboardShow() {
        postKeyboardHeightUpdate(-1);
    }

    @Override
    public void bindEmoticonsKeyboardBar(XhsEmoticonsKeyBoardBar bar) {
        super.bindEmoticonsKeyboardBar(bar);
        if (mEmoticonsKeyBoardBar != null) {
            EmoticonKeyboardView emotionView = new EmoticonKeyboardView(mContext);
            emotionView.bindTopKeyboardBar(this);
            // The emoticon panel is given this bar through bindTopKeyboardBar, which is how
            // emoticon clicks come back to onEmoticonClick.
            mEmoticonsKeyBoardBar.addKeyboardPopView(emotionView);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    public void setOnKeyBoardBarViewListener(KeyboardBarListener listener) {
        this.listener = listener;
    }

    public void notifyKeyboardStateChanged(final int height) {
        if (listener != null && mEmoticonsKeyBoardBar != null) {
            listener.onKeyboardStateChanged(mEmoticonsKeyBoardBar.getKeyboardState(), height);
        }
    }

    /**
     * The height is -1 when the caller has no measured height (resize or panel shown). After
     * reporting, any selection collapses to its larger end.
     */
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
                    if (selEnd > -1 && selStart > -1) {
                        editText.setSelection(selEnd > selStart ? selEnd : selStart);
                    }
                }
            }
        });
    }

    /**
     * Callback for both publish bars: the bar's keyboard state with a height, the fixed extra
     * button in the emoticon panel, and the image button.
     */
    public interface KeyboardBarListener {
        public void onKeyboardStateChanged(int state, int height);

        public void onExtraButtonClick();

        public void onImageButtonClick();
    }

    /**
     * This sets the plain face icon, not the bg variant that setFaceResourceId uses, and leaves
     * the tag unchanged.
     */
    public void setEmojiEnable(boolean enable) {
        emojiButton.setEnabled(enable);
        if (enable) {
            emojiButton.setImageResource(R.drawable.emoji_face_with_margin);
        } else {
            emojiButton.setImageResource(R.drawable.emoji_face_with_margin_disable);
        }
    }

    /**
     * Only the enabled flag changes; the image button keeps its current icon.
     */
    public void setPicEnable(boolean enable) {
        imageButton.setEnabled(enable);
    }
}
