/*
 * Every constructor turns off long clicks, text selection and the selection action mode, and all
 * context-menu actions are refused, so the text can't be cut, copied or pasted through menus.
 */
package com.netease.gacha.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.gacha.common.view.clearedittext.ClearEditText;

/**
 * A ClearEditText without the copy/cut/paste menu (used for passwords).
 */
public class nullMenuClearEditText extends ClearEditText {

    public nullMenuClearEditText(Context context) {
        super(context);
        disableMenu();
    }

    public nullMenuClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableMenu();
    }

    public nullMenuClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        disableMenu();
    }

    private void disableMenu() {
        setLongClickable(false);
        setTextIsSelectable(false);
        setCustomSelectionActionModeCallback(new NullMenuEditText.NoMenuCallback());
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false for every id skips TextView's own handling of actions such as cut, copy
        // and paste.
        return false;
    }
}
