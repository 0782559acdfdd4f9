/*
 * Shows the order's photos in a grid, and each cell wraps the picker adapter's view with a
 * year-month label; a matching months list is sent with the order. A tap stores the cell's index
 * in cropIndex and opens CalendarCropActivity. When that screen returns RESULT_OK, the cropped
 * item replaces the photo at that index and the grid refreshes. Months count on from the product's
 * start year and month, so the photo order decides which month each photo gets.
 */
package com.quarorix.in.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.picker.PhotoGridAdapter;
import com.quarorix.in.product.CalendarProduct;

import org.json.JSONArray;

import java.util.Locale;
import java.util.Map;

/**
 * The calendar: one picked photo a month, from the month picked before (each photo shows its
 * month, and the months go with the order). A tap on a month's photo crops it to the calendar's
 * frame (CalendarCropActivity).
 */
public class CalendarListActivity extends PhotoOrderActivity {
    static final int REQUEST_CROP = 1;
    /**
     * This stays -1 until a cell is tapped; on return the bounds check means a stale or missing
     * index never writes into photos.
     */
    private int cropIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((GridView) findViewById(R.id.order_photos)).setAdapter(new PhotoGridAdapter(this, photos, null) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new cell is built each time because the label depends on position, and
                // convertView is ignored.
                FrameLayout cell = new FrameLayout(CalendarListActivity.this);
                cell.addView(super.getView(position, null, parent));
                TextView label = new TextView(CalendarListActivity.this);
                int[] month = month(position);
                label.setText(month[0] + "年" + month[1] + "月");
                cell.addView(label);
                return cell;
            }
        });
        ((GridView) findViewById(R.id.order_photos)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cropIndex = position;
                Intent intent = new Intent(CalendarListActivity.this, CalendarCropActivity.class);
                // All of this screen's extras are copied first, so the galleryItem set next
                // replaces any galleryItem already among them.
                intent.putExtras(getIntent());
                intent.putExtra("galleryItem", photos.get(position));
                startActivityForResult(intent, REQUEST_CROP);
            }
        });
    }

    /**
     * The year and month of the page at position, counted from the start month picked before.
     */
    private int[] month(int position) {
        CalendarProduct calendar = (CalendarProduct) product;
        // This is a zero-based month count from the start: with start month 11 and position 3 it
        // gives 10 + 3 = 13, so the year is the start year + 1 and the month is 13 % 12 + 1 = 2. A
        // year or month string that is not a number throws NumberFormatException.
        int months = Integer.parseInt(calendar.getMonth()) - 1 + position;
        return new int[]{Integer.parseInt(calendar.getYear()) + months / 12, months % 12 + 1};
    }

    @Override
    protected void addOrderParams(Map<String, String> params) {
        super.addOrderParams(params);
        JSONArray months = new JSONArray();
        for (int i = 0; i < photos.size(); i++) {
            // Formatting with Locale.US keeps the digits ASCII on any device locale, giving
            // year-month with a zero-padded two-digit month, in photo order.
            months.put(String.format(Locale.US, "%d-%02d", month(i)[0], month(i)[1]));
        }
        params.put("months", months.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null
                && cropIndex >= 0 && cropIndex < photos.size()) {
            photos.set(cropIndex, (QuarorixGalleryItem) data.getSerializableExtra("galleryItem"));
            ((BaseAdapter) ((GridView) findViewById(R.id.order_photos)).getAdapter()).notifyDataSetChanged();
        }
    }
}
