/*
 * Builds a message dialog in code, without a layout file: a vertical column with an optional
 * title, the message, and a row of up to two equal-width buttons. The constructor ends by calling
 * show(), so the dialog is already on screen when callers attach listeners straight after
 * constructing it. Both buttons are always created, but each is added to the row only when its
 * text is non-null.
 */
package com.quarorix.in.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The SDK's message dialog: an optional title, the message, an ok button and an optional cancel
 * button (a null text leaves it out). It shows as soon as it is made; the callers give each button
 * its click listener, which usually dismisses it.
 */
public class CommonDialog extends Dialog {
    private final Button okButton;
    private final Button cancelButton;

    public CommonDialog(Context context, String title, String message, String okText, String cancelText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels. At density 2.0 this gives 32 px, so the message gets 16 px
        // above it and 32 px below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(18);
            root.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        okButton = new Button(context);
        okButton.setText(okText);
        cancelButton = new Button(context);
        cancelButton.setText(cancelText);
        // Cancel is added first so it sits on the left. Width 0 with weight 1 splits the row
        // evenly between the buttons that are present.
        if (cancelText != null) {
            buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        if (okText != null) {
            buttons.addView(okButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons);
        setContentView(root);
        show();
    }

    /**
     * Sets only the ok listener. Nothing here dismisses the dialog on a tap, so a listener that
     * should close it must call dismiss itself.
     */
    public void setButtonListener(View.OnClickListener okListener) {
        okButton.setOnClickListener(okListener);
    }

    public void setButtonListeners(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        okButton.setOnClickListener(okListener);
        cancelButton.setOnClickListener(cancelListener);
    }

    /**
     * Same as setButtonListeners. A listener set on a button left out of the row is never called.
     */
    public void setButtons(View.OnClickListener okListener, View.OnClickListener cancelListener) {
        setButtonListeners(okListener, cancelListener);
    }
}
