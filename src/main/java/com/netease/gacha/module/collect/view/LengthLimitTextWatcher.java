/*
 * Caps an EditText's text at a weighted length: each char whose UTF-8 form is 3 bytes counts 2,
 * and every other char counts 1. afterTextChanged truncates the text when it runs over and moves
 * the cursor to the end. The edited flag records that any change has happened.
 */
package com.netease.gacha.module.collect.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.netease.gacha.common.util.ToastUtil;

import java.io.UnsupportedEncodingException;

/**
 * 限制中英文字符
 */

public class LengthLimitTextWatcher implements TextWatcher {

    private int maxLength;
    /**
     * Set on every change, including the watcher's own truncating setText.
     */
    private boolean edited;

    public boolean isEdited() {
        return edited;
    }

    private EditText editText;
    public LengthLimitTextWatcher(int mMaxLength, EditText mEditText) {
        this.maxLength = mMaxLength;
        this.editText = mEditText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        edited = true;
        // When the cut would leave an empty string, for example a 2-weight first char with
        // maxLength 1, the text is left unchanged.
        if (!TextUtils.isEmpty(s.toString())){
            String data = truncateToLimit(s.toString());
            if (!TextUtils.isEmpty(data) && !data.equals(s.toString())) {
                // setText runs this method again; the shortened text then equals the cut result,
                // so it is not set a second time.
                editText.setText(data);
                editText.setSelection(data.length());
            }
        }

    }


    /**
     * 限制长度不超过maxLength（UTF-8下三字节的字符如中文计2，其余计1）
     */
    private String truncateToLimit(String value) {
        // Example with maxLength 4 and "ab中c": the counts go 1, 2, 4, 5, and at 5 the text is cut
        // to "ab中".
        int count = 0;
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            try {
                int byteLength = temp.getBytes("utf-8").length;
                if (byteLength == 3){
                    count += 2;
                }else {
                    count += 1;
                }
            } catch (UnsupportedEncodingException e) {
                // If the charset lookup fails, that char adds nothing to the count and the loop
                // goes on.
                e.printStackTrace();
            }

            if (count > maxLength) {
                ToastUtil.showToast("字数超过限制");
                // Keeps only the chars before the one that pushed the count over the limit.
                value = value.substring(0, i);
                break;
            }
        }
        return value;
    }
}
