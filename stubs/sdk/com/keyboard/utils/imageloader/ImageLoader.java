// Stand-in for the emoticon keyboard's image loader (com.keyboard.utils.imageloader.ImageLoader): turns
// an emoticon icon uri ("emoji:<text>", see EmoticonsUtils) into a drawable of that emoji.
package com.keyboard.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.IOException;
import java.util.HashMap;

public class ImageLoader {
    public static final String SCHEME = "emoji:";
    private static ImageLoader instance;

    private final Context context;
    private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    public synchronized Drawable getDrawable(String uri) {
        if (uri == null || !uri.startsWith(SCHEME)) {
            return null;
        }
        Bitmap bitmap = cache.get(uri);
        if (bitmap == null) {
            String text = uri.substring(SCHEME.length());
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(size * 0.8f);
            paint.setTextAlign(Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            new Canvas(bitmap).drawText(text, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
            cache.put(uri, bitmap);
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return drawable;
    }

    public void displayImage(String uri, ImageView imageView) throws IOException {
        Drawable drawable = getDrawable(uri);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        } else if (uri != null) {
            imageView.setImageURI(android.net.Uri.parse(uri));
        }
    }
}
