/*
 * Draws the backgrounds as ARGB_8888 bitmaps, so their transparent parts stay transparent. frame
 * fills a rounded rectangle in the given colour, then punches out the inner rectangle with a CLEAR
 * transfer mode. tshirt paints a grey shirt outline on an opaque white bitmap, with every point
 * scaled from fractions of the bitmap's size.
 */
package com.quarorix.in.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * The product pictures the edit screens lay the photo in: drawn here, at the products' print
 * sizes (source pixels), with the print area left see-through where the photo shows under them.
 */
class EditBackgrounds {

    /**
     * A frame of width x height whose inside, padding[] (left, top, right, bottom) in from the
     * edges, is see-through; corner is the outline's corner radius.
     */
    static Bitmap frame(int width, int height, int[] padding, float corner, int color) {
        // ARGB_8888 keeps an alpha channel, which the CLEAR step below needs to leave a
        // see-through hole.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(0, 0, width, height), corner, corner, paint);
        Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The hole's corners use half the outer radius; with corner 0, as the calendar passes,
        // both rectangles are sharp-cornered.
        canvas.drawRoundRect(new RectF(padding[0], padding[1], width - padding[2], height - padding[3]),
                corner / 2f, corner / 2f, clear);
        return bitmap;
    }

    /**
     * A T-shirt seen from the front, width x height; the print area is painted over by the photo.
     */
    static Bitmap tshirt(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole bitmap is opaque and nothing is cut out, so the photo has to be drawn on top
        // of it.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(236, 236, 236));
        Path shirt = new Path();
        float w = width, h = height;
        // The points are fractions of width and height, so the shape stretches with any aspect
        // ratio; the path runs from the left of the neck, clockwise round the right sleeve, down
        // to the hem and back up past the left sleeve.
        shirt.moveTo(w * 0.35f, h * 0.04f);
        shirt.lineTo(w * 0.65f, h * 0.04f);
        shirt.lineTo(w * 0.98f, h * 0.2f);
        shirt.lineTo(w * 0.88f, h * 0.36f);
        shirt.lineTo(w * 0.78f, h * 0.3f);
        shirt.lineTo(w * 0.78f, h * 0.98f);
        shirt.lineTo(w * 0.22f, h * 0.98f);
        shirt.lineTo(w * 0.22f, h * 0.3f);
        shirt.lineTo(w * 0.12f, h * 0.36f);
        shirt.lineTo(w * 0.02f, h * 0.2f);
        shirt.close();
        canvas.drawPath(shirt, paint);
        return bitmap;
    }
}
