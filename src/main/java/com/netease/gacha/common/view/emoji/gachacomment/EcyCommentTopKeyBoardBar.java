/*
 * Drives a comment input whose views belong to a caller-supplied root view; the constructor finds
 * the face icon, the publish text and the edit field in that view and wires them. After
 * bindEmoticonsKeyboardBar adds an emoticon pop view to the shared keyboard bar, face clicks
 * switch between the soft keyboard and that view. onEmoticonClick edits the field. Soft keyboard
 * events and field resizes become state-and-height reports to the KeyBoardBarViewListener, some
 * sent at once and some deferred through post. Publishing passes non-empty text to the listener.
 */
package com.netease.gacha.common.view.emoji.gachacomment;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.bean.EmoticonBean;
import com.keyboard.utils.Utils;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.EmoticonsEditText;
import com.keyboard.view.topkeyboardbar.TopKeyboardBar;
import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;

/**
 * EcyCommentTopKeyBoardBar 评论框键盘容器
 */
public class EcyCommentTopKeyBoardBar extends TopKeyboardBar implements View.OnClickListener {

    /**
     * Its tag holds a Boolean written by setFaceResourceId: true for the face image, false for the
     * keyboard image.
     */
    private ImageView faceButton;
    private EmoticonsEditText etComment;
    private TextView publishButton;
    /**
     * Gets submitted text and keyboard state reports; it may be null, and each call to it is
     * guarded.
     */
    KeyBoardBarViewListener listener;
    /**
     * Holds the views this bar works with. It must already contain iv_face, tv_publish_comment and
     * et_comment, or the lookups return null and initViews fails when it attaches listeners.
     */
    private View rootView;

    public EcyCommentTopKeyBoardBar(Context context, View mActivity) {
        this(context, mActivity, null);
    }

    public EcyCommentTopKeyBoardBar(Context context, View mActivity, AttributeSet attrs) {
        super(context, attrs);
        // Must be assigned before initViews, which searches it.
        rootView = mActivity;
        initViews();
    }

    private void initViews() {
        faceButton = (ImageView) rootView.findViewById(R.id.iv_face);
        publishButton = (TextView) rootView.findViewById(R.id.tv_publish_comment);
        faceButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        initEditText();
    }


    private void initEditText() {
        // No input filter is added here, so any length limit comes only from the layout's own
        // definition of the field.
        etComment = (EmoticonsEditText) rootView.findViewById(R.id.et_comment);
        etComment.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Restores the focusability that setEditableState removed on focus loss; returning
                // false lets the field handle the touch itself, so it takes focus and places the
                // cursor.
                if (!etComment.isFocused()) {
                    etComment.setFocusable(true);
                    etComment.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        etComment.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the field becomes unfocusable, so only a touch, an emoticon click
                // or setEditableState(true) brings focus back.
                if (hasFocus) {
                    setEditableState(true);
                } else {
                    setEditableState(false);
                }
            }
        });

        etComment.setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged() {
                // Uses MATCH_PARENT as the height value in place of a keyboard height.
                refreshKeyboardState(LayoutParams.MATCH_PARENT);
            }
        });

        etComment.setOnTextChangedInterface(new EmoticonsEditText.OnTextChangedInterface() {
            @Override
            public void onTextChanged(CharSequence charSequence) {
                // Gray means empty text, which submitContent would drop; any text turns the
                // publish label green.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    publishButton.setTextColor(ResourceUtil.getColor(R.color.gray));
                } else {
                    publishButton.setTextColor(ResourceUtil.getColor(R.color.green_normal));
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
        if (i == R.id.iv_face) {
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
                            Utils.openSoftKeyboard(etComment);
                        } else {
                            mEmoticonsKeyBoardBar.show(0);
                            setFaceResourceId(R.drawable.emoji_bg_face);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else if (i == R.id.tv_publish_comment) {
            // Publishing works even before a keyboard bar is bound; submitContent checks only the
            // text and the listener.
            submitContent();
        }
    }

    public EmoticonsEditText getEt_comment() {
        return etComment;
    }

    @Override
    public void onEmoticonClick(EmoticonBean emoticonBean) {
        if (etComment != null) {
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            // Focus is taken first so the delete or the insertion applies to this field's
            // selection.
            etComment.requestFocus();
            // 1: delete key, 2: ignored, other types insert the content
            if (emoticonBean.getEventType() == 1) {
                KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                // A synthetic delete key-down removes text before the cursor the way the delete
                // key does.
                etComment.onKeyDown(KeyEvent.KEYCODE_DEL, event);
            } else if (emoticonBean.getEventType() != 2) {
                int index = etComment.getSelectionStart();
                Editable editable = etComment.getEditableText();
                // With no cursor (start below 0), the content is appended and index becomes the
                // old end, so the cursor math below stays valid.
                if (index < 0) {
                    index = editable.length();
                    editable.append(emoticonBean.getContent());
                } else {
                    editable.insert(index, emoticonBean.getContent());
                }

                // Example: cursor 2 and content length 4 give 6; if the text ends up shorter than
                // 6, the cursor is clamped to its length.
                int length = emoticonBean.getContent().length() + index;
                if (etComment.getText().length() < length) {
                    length = etComment.getText().length();
                }

                // Type 3 leaves the inserted range selected, anchored at its end and reaching back
                // to index; other types place the cursor after it.
                if (emoticonBean.getEventType() == 3) {
                    etComment.setSelection(length, index);
                } else {
                    etComment.setSelection(length);
                }
            }
        }
    }

    @Override
    public void onSoftPop(int keyboardHeight) {
        // Only a deferred report happens here; the face icon is not reset, it changes in onClick,
        // onSoftClose and keyCodeDown.
        refreshKeyboardState(keyboardHeight);
    }

    @Override
    public void onSoftClose(int keyboardHeight) {
        // The report is immediate, then the icon follows the state. The keyboard bar is read
        // without a null check, so one must be bound.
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

    @Override
    public void onEmotionKeyboardShow() {
        // The emoticon keyboard showing triggers a deferred report, with MATCH_PARENT standing in
        // for the height.
        refreshKeyboardState(LayoutParams.MATCH_PARENT);
    }

    private void setEditableState(boolean editable) {
        // The focusable flags set here are what the touch listener and onEmoticonClick restore
        // before they act.
        if (editable) {
            etComment.setFocusable(true);
            etComment.setFocusableInTouchMode(true);
            etComment.requestFocus();
        } else {
            etComment.setFocusable(false);
            etComment.setFocusableInTouchMode(false);
        }
    }


    public void submitContent() {
        // The argument 0 is ignored by getEditTextContent; the text stays in the field until
        // clearEditText is called.
        String content = getEditTextContent(0);
        if (!TextUtils.isEmpty(content) && listener != null) {
            listener.onContentSubmit(content);
        }
    }


    @Override
    public String getEditTextContent(int type) {
        // The type is ignored; the result is null only while etComment is unset.
        if (etComment != null) {
            return etComment.getText().toString();
        }
        return null;
    }

    public void clearEditText() {
        if (etComment != null) {
            etComment.setText("");
        }
    }

    @Override
    public void bindEmoticonsKeyboardBar(XhsEmoticonsKeyBoardBar emoticonsKeyBoardBar) {
        // The null check below reads mEmoticonsKeyBoardBar after the superclass call, so without a
        // bound bar no pop view is created.
        super.bindEmoticonsKeyboardBar(emoticonsKeyBoardBar);
        if (mEmoticonsKeyBoardBar != null) {
            // The emoticon pop view is created, linked back to this bar and then registered with
            // the keyboard bar.
            EmoticonKeyboardView emoticonKeyboardView = new EmoticonKeyboardView(mContext);
            emoticonKeyboardView.bindTopKeyboardBar(this);
            mEmoticonsKeyBoardBar.addKeyboardPopView(emoticonKeyboardView);

            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent and passed to addFixedView; its tap checks the listener
            // first, and submitContent checks it again.
            View v = inflater.inflate(R.layout.emoji_view_toolbtn_right_simple, null);
            v.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        submitContent();
                    }
                }
            });

            emoticonKeyboardView.addFixedView(v, true);
        }
    }

    private void setFaceResourceId(int faceResourceId) {
        // The image and the tag change together, so the tag always tells which icon is showing.
        faceButton.setImageResource(faceResourceId);
        faceButton.setTag(faceResourceId == R.drawable.emoji_bg_face);
    }

    /**
     * 通知键盘状态发生改变
     */
    public void notifyKeyboardStateChanged(int height) {
        // Sends the current state with the given height at once, and only when both the listener
        // and the keyboard bar exist.
        if (listener != null && mEmoticonsKeyBoardBar != null) {
            listener.onKeyboardStateChanged(mEmoticonsKeyBoardBar.getKeyboardState(), height);
        }
    }

    /**
     * 刷新键盘状态
     */
    public void refreshKeyboardState(final int height) {

        // Posting runs the state read and the report after the current callback finishes, not
        // during it.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && mEmoticonsKeyBoardBar != null) {
                    listener.onKeyboardStateChanged(mEmoticonsKeyBoardBar.getKeyboardState(), height);
                }

                if (etComment != null) {
                    // Collapses a range to its later end: a type-3 selection anchored at 6 and
                    // reaching back to 2 becomes a cursor at 6. A value of -1 means no selection,
                    // and nothing changes.
                    int selectionStart = etComment.getSelectionStart();
                    int selectionEnd = etComment.getSelectionEnd();
                    if (selectionStart > -1 && selectionEnd > -1) {
                        etComment.setSelection(selectionEnd > selectionStart ? selectionEnd : selectionStart);
                    }
                }
            }
        });
    }

    public void setOnKeyBoardBarViewListener(KeyBoardBarViewListener onKeyBoardBarViewListener) {
        listener = onKeyBoardBarViewListener;
    }

    /**
     * Host callbacks: the height is a soft keyboard height from the soft callbacks, or
     * MATCH_PARENT from a field resize or the emoticon keyboard showing.
     */
    public interface KeyBoardBarViewListener {

        /**
         * 发布按钮
         */
        void onContentSubmit(String content);

        /**
         * The state is the keyboard bar's getKeyboardState value at the time of reporting.
         */
        void onKeyboardStateChanged(int state, int height);

    }
}
