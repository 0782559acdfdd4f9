/*
 * Lets the user pick a year and month for a calendar product, then moves on to the picker screen.
 * onCreate reads the allowed range and the preselected month from the current product's ext JSON.
 * It builds two parallel lists: year labels, and for each year its month labels. Both lists go to
 * a YearMonthPickView, whose listener keeps the selected indexes in fields. The next button writes
 * the chosen year and month into the product and opens PickerActivity with this activity's extras,
 * and a broadcast on the pay action closes the screen.
 */
package com.quarorix.in.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.product.CalendarProduct;
import com.quarorix.in.picker.PickerActivity;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.view.pickview.YearMonthPickView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarPickActivity extends TrackedBaseActivity {

    /**
     * Keys of the three date objects inside the product's ext JSON; each object holds year and
     * month as numeric strings.
     */
    private static String beginDateKey = "beginDate";
    private static String endDateKey = "endDate";
    private static String currentDateKey = "currentDate";

    TextView titleView;
    View backIcon;
    View nextButton;
    YearMonthPickView pickView;
    /**
     * Index into years, and into the matching inner list of months; both stay 0 when the current
     * date lies outside the range or parsing fails early.
     */
    int selectedYearIndex;
    int selectedMonthIndex;
    /**
     * Replaced by the product's ext string at the start of loadDateRange, before any parsing
     * happens.
     */
    String dateJson = "{\n" +
            "    \"beginDate\": {\n" +
            "        \"year\": \"2016\",\n" +
            "        \"month\": \"09\",\n" +
            "        \"date\": \"00\"\n" +
            "    },\n" +
            "    \"endDate\": {\n" +
            "        \"year\": \"2019\",\n" +
            "        \"month\": \"09\",\n" +
            "        \"date\": \"00\"\n" +
            "    },\n" +
            "    \"currentDate\": {\n" +
            "        \"year\": \"2018\",\n" +
            "        \"month\": \"06\",\n" +
            "        \"date\": \"00\"\n" +
            "    },\n" +
            "    \"holidayList\": [\n" +
            "        {\n" +
            "            \"year\": \"2016\",\n" +
            "            \"month\": \"09\",\n" +
            "            \"date\": \"19\",\n" +
            "            \"name\": \"春分\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"year\": \"2016\",\n" +
            "            \"month\": \"10\",\n" +
            "            \"date\": \"19\",\n" +
            "            \"name\": \"秋分\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"year\": \"2016\",\n" +
            "            \"month\": \"11\",\n" +
            "            \"date\": \"19\",\n" +
            "            \"name\": \"夏至\"\n" +
            "        }\n" +
            "    ]\n" +
            "}";
    /**
     * years.get(i) and months.get(i) describe the same year; every label ends in a one-character
     * suffix that the next button strips.
     */
    ArrayList<String> years = new ArrayList<>();
    ArrayList<ArrayList<String>> months = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupViews, because setupPickView hands years, months and the selected
        // indexes to the view.
        loadDateRange();
        setupViews();
        setupListeners();
        ActivityUtils.trackEvent("inpin_calendarstart_uv", false);

        // Unregistered in onDestroy; any broadcast with this action finishes the screen.
        registerReceiver(payReceiver, new IntentFilter("com.quarorix.in.pay"));

    }


    /**
     * Builds the labels from the begin month to the end month inclusive, trimming the first year
     * to start at beginMonth and the last year to stop at endMonth. For begin 2016/9, end 2019/9
     * and current 2018/6, years gets four entries, 2016 has months 9 to 12, 2019 has 1 to 9, and
     * the selection becomes year index 2 and month index 6 - 1 = 5.
     */
    private void loadDateRange() {
        try {
            dateJson = QuarorixInApp.getInstance().getCurrentProduct().getProductInfo().getExt();

            JSONObject obj = new JSONObject(dateJson);
            JSONObject beginDate = obj.getJSONObject(beginDateKey);
            JSONObject endDate = obj.getJSONObject(endDateKey);
            JSONObject currentDate = obj.getJSONObject(currentDateKey);

            int beginYear = Integer.parseInt(beginDate.getString("year"));
            int beginMonth = Integer.parseInt(beginDate.getString("month"));
            int endYear = Integer.parseInt(endDate.getString("year"));
            int endMonth = Integer.parseInt(endDate.getString("month"));

            int currentYear = Integer.parseInt(currentDate.getString("year"));
            int currentMonth = Integer.parseInt(currentDate.getString("month"));

            // When beginYear equals endYear both trims apply to the single year; when endYear is
            // smaller no labels are added.
            for (int i = beginYear; i <= endYear; i++) {
                int monthBegin = 1;
                int monthEnd = 12;
                ArrayList<String> currentMonths = new ArrayList<>();
                if (i == beginYear) {
                    monthBegin = beginMonth;
                }
                if (i == endYear) {
                    monthEnd = endMonth;
                }

                for (int j = monthBegin; j <= monthEnd; j++) {
                    currentMonths.add(j + "月");
                    if (i == currentYear && j == currentMonth) {
                        selectedYearIndex = i - beginYear;
                        // The month index is relative to monthBegin, so in the first year the
                        // begin month is index 0.
                        selectedMonthIndex = j - monthBegin;
                    }
                }
                years.add(i + "年");
                months.add(currentMonths);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        setContentView(R.layout.lofterin_calendar_pick_layout);

        titleView = findViewById(R.id.nav_bar_title);
        backIcon = findViewById(R.id.back_icon);
        nextButton = findViewById(R.id.btn_next);

        titleView.setText("日历");
        setupPickView();
    }

    private void setupListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty range would make years.get throw, so the click does nothing.
                if (years.isEmpty()) {
                    return;
                }

                CalendarProduct product = (CalendarProduct)QuarorixInApp.getInstance().getCurrentProduct();
                // Clears any months chosen earlier on the product before the single year and month
                // are set.
                product.setMonths(null);
                String year = years.get(selectedYearIndex);
                String month = months.get(selectedYearIndex).get(selectedMonthIndex);
                // 去掉末尾的“年”“月”
                product.setYear(year.substring(0, year.length()-1));
                // For example "2018年" becomes "2018" and "6月" becomes "6"; months are passed
                // without zero padding.
                product.setMonth(month.substring(0, month.length()-1));

                Intent intent = new Intent(CalendarPickActivity.this,PickerActivity.class);
                // Forwards every extra this screen received to the picker.
                intent.putExtras(getIntent());
                startActivity(intent);

                ActivityUtils.trackEvent("inpin_canlendarstart_nextclick");
            }
        });

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupPickView() {
        pickView = (YearMonthPickView) findViewById(R.id.calendar_pick_view);

        pickView.setData(years, months);
        pickView.setSelection(selectedYearIndex, selectedMonthIndex);

        pickView.setOnSelectListener(new YearMonthPickView.OnSelectListener() {
            @Override
            public void onSelected(int yearIndex, int monthIndex) {
                selectedYearIndex = yearIndex;
                selectedMonthIndex = monthIndex;
            }
        });
    }

    /**
     * Finishes with no exit animation when the pay broadcast arrives.
     */
    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
            overridePendingTransition(0,0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering means the receiver is unregistered at most once.
        if(payReceiver != null) {
            unregisterReceiver(payReceiver);
            payReceiver = null;
        }

    }
}
