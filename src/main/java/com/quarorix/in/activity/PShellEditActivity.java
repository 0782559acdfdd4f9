/*
 * Builds the phone shell editor on the model's cached background when that bitmap has
 * transparency, otherwise on a drawn 580 px wide outline, and scales the case padding to the
 * picture's width before passing both to SingleEditView.
 */
package com.quarorix.in.activity;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.quarorix.in.image.BitmapLoader;
import com.quarorix.in.view.singleeditview.EditHelper;
import com.quarorix.in.view.singleeditview.SingleEditView;

/**
 * The phone shell: the one photo cropped to the back of the chosen model's case. The case picture
 * is the model's background ("phoneUrl", loaded when the model was chosen) when it has a
 * see-through print area, otherwise a drawn case outline.
 */
public class PShellEditActivity extends CropEditActivity {
    static final int[] CASE_PADDING = {40, 40, 40, 40};

    @Override
    protected SingleEditView createEditView() {
        Bitmap bg = BitmapLoader.getCached(getIntent().getStringExtra("phoneUrl"));
        // A missing or opaque background falls back to the drawn outline, so the editor always
        // gets a picture with a see-through area.
        if (bg == null || !bg.hasAlpha()) {
            bg = EditBackgrounds.frame(580, 980, CASE_PADDING, 60f, Color.rgb(60, 60, 60));
        }
        int[] padding = new int[4];
        // The padding is set for a 580 px wide case, so it scales with the real width: a 1160 px
        // background gets 40 × 1160 / 580 = 80 px per side, and the drawn outline keeps 40.
        for (int i = 0; i < 4; i++) {
            padding[i] = Math.round(CASE_PADDING[i] * bg.getWidth() / 580f);
        }
        return new SingleEditView(this, EditHelper.EditType.Pshell, galleryItem, bg, bg.getWidth(), bg.getHeight(),
                padding, 0.05f, 0.9f, 0.9f);
    }
}
