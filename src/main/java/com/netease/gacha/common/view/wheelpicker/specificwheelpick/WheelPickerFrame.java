/*
 * Lays out the shared picker frame: a bar with cancel and confirm buttons, and below it a
 * horizontal row that subclasses fill with wheels. A subclass constructor calls addWheel once for
 * each wheel and fills it with setValues, calling setValues again when a wheel's choices change.
 * The button listeners are set by the screen that shows the picker.
 */
package com.netease.gacha.common.view.wheelpicker.specificwheelpick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.netease.gacha.R;

/**
 * The frame the wheel pickers share: cancel and confirm buttons above a row of wheels.
 */
abstract class WheelPickerFrame extends LinearLayout {

    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Subclasses add wheels only through addWheel, which gives each wheel an equal share of this
     * row's width.
     */
    protected LinearLayout wheels;

    WheelPickerFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16 dp in pixels, used as the padding on all sides of both buttons.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        FrameLayout bar = new FrameLayout(context);
        cancelButton = new TextView(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setPadding(padding, padding, padding, padding);
        bar.addView(cancelButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT));
        confirmButton = new TextView(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setTextColor(getResources().getColor(R.color.green_normal));
        confirmButton.setPadding(padding, padding, padding, padding);
        bar.addView(confirmButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        wheels = new LinearLayout(context);
        wheels.setOrientation(HORIZONTAL);
        // The row takes all the height left below the bar.
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(getContext());
        // Blocking descendant focus keeps the wheel's text field from taking focus and raising the
        // keyboard, and without wrapping each wheel stops at its ends.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        // Zero width with weight 1 gives every wheel the same width: two wheels each get half the
        // row.
        wheels.addView(wheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return wheel;
    }

    /** Puts the values on the wheel and turns it to the first. */
    protected static void setValues(NumberPicker wheel, String[] values) {
        // The old labels are cleared before the range changes, so a previous, shorter array never
        // has to cover the new range, as when the city wheel goes from 3 cities to 10.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        // An empty array still gives the valid range 0..0, shown as a plain number because no
        // labels are set.
        wheel.setMaxValue(Math.max(0, values.length - 1));
        if (values.length > 0) {
            wheel.setDisplayedValues(values);
        }
        // Every refill selects the first value, which CityWheelPicker relies on when a province
        // changes.
        wheel.setValue(0);
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmButtonListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /** Makes the picker visible. */
    public void show() {
        setVisibility(VISIBLE);
    }
}
