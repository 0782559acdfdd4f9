/*
 * Product type 5: starts at CalendarPickActivity and picks up to twelve pictures of at least 1800
 * by 1054 pixels, which go to CalendarListActivity. It also holds calendar state set by other
 * screens: a date range, a month list, the start year and month, and holidays parsed from the ext
 * JSON of the product info.
 */
package com.quarorix.in.product;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.in.activity.CalendarListActivity;
import com.quarorix.in.activity.CalendarPickActivity;
import com.quarorix.in.entity.CalendarMonth;
import com.quarorix.in.entity.ProductInfo;
import com.quarorix.in.picker.PickConfig;
import com.quarorix.in.util.HolidayUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarProduct extends ProductBase {
    private String startDate;
    private String endDate;
    private List<HolidayUtils.Holiday> holidays;
    private ArrayList<CalendarMonth> months;
    private String year;
    private String month;

    public CalendarProduct() {
        // Set in the constructor before setPickConfig, which fills slot 0 because pickIndex starts
        // at 0.
        productType = 5;
        productName = "calendar";
        setPickConfig(new PickConfig() {
            @Override
            public void configure() {
                setMinWidth(1800);
                setMinHeight(1054);
                setMaxCount(12);
                setShowAnimation(false);
                setPickLargeImage(false);
                setHideGif(false);
                setTargetActivity(CalendarListActivity.class);
            }

        });
    }

    @Override
    public String getPickHint(int count) {
        if (count > 0) {
            // With 5 picked the hint reads "5/12"; with none picked it names the maximum of 12.
            return count + "/" + getPickConfig().getMaxCount();
        } else {
            return "选择" + getPickConfig().getMaxCount() + "张图片";
        }
    }

    @Override
    public Class<?> getActivityClass() {
        return CalendarPickActivity.class;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public void setProductInfo(ProductInfo productInfo) {
        super.setProductInfo(productInfo);
        // The base class stores productInfo first. An empty or null ext leaves holidays as they
        // were.
        if (!TextUtils.isEmpty(productInfo.getExt())) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(productInfo.getExt());
                Gson gson = new Gson();
                // The holidayList value is read as a string and decoded by Gson into a list; any
                // parse error ends in the catch below.
                holidays = gson.fromJson(json.getString("holidayList"), new TypeToken<List<HolidayUtils.Holiday>>() {
                }.getType());
            } catch (Exception e) {
                // holidays stay unset when the ext data can't be parsed
            }
        }
    }

    public List<HolidayUtils.Holiday> getHolidays() {
        return holidays;
    }

    public void setMonths(ArrayList<CalendarMonth> months) {
        // The list is stored as given, not copied.
        this.months = months;
    }

    public ArrayList<CalendarMonth> getMonths() {
        return months;
    }

    /**
     * The first month of the calendar, as picked on CalendarPickActivity.
     */
    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }
}
