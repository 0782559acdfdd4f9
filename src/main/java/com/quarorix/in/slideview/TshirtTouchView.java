/*
 * Places a photo inside a print area and keeps it there while the user edits it. The print area is
 * the crop rect, or the whole frame while the crop rect is empty. layoutInitial fits and centers
 * the photo once. fitToFrame pulls it back after each gesture, and getRawImageViewMatrix restates
 * the same displayMatrix relative to the area's corner. All three read area() at call time, so
 * setCropRect should come before the first layout.
 */
package com.quarorix.in.slideview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * The T-shirt's touch view: the photo starts fitted inside the print area and may be made smaller
 * than it, moved anywhere inside it and turned. The crop rect is the print area inside this view;
 * the raw matrix maps the photo into that area.
 */
public class TshirtTouchView extends ImageViewTouch {
    private final Rect cropRect = new Rect();

    public TshirtTouchView(Context context) {
        super(context);
    }

    public void setCropRect(int l, int t, int r, int b) {
        cropRect.set(l, t, r, b);
    }

    /**
     * An empty crop rect (for example, one never set) falls back to the full frame with its corner
     * at 0,0.
     */
    private Rect area() {
        return cropRect.isEmpty() ? new Rect(0, 0, frameWidth(), frameHeight()) : cropRect;
    }

    @Override
    protected void layoutInitial(boolean doZoom) {
        displayMatrix.reset();
        if (editDrawable == null) {
            return;
        }
        Rect area = area();
        float dw = editDrawable.getIntrinsicWidth();
        float dh = editDrawable.getIntrinsicHeight();
        // The smaller ratio makes the whole photo fit. Example: a 600x800 area and a 1200x900
        // photo give min(0.5, 0.89) = 0.5, so the photo is shown at 600x450.
        float scale = Math.min(area.width() / dw, area.height() / dh);
        displayMatrix.postScale(scale, scale);
        // Centers the scaled photo in the area. Continuing the example, it sits 175 px below the
        // area's top: (800 - 450) / 2.
        displayMatrix.postTranslate(area.left + (area.width() - dw * scale) / 2f, area.top + (area.height() - dh * scale) / 2f);
        applyMatrix();
    }

    /**
     * The photo stays inside the print area: it is scaled down to fit and moved back into it.
     */
    @Override
    protected void fitToFrame() {
        RectF rect = getDisplayRect();
        Rect area = area();
        // Capped at 1, so the photo is only ever shrunk to fit and never enlarged; a photo smaller
        // than the area keeps its size.
        float scale = Math.min(1f, Math.min(area.width() / rect.width(), area.height() / rect.height()));
        if (scale < 1f) {
            displayMatrix.postScale(scale, scale, rect.centerX(), rect.centerY());
            // The display rect is read again because the shrink about its center moved its edges.
            rect = getDisplayRect();
        }
        float dx = 0, dy = 0;
        // After the shrink the photo is no wider than the area, so at most one side can stick out;
        // the shift moves that side back onto the area's edge.
        if (rect.left < area.left) dx = area.left - rect.left;
        else if (rect.right > area.right) dx = area.right - rect.right;
        if (rect.top < area.top) dy = area.top - rect.top;
        else if (rect.bottom > area.bottom) dy = area.bottom - rect.bottom;
        displayMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public Matrix getRawImageViewMatrix() {
        Matrix m = new Matrix(displayMatrix);
        Rect area = area();
        // Moving by the area's corner makes the matrix map the photo into coordinates whose origin
        // is the print area's top-left. It works on a copy, so the on-screen matrix is untouched.
        m.postTranslate(-area.left, -area.top);
        return m;
    }
}
