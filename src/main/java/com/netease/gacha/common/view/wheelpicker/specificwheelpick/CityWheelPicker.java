/*
 * Shows a province wheel and a city wheel built by WheelPickerFrame, filled from a string array
 * resource. The constructor splits each line into a province name and its city list, keeping the
 * two in parallel lists indexed alike. Turning the province wheel, or calling selectProvinceCity,
 * refills the city wheel. The getters read both wheels' indices back through those lists.
 */
package com.netease.gacha.common.view.wheelpicker.specificwheelpick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.netease.gacha.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a province and one of its cities on two wheels; turning the province wheel refills the
 * city wheel. The places come from R.array.common_province_cities, one "Province:City,City" a
 * line.
 */
public class CityWheelPicker extends WheelPickerFrame {

    /**
     * provinces[i] and cities.get(i) always describe the same line, so the province wheel's value
     * indexes both.
     */
    private final String[] provinces;
    private final List<String[]> cities = new ArrayList<>();
    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;

    public CityWheelPicker(Context context) {
        this(context, null);
    }

    public CityWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] lines = getResources().getStringArray(R.array.common_province_cities);
        provinces = new String[lines.length];
        for (int i = 0; i < lines.length; i++) {
            // Each line must contain a colon: "A:B,C" gives province "A" and cities ["B","C"],
            // while a line without one makes substring throw.
            int colon = lines[i].indexOf(':');
            provinces[i] = lines[i].substring(0, colon);
            cities.add(lines[i].substring(colon + 1).split(","));
        }
        provinceWheel = addWheel();
        cityWheel = addWheel();
        setValues(provinceWheel, provinces);
        // With no lines, the city wheel gets no values, and both getters return null.
        if (provinces.length > 0) {
            setValues(cityWheel, cities.get(0));
        }
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is the province index; setValues also turns the city wheel back to the
                // first city.
                setValues(cityWheel, cities.get(newVal));
            }
        });
    }

    /** Turns the wheels to this province and city; unknown names leave them as they are. */
    public void selectProvinceCity(String province, String city) {
        for (int i = 0; i < provinces.length; i++) {
            if (provinces[i].equals(province)) {
                provinceWheel.setValue(i);
                // NumberPicker.setValue does not call the change listener, so the city wheel is
                // refilled here by hand.
                setValues(cityWheel, cities.get(i));
                String[] list = cities.get(i);
                // The loop does not stop at a match, so with duplicate city names the last one
                // wins; an unknown city leaves the first city selected, and the province still
                // changes.
                for (int j = 0; j < list.length; j++) {
                    if (list[j].equals(city)) {
                        cityWheel.setValue(j);
                    }
                }
                return;
            }
        }
    }

    public String getSelectedProvince() {
        return provinces.length == 0 ? null : provinces[provinceWheel.getValue()];
    }

    public String getSelectedCity() {
        // The city index is only valid within the current province's list, which holds because
        // every province change refills the city wheel.
        return provinces.length == 0 ? null : cities.get(provinceWheel.getValue())[cityWheel.getValue()];
    }
}
