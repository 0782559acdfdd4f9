/*
 * Lets a multi-line EditText keep its keyboard action by clearing IME_FLAG_NO_ENTER_ACTION from
 * the editor info after the base class has filled it.
 */
package com.netease.gacha.module.userpage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

/**
 * A multi-line text field whose keyboard still shows the field's action button (the action
 * label) instead of a new-line key.
 */
public class MultiLineIMELabelEditView extends EditText {

    public MultiLineIMELabelEditView(Context context) {
        super(context);
    }

    public MultiLineIMELabelEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineIMELabelEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Must follow the super call, which sets this flag for multi-line input; cleared first, it
        // would be set again. The action from imeOptions then shows on the keyboard in place of
        // Enter.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
