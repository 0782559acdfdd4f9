/*
 * Keeps one Matrix mapping bitmap pixels to view coordinates and one frame rectangle in view
 * coordinates. layoutFrame sizes and centres the frame and resets the matrix so the image just
 * covers the frame. Drags and pinches then change the matrix, and keepFrameCovered pushes it back
 * after each change. getCroppedBitmap reuses the matrix, shifted and scaled so the frame maps onto
 * the output bitmap.
 */
package com.netease.gacha.common.util.media.imagecrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows an image under a crop frame of the output's proportions (setOutput), centred in the view.
 * The user drags and pinches the image; it always covers the frame. The part inside the frame is
 * cut out at the output size (getCroppedImage, saveCroppedImage).
 */
public class ImageCropView extends View {

    /**
     * Zoom stops at this multiple of minScale, the scale at which the image just covers the frame.
     */
    private static final float MAX_SCALE_FACTOR = 4f;

    /**
     * release recycles this bitmap; drawing and cropping skip it once it is recycled.
     */
    private Bitmap bitmap;
    /**
     * Only uniform scales and translations are ever applied, so MSCALE_X alone gives the scale.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    /**
     * Zero or less means unset: the frame is then square, and the output takes the frame's size.
     */
    private int outputX;
    private int outputY;
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * -1 means no pointer is tracked; a move whose pointer index is not found is ignored.
     */
    private int activePointerId = -1;

    public ImageCropView(Context context) {
        this(context, null);
    }

    public ImageCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        shadePaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Clamps the new scale, then turns it back into a factor. Example: minScale 0.5,
                // current 1.8 and a pinch of 1.5 give 2.7, which is clamped to 2, so the factor is
                // 2 / 1.8.
                float target = Math.max(minScale, Math.min(minScale * MAX_SCALE_FACTOR, current * factor));
                factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Scaling about the focus point can pull an edge inside the frame, so the image is
                // pushed back.
                keepFrameCovered();
                invalidate();
                return true;
            }
        });
    }

    /** The size of the cropped image, in pixels; it also sets the frame's proportions. */
    public void setOutput(int outputX, int outputY) {
        this.outputX = outputX;
        this.outputY = outputY;
        layoutFrame();
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change also resets any drag or zoom the user made.
        layoutFrame();
    }

    private void layoutFrame() {
        int width = getWidth();
        int height = getHeight();
        // Before the first layout the size is 0; onSizeChanged calls this again once the size is
        // known.
        if (width == 0 || height == 0) {
            return;
        }
        float ratio = outputX > 0 && outputY > 0 ? (float) outputX / outputY : 1f;
        float margin = 16 * getResources().getDisplayMetrics().density;
        float maxW = width - 2 * margin;
        float maxH = height - 2 * margin;
        float frameW = maxW;
        // Fits the ratio inside the margins. A 1080x1920 view at density 3 allows 984x1824. An
        // 800x600 output makes 984x738, while 300x900 first makes 984x2952, which is too tall, so
        // it becomes 608x1824.
        float frameH = frameW / ratio;
        if (frameH > maxH) {
            frameH = maxH;
            frameW = frameH * ratio;
        }
        frame.set((width - frameW) / 2, (height - frameH) / 2, (width + frameW) / 2, (height + frameH) / 2);
        if (bitmap != null) {
            // Taking the larger ratio makes the image cover the frame: 2000x1000 in a 984x738
            // frame gives 0.738, so the image shows at 1476x738.
            minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.reset();
            matrix.postScale(minScale, minScale);
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                    frame.centerY() - bitmap.getHeight() * minScale / 2);
        }
        invalidate();
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Moves the image back so that it covers the whole frame. */
    private void keepFrameCovered() {
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // Each axis gets at most one shift. The scale is never below minScale, so the image is at
        // least as large as the frame, and moving one edge cannot uncover the other.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // The detector sees every event first, so the pinch state is current before the drag
        // checks isInProgress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    break;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                // No dragging happens while pinching, but lastX and lastY still follow the finger,
                // so the image does not jump when the pinch ends.
                if (!scaleDetector.isInProgress()) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    keepFrameCovered();
                    invalidate();
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    // When the tracked finger lifts, another finger that is still down takes over,
                    // and its position restarts the drag.
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        // Even-odd filling leaves the frame unshaded, because it lies inside both rectangles, so
        // only the area outside the frame darkens.
        Path shade = new Path();
        shade.setFillType(Path.FillType.EVEN_ODD);
        shade.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        shade.addRect(frame, Path.Direction.CW);
        canvas.drawPath(shade, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The part of the image inside the frame, scaled to the output size (the frame's size when no
     * output is set); null when there is no image.
     */
    public Bitmap getCroppedBitmap() {
        if (bitmap == null || bitmap.isRecycled() || frame.isEmpty()) {
            return null;
        }
        int width = outputX > 0 ? outputX : Math.round(frame.width());
        int height = outputY > 0 ? outputY : Math.round(frame.height());
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The matrix is copied so the view's own matrix is untouched. Example: after the frame's
        // corner moves to the origin, a 984x738 frame and an 800x600 output scale by about 0.813.
        Matrix output = new Matrix(matrix);
        output.postTranslate(-frame.left, -frame.top);
        output.postScale(width / frame.width(), height / frame.height());
        canvas.drawBitmap(bitmap, output, bitmapPaint);
        return result;
    }

    /** The cropped image as JPEG bytes; null when there is no image. */
    public byte[] getCroppedImage() {
        Bitmap cropped = getCroppedBitmap();
        if (cropped == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The intermediate bitmap is recycled here; the caller only gets the JPEG bytes at quality
        // 90.
        cropped.recycle();
        return out.toByteArray();
    }

    /** Writes the cropped image as a JPEG to path; false when there is nothing to write or it fails. */
    public boolean saveCroppedImage(String path) {
        Bitmap cropped = getCroppedBitmap();
        if (cropped == null || path == null) {
            return false;
        }
        OutputStream out = null;
        try {
            // FileOutputStream replaces any existing file, and compress's own false result is
            // returned as is.
            out = new BufferedOutputStream(new FileOutputStream(path));
            return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // This runs on every exit path, so the cropped bitmap is always recycled and the
            // stream closed.
            cropped.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Lets go of the image; the view shows nothing afterwards. */
    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // With bitmap null, touches are not handled and getCroppedBitmap returns null.
        bitmap = null;
    }
}
