/*
 * Runs the chat input bar that sits above an emoticon keyboard: an edit field, a face toggle and a
 * send button, inflated from its own layout in the constructor. After bindEmoticonsKeyboardBar
 * attaches the shared keyboard bar and its emoticon pop view, face clicks switch between the soft
 * keyboard and that pop view. onEmoticonClick writes picked emoticons into the field. Soft
 * keyboard events and field resizes are passed on to the KeyBoardBarViewListener as a state plus a
 * height, some of them deferred through post. Submitting hands the text to the listener only when
 * it is non-empty.
 */
package com.netease.gacha.common.view.emoji.gachachat;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.Utils;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.EmoticonsEditText;
import com.keyboard.view.topkeyboardbar.TopKeyboardBar;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

/**
 * Topkeybardbar 聊天框键盘容器
 */
public class EcyChatTopKeyboardBar extends TopKeyboardBar implements View.OnClickListener {

    /**
     * Its tag holds a Boolean written by setFaceResourceId: true while the face image shows, false
     * while the keyboard image shows.
     */
    ImageView faceButton;
    EmoticonsEditText etChat;
    Button sendButton;
    /**
     * Gets submitted text and keyboard state reports; it may stay null, and every call to it is
     * guarded.
     */
    KeyBoardBarViewListener listener;

    public EcyChatTopKeyboardBar(Context context) {
        this(context, null);
    }

    public EcyChatTopKeyboardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must come before initViews, because the findViewById lookups there only find children
        // once this layout is inflated into the bar.
        inflater.inflate(R.layout.view_keyboard_pop_chat, this);
        initViews();
    }

    private void initViews() {
        faceButton = (ImageView) findViewById(R.id.btn_face);
        sendButton = (Button) findViewById(R.id.btn_post_detail_comment);
        faceButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        initEditText();
    }


    private void initEditText() {
        etChat = (EmoticonsEditText) findViewById(R.id.edt_post_detail_comment);
        // The 500-char cap also applies to emoticon insertions in onEmoticonClick, because filters
        // set here act on the field's Editable, so an insertion can be cut short.
        etChat.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Restores the focusability that setEditableState removed on focus loss; returning
                // false lets the field's own touch handling run, so the tap still takes focus and
                // places the cursor.
                if (!etChat.isFocused()) {
                    etChat.setFocusable(true);
                    etChat.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        etChat.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the field becomes unfocusable, so it regains focus only through a
                // touch, an emoticon click or setEditableState(true).
                if (hasFocus) {
                    setEditableState(true);
                } else {
                    setEditableState(false);
                }
            }
        });

        etChat.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged() {
                // Passes MATCH_PARENT as the height value instead of a measured keyboard height.
                refreshKeyboardState(LayoutParams.MATCH_PARENT);
            }
        });

        etChat.setOnTextChangedInterface(new EmoticonsEditText.OnTextChangedInterface() {
            @Override
            public void onTextChanged(CharSequence charSequence) {
                // Gray text marks an empty field, which submitContent would ignore anyway; any
                // text turns the send button green.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    sendButton.setTextColor(ResourceUtil.getColor(R.color.gray));
                } else {
                    sendButton.setTextColor(ResourceUtil.getColor(R.color.green_normal));
                }

            }
        });

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_face) {
            if (mEmoticonsKeyBoardBar != null) {
                switch (mEmoticonsKeyBoardBar.getKeyboardState()) {
                    // States KEYBOARD_STATE_NONE and KEYBOARD_STATE_BOTH both switch to emoticon
                    // page 0, show the pop view, swap the icon to the keyboard image and hide the
                    // soft keyboard.
                    case XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE:
                        mEmoticonsKeyBoardBar.show(0);
                        setFaceResourceId(R.drawable.emoji_bg_keyboard);
                        mEmoticonsKeyBoardBar.showAutoView();
                        Utils.closeSoftKeyboard(mContext);
                        break;
                    case XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_BOTH:
                        mEmoticonsKeyBoardBar.show(0);
                        setFaceResourceId(R.drawable.emoji_bg_keyboard);
                        mEmoticonsKeyBoardBar.showAutoView();
                        Utils.closeSoftKeyboard(mContext);
                        break;
                    case XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_FUNC:
                        // In state KEYBOARD_STATE_FUNC the icon toggles back. On page 0 it reopens
                        // the soft keyboard; on any other page it returns to page 0.
                        if (mEmoticonsKeyBoardBar.getChildViewPosition() == 0) {
                            setFaceResourceId(R.drawable.emoji_bg_face);
                            Utils.openSoftKeyboard(etChat);
                        } else {
                            mEmoticonsKeyBoardBar.show(0);
                            setFaceResourceId(R.drawable.emoji_bg_face);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (i == R.id.btn_post_detail_comment) {
            // Sending needs a bound keyboard bar; submitContent itself still drops empty text or a
            // missing listener.
            if (mEmoticonsKeyBoardBar != null) {
                submitContent();
            }
        }
    }

    public EmoticonsEditText getEt_chat() {
        return etChat;
    }

    public void clearEditText() {
        if (etChat != null) {
            etChat.setText("");
        }
    }

    @Override
    public String getEditTextContent(int type) {
        // The type argument is ignored; the result is null only while etChat is unset.
        if (etChat != null) {
            return etChat.getText().toString();
        }
        return null;
    }

    @Override
    public void onEmoticonClick(EmoticonBean emoticonBean) {
        if (etChat != null) {
            etChat.setFocusable(true);
            etChat.setFocusableInTouchMode(true);
            // Focus is forced first so the delete or insertion acts on this field and its current
            // selection.
            etChat.requestFocus();
            // 1: delete key, 2: ignored, other types insert the content
            if (emoticonBean.getEventType() == 1) {
                // Sends a synthetic delete key-down, so the field removes text before the cursor
                // the same way the delete key would.
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                etChat.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            } else if (emoticonBean.getEventType() != 2) {
                int index = etChat.getSelectionStart();
                Editable editable = etChat.getEditableText();
                // A negative selection start means there is no cursor; the content is appended,
                // and index takes the old end so the cursor math below still holds.
                if (index < 0) {
                    index = editable.length();
                    editable.append(emoticonBean.getContent());
                } else {
                    editable.insert(index, emoticonBean.getContent());
                }

                // Example: cursor at 4 and content of length 3 gives 7; if the length filter kept
                // only part of it and the text is now 5 long, the cursor is clamped to 5.
                int length = emoticonBean.getContent().length() + index;
                if (etChat.getText().length() < length) {
                    length = etChat.getText().length();
                }

                // Type 3 selects the inserted range, anchored at its end and reaching back to
                // index; other types put the cursor just after it.
                if (emoticonBean.getEventType() == 3) {
                    etChat.setSelection(length, index);
                } else {
                    etChat.setSelection(length);
                }
            }
        }
    }

    @Override
    public void onSoftPop(int keyboardHeight) {
        // The icon returns to the face image, and the state report is deferred through
        // refreshKeyboardState.
        setFaceResourceId(R.drawable.emoji_bg_face);
        refreshKeyboardState(keyboardHeight);
    }

    @Override
    public void onSoftClose(int keyboardHeight) {
        // The report goes out at once, unlike in onSoftPop; then the icon follows the state. The
        // state is read without a null check, so this needs a bound keyboard bar.
        notifyKeyboardStateChanged(keyboardHeight);
        if (mEmoticonsKeyBoardBar.getKeyboardState() == XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
            setFaceResourceId(R.drawable.emoji_bg_face);
        } else if (mEmoticonsKeyBoardBar.getKeyboardState() == XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_FUNC) {
            setFaceResourceId(R.drawable.emoji_bg_keyboard);
        }
    }

    @Override
    public void onSoftChangeHeight(int keyboardHeight) {
        notifyKeyboardStateChanged(keyboardHeight);
    }

    @Override
    public void keyCodeDown(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back resets the icon to the face image unless the state is already
                // KEYBOARD_STATE_NONE.
                if (mEmoticonsKeyBoardBar != null && mEmoticonsKeyBoardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                    setFaceResourceId(R.drawable.emoji_bg_face);
                }
                return;
            default:
                break;
        }
    }

    private void setFaceResourceId(int faceResourceId) {
        faceButton.setImageResource(faceResourceId);
        faceButton.setTag(faceResourceId == R.drawable.emoji_bg_face);
    }

    @Override
    public void onEmotionKeyboardShow() {
        // The emoticon keyboard showing triggers a deferred report with MATCH_PARENT as the
        // height.
        refreshKeyboardState(LayoutParams.MATCH_PARENT);
    }

    private void setEditableState(boolean editable) {
        // Making the field unfocusable on focus loss and focusable again here is what the touch
        // listener and onEmoticonClick undo before they act.
        if (editable) {
            etChat.setFocusable(true);
            etChat.setFocusableInTouchMode(true);
            etChat.requestFocus();
        } else {
            etChat.setFocusable(false);
            etChat.setFocusableInTouchMode(false);
        }
    }


    public void submitContent() {
        // Type 0 is passed but ignored. The field is not cleared after sending; clearing is left
        // to clearEditText.
        String content = getEditTextContent(0);
        if (!TextUtils.isEmpty(content) && listener != null) {
            listener.onContentSubmit(content);
        }
    }

    @Override
    public void bindEmoticonsKeyboardBar(XhsEmoticonsKeyBoardBar emoticonsKeyBoardBar) {
        // Runs before the null check, so that check sees whatever the superclass stored in
        // mEmoticonsKeyBoardBar; without a bar, no pop view is built.
        super.bindEmoticonsKeyboardBar(emoticonsKeyBoardBar);
        if (mEmoticonsKeyBoardBar != null) {
            // Builds the emoticon pop view, links it back to this bar and registers it with the
            // keyboard bar, in that order.
            EmoticonKeyboardView emoticonKeyboardView = new EmoticonKeyboardView(mContext);
            emoticonKeyboardView.bindTopKeyboardBar(this);
            mEmoticonsKeyBoardBar.addKeyboardPopView(emoticonKeyboardView);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent and handed to addFixedView; a tap submits the same way the
            // send button does.
            View v = inflater.inflate(R.layout.emoji_view_toolbtn_right_simple, null);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    submitContent();
                }
            });

            emoticonKeyboardView.addFixedView(v, true);
        }
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener onKeyBoardBarViewListener) {
        listener = onKeyBoardBarViewListener;
    }

    public void notifyKeyboardStateChanged(int height) {
        // Reports the current state and the given height at once, and does nothing until both the
        // listener and the keyboard bar are set.
        if (listener != null && mEmoticonsKeyBoardBar != null) {
            listener.onKeyboardStateChanged(mEmoticonsKeyBoardBar.getKeyboardState(), height);
        }
    }

    public void refreshKeyboardState(final int keyboardHeight) {

        // Posting delays both the state read and the report until the current callback has
        // returned, so the state is read afterwards rather than mid-change.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && mEmoticonsKeyBoardBar != null) {
                    listener.onKeyboardStateChanged(mEmoticonsKeyBoardBar.getKeyboardState(), keyboardHeight);
                }

                if (etChat != null) {
                    // Collapses any range to its later end: a type-3 selection anchored at 7 and
                    // reaching back to 4 becomes a cursor at 7. A value of -1 means there is no
                    // selection, and it is left as is.
                    int selectionStart = etChat.getSelectionStart();
                    int selectionEnd = etChat.getSelectionEnd();
                    if (selectionStart > -1 && selectionEnd > -1) {
                        etChat.setSelection(selectionEnd > selectionStart ? selectionEnd : selectionStart);
                    }
                }
            }
        });
    }


    /**
     * Host-side callbacks: the height is either a soft keyboard height from the soft callbacks or
     * MATCH_PARENT from a field resize or the emoticon keyboard showing.
     */
    public interface KeyBoardBarViewListener {

        /**
         * 发布按钮
         */
        public void onContentSubmit(String content);

        /**
         * The state is the keyboard bar's getKeyboardState value, read at the time of reporting.
         */
        public void onKeyboardStateChanged(int state, int height);

    }
}
