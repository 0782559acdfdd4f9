/*
 * An indeterminate spinner dialog with an optional message; callers must call show() themselves.
 */
package com.quarorix.in.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while the SDK waits for the server or for image work.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        // A null message is turned into an empty one, so setMessage always receives a string.
        setMessage(message == null ? "" : message);
        setIndeterminate(true);
    }
}
