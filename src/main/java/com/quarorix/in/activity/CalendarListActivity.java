package com.quarorix.in.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.quarorix.in.R;
import com.quarorix.in.entity.QuarorixGalleryItem;

/**
 * The calendar: one picked photo a month, from the month picked before. A tap on a month's photo
 * crops it to the calendar's frame (CalendarCropActivity).
 */
public class CalendarListActivity extends PhotoOrderActivity {
    static final int REQUEST_CROP = 1;
    private int cropIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((GridView) findViewById(R.id.order_photos)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cropIndex = position;
                Intent intent = new Intent(CalendarListActivity.this, CalendarCropActivity.class);
                intent.putExtras(getIntent());
                intent.putExtra("galleryItem", photos.get(position));
                startActivityForResult(intent, REQUEST_CROP);
            }
        });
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
