/*
 * Builds the T-shirt editor on a 1000 × 1100 shirt picture, with the photo confined to the shirt's
 * print area.
 */
package com.quarorix.in.activity;

import com.quarorix.in.view.singleeditview.EditHelper;
import com.quarorix.in.view.singleeditview.SingleEditView;

/**
 * The T-shirt: the one photo placed in the print area on the shirt.
 */
public class TshirtEditActivity extends CropEditActivity {
    static final int SRC_WIDTH = 1000;
    static final int SRC_HEIGHT = 1100;
    /** The print area inside the shirt picture: left, top, right, bottom (source px). */
    static final int[] PRINT_PADDING = {300, 280, 300, 220};

    /**
     * The padding leaves a print area 1000 − 300 − 300 = 400 px wide and 1100 − 280 − 220 = 600 px
     * tall.
     */
    @Override
    protected SingleEditView createEditView() {
        return new SingleEditView(this, EditHelper.EditType.Tshirt, galleryItem,
                EditBackgrounds.tshirt(SRC_WIDTH, SRC_HEIGHT), SRC_WIDTH, SRC_HEIGHT, PRINT_PADDING, 0.05f, 0.9f, 0.9f);
    }
}
