/*
 * Crops one page of the photo book inside a square white frame. Before the base onCreate runs, it
 * turns a page list and an index into the single "galleryItem" extra that the crop editor works
 * on.
 */
package com.quarorix.in.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.view.singleeditview.EditHelper;
import com.quarorix.in.view.singleeditview.SingleEditView;

import java.util.List;

/**
 * Crops one photo book page: the page "curIndex" of "galleryList" in the book's page frame; the
 * cropped page comes back as "galleryItem". The cover comes as the one item of "selGalleryItems".
 */
public class PhbookCropActivity extends CropEditActivity {
    static final int PAGE_SIZE = 1360;
    static final int[] PAGE_PADDING = {40, 40, 40, 40};

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        // Skipped when restoring state or when a single item was passed directly. The page list
        // comes from "galleryList", else from "selGalleryItems". curIndex defaults to 0, and a
        // missing list or an out-of-range index adds no extra.
        if (savedInstanceState == null && getIntent().getSerializableExtra("galleryItem") == null) {
            List<QuarorixGalleryItem> pages = (List<QuarorixGalleryItem>) getIntent().getSerializableExtra("galleryList");
            if (pages == null) {
                pages = (List<QuarorixGalleryItem>) getIntent().getSerializableExtra("selGalleryItems");
            }
            int index = getIntent().getIntExtra("curIndex", 0);
            if (pages != null && index >= 0 && index < pages.size()) {
                getIntent().putExtra("galleryItem", pages.get(index));
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected SingleEditView createEditView() {
        // The frame is the page plus padding on both sides: 1360 + 40 + 40 = 1440 px square.
        int size = PAGE_SIZE + PAGE_PADDING[0] + PAGE_PADDING[2];
        return new SingleEditView(this, EditHelper.EditType.Calendar, galleryItem,
                EditBackgrounds.frame(size, size, PAGE_PADDING, 0f, Color.WHITE), size, size, PAGE_PADDING,
                0.05f, 0.9f, 0.9f);
    }
}
