/*
 * EditText that rejects inserted text containing characters outside the accepted set and restores
 * the previous text. The watcher snapshots the text in beforeTextChanged. onTextChanged checks
 * inserts of two or more characters, and on a match it shows a toast, puts the snapshot back and
 * moves the cursor to the end. The ignoreChange flag makes the watcher skip the callbacks fired by
 * that restore. containsEmoji and isValidChar are static, so the same check can run without an
 * instance.
 */
package com.netease.gacha.module.collect.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;

/**
 * EditText滤掉表情(emoji)
 */

public class ContainsEmojiEditText extends EditText {

    private Context context;
    private String lastText;
    /**
     * Set just before the restoring setText; that call's beforeTextChanged skips the snapshot, and
     * its onTextChanged clears the flag, so exactly one change is ignored.
     */
    private boolean ignoreChange;
    private int selectionEnd;


    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEmojiWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addEmojiWatcher();
    }

    /**
     * 添加textwatcher实现滤掉emoji功能
     */
    private void addEmojiWatcher() {
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    // The snapshot is only taken when this change is not the watcher's own
                    // restore, so lastText keeps the text from before the rejected input.
                    selectionEnd = getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {

                    // A character outside the basic plane is stored as a surrogate pair of two
                    // chars, so single-char inserts are never checked.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        // The inserted text starts at the change start reported by the callback.
                        CharSequence input = s.subSequence(start,
                            start + count);
                        if (containsEmoji(input.toString())) {
                            ignoreChange = true;
                            ToastUtil.showErrorToast(ResourceUtil.getString(R.string.ContainsEmojiEditText_fail));
                            // Restoring the text runs this watcher again; the flag set above makes
                            // that pass skip the check and reset itself.
                            setText(lastText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable)text;
                                // The cursor goes to the end of the restored text, not back to its
                                // old position.
                                Selection.setSelection(spanText, text.length());

                            }
                        }
                    }
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        addTextChangedListener(textWatcher);
    }



    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Scans char by char and stops at the first char that fails isValidChar; an empty string
        // returns false.
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    /**
     * 判断非emoji表情的字符
     */
    private static boolean isValidChar(char codePoint) {
        // Surrogate chars (0xD800 to 0xDFFF) fall outside every accepted range, so any character
        // stored as a surrogate pair is flagged; some control chars below 0x20 and 0xFFFE/0xFFFF
        // are flagged too.
        if ((codePoint == 0x0) ||
            (codePoint == 0x9) ||
            (codePoint == 0xA) ||
            (codePoint == 0xD) ||
            ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
            ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
            ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))) {
            return true;
        }
        return false;
    }

}
