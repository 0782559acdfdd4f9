/*
 * Pairs a drawable with a rotation in degrees and builds the matrix that draws its bitmap rotated
 * inside the rotated bounds. The bitmap comes straight from a BitmapDrawable or from frame 0 of an
 * AnimationDrawable. For any other drawable it stays null, and then buildMatrix returns identity
 * and the rotated sizes return -1.
 */
package com.quarorix.in.view;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class RotatableBitmap {
    public Bitmap bitmap;
    private Drawable drawable;
    // rotation has value of 0, 90, 180, 270
    private int rotation;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RotatableBitmap(Drawable drawable) {
        super();
        this.drawable = drawable;
        rotation = 0;
        // Animation frames must be BitmapDrawables, or the cast in the next branch throws
        // ClassCastException.
        if(drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else if(drawable instanceof AnimationDrawable && ((AnimationDrawable)drawable).getNumberOfFrames() > 0) {
            // only get the first frame for Matrix manipulation.
            bitmap = ((BitmapDrawable)((AnimationDrawable)drawable).getFrame(0)).getBitmap();
        }
    }

    public RotatableBitmap(Drawable drawable, int rotation) {
        super();
        this.drawable = drawable;
        // The remainder keeps its sign, so 450 becomes 90 and -90 stays -90; setRotation stores
        // its value without this step.
        this.rotation = rotation % 360;
        if(drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        } else if(drawable instanceof AnimationDrawable && ((AnimationDrawable)drawable).getNumberOfFrames() > 0) {
            // only get the first frame for Matrix manipulation.
            bitmap = ((BitmapDrawable)((AnimationDrawable)drawable).getFrame(0)).getBitmap();
        }
    }
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable newDraw) {
        drawable = newDraw;

        if(newDraw instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)newDraw).getBitmap();
        } else if(newDraw instanceof AnimationDrawable) {
            ((AnimationDrawable)newDraw).start();
            // Unlike the constructors, this starts the animation; a drawable of another type keeps
            // the previous bitmap.
            if(((AnimationDrawable)newDraw).getNumberOfFrames() > 0) {
                bitmap = ((BitmapDrawable)((AnimationDrawable)newDraw).getFrame(0)).getBitmap();
            }
        }
    }

    public Matrix buildMatrix() {
        Matrix m = new Matrix();
        // For a 200x100 bitmap at 90 degrees: translate by (-100, -50), rotate, then translate by
        // (50, 100), half of the rotated 100x200 bounds, so the corner (0, 0) lands at (100, 0).
        if(rotation != 0 && bitmap != null) {
            // first translate so that (0, 0) is at the center of bmp
            m.preTranslate(-(bitmap.getWidth()/2), -(bitmap.getHeight()/2));

            // rotate it on origin
            m.postRotate(rotation);

            // translate it back to the top-left origin it should be
            m.postTranslate(getRotatedWidth()/2, getRotatedHeight()/2);
        }

        return m;
    }

    public boolean isQuarterTurned() {
        // True for odd multiples of 90 such as 90, 270 or -90; integer division maps 45 to 0, so
        // that angle counts as not turned.
        return (rotation/90)%2 != 0;
    }

    public int getRotatedHeight() {
        return bitmap == null ? -1 : (isQuarterTurned() ? bitmap.getWidth() : bitmap.getHeight());
    }

    public int getRotatedWidth() {
        return bitmap == null ? -1 : (isQuarterTurned() ? bitmap.getHeight() : bitmap.getWidth());
    }
    public void recycle() {
        if(drawable != null) {
            if(drawable instanceof BitmapDrawable) {
                ((BitmapDrawable)drawable).getBitmap().recycle();
            } else if(drawable instanceof AnimationDrawable) {
                ((AnimationDrawable)drawable).stop();
                for(int i = 0; i < ((AnimationDrawable)drawable).getNumberOfFrames(); i++) {
                    ((BitmapDrawable)((AnimationDrawable)drawable).getFrame(i)).getBitmap().recycle();
                }
            }
            drawable = null;
        }
    }
}
