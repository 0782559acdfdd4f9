/*
 * A TimePickerDialog whose onStop is overridden with an empty body, so the superclass's stop
 * handling is skipped whenever the dialog stops.
 */
package com.netease.gacha.common.view;

import android.app.TimePickerDialog;
import android.content.Context;

/**
 * onStop时不做处理的时间选择器
 */
public class SafeTimePickerDialog extends TimePickerDialog {
    public SafeTimePickerDialog(Context context,
                                OnTimeSetListener callBack, int hourOfDay, int minute,
                                boolean is24HourView) {
        super(context, callBack, hourOfDay, minute, is24HourView);
    }

    @Override
    protected void onStop() {
    }
}
