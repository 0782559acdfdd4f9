/*
 * A horizontal pair of NumberPickers, years left and months right, each taking half the width.
 * Both pickers hold indexes into the lists given to setData and show the strings as display
 * values; months.get(i) belongs to years.get(i). Turning the year rebuilds the month picker for
 * that year and resets it to its first entry before the listener hears the new pair, while turning
 * the month only reports. setData must come before setSelection for indexes to resolve.
 */
package com.quarorix.in.view.pickview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

/**
 * Two wheels, year and month; the months offered follow the chosen year.
 */
public class YearMonthPickView extends LinearLayout {

    public interface OnSelectListener {
        void onSelected(int yearIndex, int monthIndex);
    }

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    /**
     * Both lists start empty, so setSelection before setData finds no year and does nothing.
     */
    private ArrayList<String> years = new ArrayList<String>();
    private ArrayList<ArrayList<String>> months = new ArrayList<ArrayList<String>>();
    private OnSelectListener listener;

    public YearMonthPickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        addView(yearPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(monthPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showMonths(newVal, 0);
                notifySelected();
            }
        });
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifySelected();
            }
        });
    }

    public void setData(ArrayList<String> years, ArrayList<ArrayList<String>> months) {
        this.years = years;
        this.months = months;
        // Clearing the display values first lets the range change without the old array, whose
        // length may not match the new range.
        yearPicker.setDisplayedValues(null);
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(Math.max(0, years.size() - 1));
        // An empty year list leaves a single unlabelled value 0 and never touches the months.
        if (!years.isEmpty()) {
            yearPicker.setDisplayedValues(years.toArray(new String[years.size()]));
            showMonths(0, 0);
        }
    }

    public void setSelection(int yearIndex, int monthIndex) {
        // A year index past the list is ignored, and a month index past that year's months is
        // clamped by showMonths. NumberPicker.setValue does not fire the change listener, so
        // nothing is reported here.
        if (yearIndex < years.size()) {
            yearPicker.setValue(yearIndex);
            showMonths(yearIndex, monthIndex);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    private void showMonths(int yearIndex, int monthIndex) {
        ArrayList<String> list = months.get(yearIndex);
        monthPicker.setDisplayedValues(null);
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(Math.max(0, list.size() - 1));
        if (!list.isEmpty()) {
            monthPicker.setDisplayedValues(list.toArray(new String[list.size()]));
        }
        // Example: setSelection(y, 11) for a year with 3 months clamps to index 2; an empty month
        // list leaves the range 0..0 and the value 0.
        monthPicker.setValue(Math.min(monthIndex, monthPicker.getMaxValue()));
    }

    private void notifySelected() {
        if (listener != null) {
            listener.onSelected(yearPicker.getValue(), monthPicker.getValue());
        }
    }
}
