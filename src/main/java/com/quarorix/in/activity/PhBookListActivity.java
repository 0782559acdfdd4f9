package com.quarorix.in.activity;

import android.content.Intent;

import com.quarorix.in.picker.PickerActivity;

/**
 * The photo book's pages. Ordering first asks for the cover: the book's second pick slot, whose
 * photo leads to PhbookCoverActivity. cropIndex and cropStarted note a page being cropped.
 */
public class PhBookListActivity extends PhotoOrderActivity {
    public int cropIndex;
    public boolean cropStarted;

    @Override
    protected void onSubmit() {
        QuarorixInApp.getInstance().getController().getPhBookManager().getPages().clear();
        QuarorixInApp.getInstance().getController().getPhBookManager().getPages().addAll(photos);
        product.setPickIndex(1);
        Intent intent = new Intent(this, PickerActivity.class);
        intent.putExtras(getIntent());
        intent.putExtra("mode", 0);
        startActivity(intent);
    }
}
