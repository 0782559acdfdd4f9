/*
 * Builds a vertical panel with a bar holding cancel and confirm buttons and, below it, a wheel of
 * the periods' shown names. Wheel value i always stands for marks.get(i), so setSelectedMark finds
 * a name's index and getSelectedMark maps the current value back to that element's mark. The
 * caller wires the buttons through the two listener setters and reads the result when confirm is
 * pressed.
 */
package com.netease.gacha.common.view.wheelpicker.specificwheelpick;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.module.discovery.model.RankingMarkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one period of a ranking from a wheel of its shown names, with cancel and confirm buttons
 * above the wheel. The caller reads the picked period's mark after confirm.
 */
public class TimeWheelPicker extends LinearLayout {

    private final List<RankingMarkModel> marks;
    private final NumberPicker wheel;
    private final TextView cancelButton;
    private final TextView confirmButton;

    public TimeWheelPicker(Context context, List<RankingMarkModel> rankingMarks) {
        super(context);
        // A null list becomes an empty one, so later code never checks for null; a non-null list
        // is kept as given, not copied.
        marks = rankingMarks == null ? new ArrayList<RankingMarkModel>() : rankingMarks;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // 16 dp converted to pixels; at a density of 2.0 that is 32 pixels on every side of each
        // button.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);

        FrameLayout bar = new FrameLayout(context);
        cancelButton = new TextView(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setPadding(padding, padding, padding, padding);
        // The bar is a FrameLayout, so the two buttons sit at its left and right ends while
        // keeping their own widths.
        bar.addView(cancelButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT));
        confirmButton = new TextView(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setTextColor(getResources().getColor(R.color.green_normal));
        confirmButton.setPadding(padding, padding, padding, padding);
        bar.addView(confirmButton, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        wheel = new NumberPicker(context);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Without wrapping, the wheel stops at the first and last period.
        wheel.setWrapSelectorWheel(false);
        // With no periods the wheel keeps its default range and shows no names, and
        // getSelectedMark returns null.
        if (!marks.isEmpty()) {
            String[] shown = new String[marks.size()];
            for (int i = 0; i < shown.length; i++) {
                shown[i] = marks.get(i).getMarkShow();
            }
            wheel.setMinValue(0);
            // The range 0 to size - 1 matches the shown array one to one: five periods give values
            // 0 through 4.
            wheel.setMaxValue(shown.length - 1);
            wheel.setDisplayedValues(shown);
        }
        // Zero height with weight 1 lets the wheel take all the height the bar leaves.
        addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setCancelButtonListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmButtonListener(View.OnClickListener listener) {
        confirmButton.setOnClickListener(listener);
    }

    /**
     * Turns the wheel to the period shown under this name; an unknown name leaves it as it is.
     */
    public void setSelectedMark(String markShow) {
        for (int i = 0; i < marks.size(); i++) {
            // Elements with no shown name are skipped, and the first match wins.
            if (marks.get(i).getMarkShow() != null && marks.get(i).getMarkShow().equals(markShow)) {
                wheel.setValue(i);
                return;
            }
        }
    }

    /**
     * The mark of the period the wheel shows, or null when there are none.
     */
    public String getSelectedMark() {
        // The wheel's value indexes marks directly; this works because the range was set from the
        // same list.
        return marks.isEmpty() ? null : marks.get(wheel.getValue()).getMark();
    }
}
