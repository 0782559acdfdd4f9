/*
 * Shows text that copies itself to the system clipboard on a long press once it has been marked
 * copyable, and confirms the copy with a toast.
 */
package com.netease.gacha.common.view.copyabletextview;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ToastUtil;

/**
 * A TextView whose text can be copied: when copyable, onLongClick puts its text on the clipboard
 * and says so in a toast.
 */
public class CopyableTextView extends TextView implements View.OnLongClickListener {

    /**
     * Stays false until setIsCopyable is called, and onLongClick checks it on every press.
     */
    private boolean copyable;

    public CopyableTextView(Context context) {
        super(context);
    }

    public CopyableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CopyableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The long-click listener is registered only here, never in the constructors, so a view that
     * never gets this call never copies. Passing false still registers the listener, and
     * onLongClick then declines the press.
     */
    public void setIsCopyable(boolean copyable) {
        this.copyable = copyable;
        setOnLongClickListener(this);
    }

    public boolean isCopyable() {
        return copyable;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        if (!copyable) {
            return false;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text as it stands at the moment of the press, with no clip label.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, getText().toString()));
        ToastUtil.showToast(R.string.toast_copy_to_paste_board);
        return true;
    }
}
