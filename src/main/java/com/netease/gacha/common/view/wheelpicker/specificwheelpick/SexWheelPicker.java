/*
 * Shows one wheel built by WheelPickerFrame, holding the labels of a string array resource, and
 * reports the chosen label or its index.
 */
package com.netease.gacha.common.view.wheelpicker.specificwheelpick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.netease.gacha.R;

/**
 * Picks a sex from the labels of R.array.all_sex (the index is the value the user info stores).
 */
public class SexWheelPicker extends WheelPickerFrame {

    private final String[] labels;
    private final NumberPicker wheel;

    public SexWheelPicker(Context context) {
        this(context, null);
    }

    public SexWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        labels = getResources().getStringArray(R.array.all_sex);
        wheel = addWheel();
        setValues(wheel, labels);
    }

    /** Turns the wheel to this label; an unknown label leaves it as it is. */
    public void selectSex(String label) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                // Only the first matching label is used; its index is also what getSexIndex
                // returns.
                wheel.setValue(i);
                return;
            }
        }
    }

    public String getSelectedSex() {
        return labels.length == 0 ? null : labels[wheel.getValue()];
    }

    public int getSexIndex() {
        // With an empty label array this still returns 0, while getSelectedSex returns null.
        return wheel.getValue();
    }
}
