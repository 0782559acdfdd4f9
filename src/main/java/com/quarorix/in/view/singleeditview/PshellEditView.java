/*
 * Edit helper for a phone shell image: the loaded photo is saved as a ".scaledOrigin" copy, shrunk
 * if it is larger than needed to cover the edit box, and placed for the user to position. Actions
 * crop what is visible, compose it with the background at the background's on-screen size and save
 * it with an ".edit" suffix. buildItems then returns two items, one for the saved original and one
 * for the edited composite, sharing one upload group id.
 */
package com.quarorix.in.view.singleeditview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;

import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.slideview.ImageViewTouch;
import com.quarorix.in.slideview.LomoTouchView;
import com.quarorix.in.util.AsyncExecutor;
import com.quarorix.in.util.BitmapUtil;
import com.quarorix.in.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

class PshellEditView extends EditHelper {
    public int minWidth = 500;
    public int minHeight = 900;

    public PshellEditView(SingleEditView view, QuarorixGalleryItem item) {
        super(view, item, EditType.Pshell);
    }

    /**
     * Saves the original copy before returning, so the ".scaledOrigin" file exists before any
     * editing.
     */
    @Override
    Bitmap loadBitmap(String localPath) {
        Bitmap bitmap = BitmapUtil.loadSampledBitmap(localPath, 1500);
        saveOriginal(bitmap);
        return bitmap;
    }

    @Override
    public ImageViewTouch createTouchView(Context context) {
        return new LomoTouchView(context);
    }

    @Override
    void onBitmapLoaded(Bitmap editBitmap) {
        bitmapWidth = editBitmap.getWidth();
        bitmapHeight = editBitmap.getHeight();

        // Scale is the larger of the width and height ratios, so the bitmap still covers the edit
        // box on both axes. Example: an edit box of 400 by 720 and a 1000 by 1500 bitmap give
        // max(0.4, 0.48) = 0.48, a 480 by 720 bitmap. A scale of 1 or more leaves the bitmap as it
        // is.
        float scale = Math.max((float) view.getEditWidth() / bitmapWidth, (float) view.getEditHeight() / bitmapHeight);
        if (scale < 1) {
            Bitmap scaledEditBitmap = Bitmap.createScaledBitmap(editBitmap, Math.round(bitmapWidth * scale), Math.round(bitmapHeight * scale), false);
            // The unscaled bitmap is recycled once replaced, so only the scaled copy may be used
            // after this.
            editBitmap.recycle();
            editBitmap = scaledEditBitmap;
        }
        view.setMinLomoWidth(minWidth);
        view.setMinLomoHeight(minHeight);
        // The edit box is 500 by 900 times the same scale, 240 by 432 in the example above, while
        // the minimums stay at 500 by 900.
        view.setLomoHeight((int) (900.0F * scale));
        view.setLomoWidth((int) (scale * 500.0F));
        view.setEditDrawable(new BitmapDrawable(view.getResources(), editBitmap), false, true);

        view.setBorderEnable(false);
        view.setLineEnable(false);
    }

    @Override
    public void onReady() {
        view.updateEditLayout();
        view.showBackground();
    }

    public Bitmap getCroppedBitmap() {
        return view.getTouchView().getDisplayCropBitmap();
    }

    @Override
    public void performAction(EditAction action, Object... params) {
        actionTask = new EditActionTask(action);
        // Passes the visible crop and the background bitmap to the task, matching the two bitmaps
        // saveResult receives.
        AsyncExecutor.execute(actionTask, getCroppedBitmap(), view.getBgBitmap());
    }


    /**
     * The first item is the original, the second the edited composite; both get a wash count of 1
     * and the same thumbnail path.
     */
    @Override
    public ArrayList<QuarorixGalleryItem> buildItems(Object... params) {
        ArrayList<QuarorixGalleryItem> list = new ArrayList<QuarorixGalleryItem>();

        item.setWashNum(1);
        item.setCropFilePath(item.getLomoPath() + ".scaledOrigin");
        item.setThumbFilePath(item.getLomoPath() + ".thumbman");
        // Set before item2 copies it, so both items share the original's image id as upload group.
        item.setUploadGroupImgId(item.getImgId());
        File originFile = new File(item.getFilePath());
        // The MD5 is set only when the file exists; otherwise the item keeps whatever value it
        // had.
        if (originFile.exists()) {
            item.setMd5(FileUtil.getMd5(originFile));
        }
        list.add(item);

        QuarorixGalleryItem item2 = new QuarorixGalleryItem();
        item2.setWashNum(1);
        // The second item's id appends the extra number, for example image id "X" with extra
        // number 2 gives "X#2".
        item2.setImgId(item.getImgId() + "#" + item.getExtraNum());
        item2.setUploadGroupImgId(item.getUploadGroupImgId());
        String croppedPath = item.getLomoPath() + ".edit";
        item2.setCropFilePath(croppedPath);
        File file = new File(croppedPath);
        if (file.exists()) {
            item2.setMd5(FileUtil.getMd5(file));
        }

        float[] values = new float[9];
        view.getDisplayMatrix().getValues(values);
        item2.setLastCropMatrix(values);

        item2.setThumbFilePath(item.getLomoPath() + ".thumbman");

        list.add(item2);
        return list;
    }

    @Override
    void saveResult(Bitmap result, Bitmap bgBitmap) {
        Bitmap bitmap = composeBitmap(
                view.getBgImgWidth(), view.getBgImgHeight(), true, Color.WHITE
                , result, null, bgBitmap, null);

        saveBitmap(bitmap, item.getLomoPath() + ".edit", false);
        result.recycle();
        Bitmap thumb = createThumbnail(bitmap);
        bitmap.recycle();
        thumb.recycle();
    }

    // saves the loaded image, flattening transparent ones onto white
    private void saveOriginal(Bitmap bitmap) {
        // A null or recycled bitmap saves nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            if (!bitmap.hasAlpha()) {
                BitmapUtil.saveBitmap(bitmap, item.getLomoPath() + ".scaledOrigin");
            } else {
                Bitmap original = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(original);
                // The filter sets anti-aliasing and bitmap filtering for the draw onto the white
                // canvas.
                PaintFlagsDrawFilter aliasFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(aliasFilter);
                canvas.drawColor(Color.WHITE);

                canvas.drawBitmap(bitmap, 0, 0, null);
                BitmapUtil.saveBitmap(original, item.getLomoPath() + ".scaledOrigin");
                original.recycle();
            }
        }
    }
}
