/*
 * Gives CropEditActivity an edit view whose white, square-cornered frame surrounds a 2092 x 1225
 * see-through area with a 40-pixel border on every side.
 */
package com.quarorix.in.activity;

import android.graphics.Color;

import com.quarorix.in.view.singleeditview.EditHelper;
import com.quarorix.in.view.singleeditview.SingleEditView;

/**
 * Crops one calendar month's photo ("galleryItem") to the calendar's landscape picture frame; the
 * cropped photo comes back as "galleryItem".
 */
public class CalendarCropActivity extends CropEditActivity {
    static final int[] FRAME_PADDING = {40, 40, 40, 40};

    @Override
    protected SingleEditView createEditView() {
        // Padding is added on both sides: 2092 + 40 + 40 = 2172 wide and 1225 + 40 + 40 = 1305
        // high, and this size is used for both the frame bitmap and the view.
        int width = 2092 + FRAME_PADDING[0] + FRAME_PADDING[2];
        int height = 1225 + FRAME_PADDING[1] + FRAME_PADDING[3];
        return new SingleEditView(this, EditHelper.EditType.Calendar, galleryItem,
                EditBackgrounds.frame(width, height, FRAME_PADDING, 0f, Color.WHITE), width, height, FRAME_PADDING,
                0.05f, 0.9f, 0.9f);
    }
}
