/*
 * Crop editor view whose whole state is displayMatrix. setEditDrawable or setLastCropMatrix place
 * the image, onSizeChanged places it again until the first touch, onTouch rebuilds the matrix from
 * savedMatrix plus the gesture so far, and fitToFrame corrects it when the fingers lift. Every
 * change goes through applyMatrix, which shows the matrix and reports the old and new image
 * rectangles to the listener. getDisplayCropBitmap renders through the same matrix. The edit sizes
 * must be set before a gesture ends for maxScale to use them.
 */
package com.quarorix.in.slideview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * An image the user moves, pinches and (when enabled) turns with two fingers inside this view's
 * bounds, which are the crop frame. The image always covers the frame: after a gesture it is
 * scaled up and moved back as needed. The edit size is the size (px) of the printed result the
 * frame stands for; the minimum edit size is the smallest part of it the photo may be cropped to,
 * which limits zooming in.
 */
public class ImageViewTouch extends ImageView implements View.OnTouchListener {
    /**
     * Multiplies the covering scale to give the smallest scale fitToFrame allows; at 1, no gesture
     * can end with the image smaller than the frame.
     */
    public float minZoom = 1f;
    protected final Matrix displayMatrix = new Matrix();
    protected Drawable editDrawable;
    /**
     * While any of these is 0 (unset), maxScale falls back to four times the covering scale.
     */
    protected int editWidth, editHeight, minEditWidth, minEditHeight;
    protected boolean enableRotate;
    /**
     * Nine values in Matrix.getValues order, the order setValues reads.
     */
    protected float[] lastCropMatrix;
    protected OnFingerDownListener fingerListener;

    private final Matrix savedMatrix = new Matrix();
    private int mode; // 0 none, 1 drag, 2 zoom
    /**
     * Captured when a gesture starts; each move is applied to savedMatrix from these values rather
     * than step by step, so small errors do not accumulate.
     */
    private float startX, startY, startDist, startAngle;
    private float midX, midY;
    /**
     * The image rectangle after the previous applyMatrix, reported to the listener as the old
     * rectangle; it is empty before the first one.
     */
    private final RectF lastRect = new RectF();
    /**
     * Set on the first touch; after that, size changes no longer re-place the image, and nothing
     * in this class clears it.
     */
    private boolean gestured;
    private boolean initRestore;
    private boolean initZoom = true;

    /**
     * onFingerDown gets true on the first finger down and false when the gesture ends or is
     * cancelled; onRectChanged is called after every applied matrix.
     */
    public interface OnFingerDownListener {
        void onFingerDown(boolean isDown);

        void onFingerTouch();

        void onRectChanged(RectF oldRect, RectF newRect);
    }

    public ImageViewTouch(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setOnFingerDownLisener(OnFingerDownListener listener) {
        this.fingerListener = listener;
    }

    public void setEnableRotate(boolean enableRotate) {
        this.enableRotate = enableRotate;
    }

    public void setEditWidth(int width) {
        editWidth = width;
    }

    public void setEditHeight(int height) {
        editHeight = height;
    }

    public void setMinEditWidth(int width) {
        minEditWidth = width;
    }

    public void setMinEditHeight(int height) {
        minEditHeight = height;
    }

    /**
     * A matrix saved by an earlier crop (nine values), applied when the drawable is set with
     * restore, or right away when a drawable is shown; null forgets it.
     */
    public void setLastCropMatrix(float[] values) {
        lastCropMatrix = values;
        // With no drawable yet, the values are only stored; setEditDrawable with restore applies
        // them later.
        if (values != null && editDrawable != null) {
            initRestore = true;
            displayMatrix.setValues(values);
            applyMatrix();
        }
    }

    /**
     * Shows the drawable: with restore and a saved matrix at that matrix, otherwise centred and
     * covering the frame (doZoom) or at its own size (no zoom).
     */
    public void setEditDrawable(Drawable drawable, boolean restore, boolean doZoom) {
        editDrawable = drawable;
        initRestore = restore;
        initZoom = doZoom;
        setImageDrawable(drawable);
        if (restore && lastCropMatrix != null) {
            displayMatrix.setValues(lastCropMatrix);
            applyMatrix();
        } else {
            layoutInitial(doZoom);
        }
    }

    /**
     * Back to the initial placement of the drawable.
     */
    public void reset() {
        if (editDrawable != null) {
            layoutInitial(true);
        }
    }

    protected void layoutInitial(boolean doZoom) {
        displayMatrix.reset();
        if (editDrawable == null) {
            return;
        }
        float dw = editDrawable.getIntrinsicWidth();
        float dh = editDrawable.getIntrinsicHeight();
        // Example: a 2000 x 1000 drawable in a 500 x 500 frame gets scale max(0.25, 0.5) = 0.5,
        // becomes 1000 x 500 and is moved by (-250, 0), so its centre meets the frame's centre.
        float scale = doZoom ? coverScale() : 1f;
        displayMatrix.postScale(scale, scale);
        displayMatrix.postTranslate((frameWidth() - dw * scale) / 2f, (frameHeight() - dh * scale) / 2f);
        applyMatrix();
    }

    protected int frameWidth() {
        // Before layout the width is 0, so the layout params' width is used, or 1 if that is unset
        // or a negative match/wrap constant; the result is never below 1, which keeps the crop
        // bitmap's sizes and divisions positive.
        return getWidth() > 0 ? getWidth() : getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width : 1;
    }

    protected int frameHeight() {
        return getHeight() > 0 ? getHeight() : getLayoutParams() != null && getLayoutParams().height > 0 ? getLayoutParams().height : 1;
    }

    /** The scale at which the drawable just covers the frame. */
    protected float coverScale() {
        if (editDrawable == null) {
            return 1f;
        }
        return Math.max((float) frameWidth() / editDrawable.getIntrinsicWidth(),
                (float) frameHeight() / editDrawable.getIntrinsicHeight());
    }

    /**
     * The largest scale: the frame may not show less of the photo than the minimum edit size's share
     * of the edit size.
     */
    protected float maxScale() {
        float cover = coverScale();
        if (editDrawable == null || editWidth <= 0 || editHeight <= 0 || minEditWidth <= 0 || minEditHeight <= 0) {
            return cover * 4f;
        }
        // Example: an edit size of 3000 x 2000 with a minimum of 1000 x 1000 gives min(3, 2) = 2,
        // so zooming stops at twice the covering scale; a limit below 1 still allows the covering
        // scale.
        float limit = Math.min((float) editWidth / minEditWidth, (float) editHeight / minEditHeight);
        return cover * Math.max(1f, limit);
    }

    /**
     * Until the user touches it, the photo follows the frame's size (the first layout gives it).
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Waits for a real size, because before layout the frame size falls back to the layout
        // params or 1.
        if (editDrawable != null && !gestured && w > 0 && h > 0) {
            if (initRestore && lastCropMatrix != null) {
                displayMatrix.setValues(lastCropMatrix);
                applyMatrix();
            } else {
                layoutInitial(initZoom);
            }
        }
    }

    public Matrix getImageViewMatrix() {
        return new Matrix(displayMatrix);
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // Any matrix passed in is copied into displayMatrix, so the view always draws from the one
        // matrix the gestures change.
        if (matrix != displayMatrix) {
            displayMatrix.set(matrix);
        }
        super.setImageMatrix(displayMatrix);
    }

    public Drawable getBitmap() {
        return editDrawable;
    }

    protected void applyMatrix() {
        setImageMatrix(displayMatrix);
        RectF newRect = getDisplayRect();
        if (fingerListener != null && newRect != null) {
            fingerListener.onRectChanged(new RectF(lastRect), newRect);
        }
        if (newRect != null) {
            lastRect.set(newRect);
        }
    }

    /** Where the drawable is shown, in this view's coordinates. */
    public RectF getDisplayRect() {
        if (editDrawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, editDrawable.getIntrinsicWidth(), editDrawable.getIntrinsicHeight());
        // After a rotation this is the axis-aligned box around the image, not its true outline.
        displayMatrix.mapRect(rect);
        return rect;
    }

    private float currentScale() {
        float[] v = new float[9];
        displayMatrix.getValues(v);
        // Gives the scale regardless of rotation: scale s turned by t degrees stores s cos t and s
        // sin t, so s = 2 at 90 degrees stores 0 and 2, and the root gives 2.
        return (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (editDrawable == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                gestured = true;
                savedMatrix.set(displayMatrix);
                startX = event.getX();
                startY = event.getY();
                mode = 1;
                if (fingerListener != null) {
                    fingerListener.onFingerDown(true);
                    fingerListener.onFingerTouch();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    startDist = distance(event);
                    startAngle = angle(event);
                    midX = (event.getX(0) + event.getX(1)) / 2f;
                    midY = (event.getY(0) + event.getY(1)) / 2f;
                    // Rebases on the current matrix, so any drag done before the second finger
                    // went down is kept and the pinch starts from there.
                    savedMatrix.set(displayMatrix);
                    mode = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1) {
                    displayMatrix.set(savedMatrix);
                    displayMatrix.postTranslate(event.getX() - startX, event.getY() - startY);
                    applyMatrix();
                } else if (mode == 2 && event.getPointerCount() >= 2 && startDist > 10f) {
                    displayMatrix.set(savedMatrix);
                    float scale = distance(event) / startDist;
                    // The pivot is the midpoint from when the second finger went down, not the
                    // current midpoint, so a pinch scales and turns the image but does not move
                    // it.
                    displayMatrix.postScale(scale, scale, midX, midY);
                    if (enableRotate) {
                        displayMatrix.postRotate(angle(event) - startAngle, midX, midY);
                    }
                    applyMatrix();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting one of two fingers ends the pinch; the remaining finger does not drag,
                // because drag mode starts only on ACTION_DOWN.
                mode = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = 0;
                // Only here is the image brought back to cover the frame; during the gesture it
                // can leave the frame.
                fitToFrame();
                if (fingerListener != null) {
                    fingerListener.onFingerDown(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Keeps the scale between minZoom times the covering scale and the largest scale, then moves
     * the image so that it covers the frame.
     */
    protected void fitToFrame() {
        float scale = currentScale();
        float min = coverScale() * minZoom;
        // max is at least min, so a low maxScale never shrinks the image below the minimum.
        float max = Math.max(min, maxScale());
        if (scale < min || scale > max) {
            float target = scale < min ? min : max;
            // Example: with a 500 x 500 frame, covering scale 0.5, minZoom 1 and current scale
            // 0.4, the image is scaled by 1.25 about the frame's centre to reach 0.5.
            displayMatrix.postScale(target / scale, target / scale, frameWidth() / 2f, frameHeight() / 2f);
        }
        RectF rect = getDisplayRect();
        float dx = 0, dy = 0;
        // A side at least as large as the frame has any gap closed at one edge (a left edge at 30
        // moves by -30); a smaller side, which can happen when minZoom is below 1, is centred.
        if (rect.width() >= frameWidth()) {
            if (rect.left > 0) dx = -rect.left;
            else if (rect.right < frameWidth()) dx = frameWidth() - rect.right;
        } else {
            dx = (frameWidth() - rect.width()) / 2f - rect.left;
        }
        if (rect.height() >= frameHeight()) {
            if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < frameHeight()) dy = frameHeight() - rect.bottom;
        } else {
            dy = (frameHeight() - rect.height()) / 2f - rect.top;
        }
        displayMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static float angle(MotionEvent event) {
        // The angle of the line between the two fingers, in degrees; the change since the pinch
        // began is the rotation applied.
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }

    /**
     * What the frame shows, at the frame's size.
     */
    public Bitmap getDisplayCropBitmap() {
        return getDisplayCropBitmap(true);
    }

    /**
     * What the frame shows: at the frame's size (display) or at the edit size (the print's pixels).
     */
    public Bitmap getDisplayCropBitmap(boolean display) {
        int w = frameWidth();
        int h = frameHeight();
        float outScale = 1f;
        if (!display && editWidth > 0 && editHeight > 0) {
            // Example: a 500 x 400 frame and a 3000 x 2000 edit size give min(6, 5) = 5, so the
            // output is 2500 x 2000, which keeps the frame's shape rather than the edit size's.
            outScale = Math.min((float) editWidth / w, (float) editHeight / h);
        }
        int outW = Math.max(1, Math.round(w * outScale));
        int outH = Math.max(1, Math.round(h * outScale));
        Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        // Turns on anti-aliasing and bitmap filtering for this canvas, which smooths the scaled
        // photo.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Matrix m = new Matrix(displayMatrix);
        // Scaling after the display matrix enlarges the frame's whole view, so the output shows
        // exactly what the frame shows.
        m.postScale(outScale, outScale);
        canvas.concat(m);
        if (editDrawable != null) {
            // Bounds at the intrinsic size match the rectangle the matrix was built for, so the
            // drawing lines up with what is on screen.
            editDrawable.setBounds(0, 0, editDrawable.getIntrinsicWidth(), editDrawable.getIntrinsicHeight());
            editDrawable.draw(canvas);
        }
        return out;
    }
}
