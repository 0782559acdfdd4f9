/*
 * Keeps the last bitmap, orientation and crop matrix given to setImage and builds one Matrix from
 * them on each draw. Without a crop matrix, the bitmap is rotated by its orientation and scaled to
 * cover the view; with one, it stays unrotated and is scaled to fit inside. The view is cleared to
 * white first, so a missing, recycled or zero-sized case shows a blank page.
 */
package com.quarorix.in.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A photo book page's thumbnail: the photo drawn upright (by its orientation) and centre-cropped
 * to the square page; a cropped photo (it has a crop matrix) is drawn whole, as the crop made it.
 * No bitmap shows the empty page.
 */
public class PhBookThumbailView extends View {
    private Bitmap bitmap;
    private int orientation;
    private float[] cropMatrix;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PhBookThumbailView(Context context) {
        super(context);
    }

    public PhBookThumbailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * width and height are the photo's own size; only the bitmap, orientation and matrix decide
     * the drawing.
     */
    public void setImage(Bitmap bitmap, int orientation, int width, int height, float[] cropMatrix) {
        this.bitmap = bitmap;
        this.orientation = orientation;
        this.cropMatrix = cropMatrix;
        invalidate();
    }

    public Bitmap getImage() {
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.WHITE);
        if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Only a 90 or 270 rotation swaps the sides; bw and bh are the upright size used for
        // scaling.
        boolean turned = cropMatrix == null && (orientation == 90 || orientation == 270);
        float bw = turned ? bitmap.getHeight() : bitmap.getWidth();
        float bh = turned ? bitmap.getWidth() : bitmap.getHeight();
        // Min fits the whole cropped photo inside the view, while max covers the square and the
        // overflow is clipped. Example: a 400x300 bitmap in a 200x200 view covers at 0.667
        // (267x200) or fits at 0.5 (200x150).
        float scale = cropMatrix != null ? Math.min(getWidth() / bw, getHeight() / bh)
                : Math.max(getWidth() / bw, getHeight() / bh);
        Matrix m = new Matrix();
        if (turned || (cropMatrix == null && orientation == 180)) {
            // Rotating about the bitmap's centre leaves it off the origin. Example: 400x300 turned
            // 90 lands on x 50..350, y -50..250; translating by (-50, 50) moves it to 0..300,
            // 0..400.
            m.postRotate(orientation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            m.postTranslate((bw - bitmap.getWidth()) / 2f, (bh - bitmap.getHeight()) / 2f);
        }
        m.postScale(scale, scale);
        m.postTranslate((getWidth() - bw * scale) / 2f, (getHeight() - bh * scale) / 2f);
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bitmap, m, paint);
        canvas.restore();
    }
}
