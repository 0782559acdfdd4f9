/*
 * Saves a copy of an image file into a public picture folder on a background AsyncTask, then shows
 * a toast, registers the copy with the MediaStore and the media scanner, and rescans albums.
 * saveImage chooses the folder by device brand and skips the copy when a file of that name already
 * exists.
 */
package com.netease.gacha.common.util.media.bitmap;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.FileUtils;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.media.imagescan.AlbumScanner;

import java.io.File;

public class ImageSaver {

    /**
     * The copy runs in doInBackground off the main thread and the success steps in onPostExecute
     * on it; copyInBackground as written returns null, so onSaveSuccess uses the destination field
     * rather than its argument.
     */
    static class SaveImageTask extends AsyncTask<Object, Void, String> {
        Context context;
        File source;
        File destination;

        public SaveImageTask(Context context, File source, File destination) {
            this.context = context;
            this.source = source;
            this.destination = destination;
        }

        @Override
        protected String doInBackground(Object... params) {
            return copyInBackground(params);
        }

        @Override
        protected void onPostExecute(String path) {
            onSaveSuccess(path);
        }

        protected String copyInBackground(Object... params) {
            FileUtils.copyFile(source,destination,true);
            return null;
        }
        protected void onSaveSuccess(String path) {
            ToastUtil.showSuccessToast(R.string.pic_save_success);
            registerImage(destination.getAbsolutePath(), this.context);
            AlbumScanner.scanAlbums(null,true);
        }
    }

    //gacha direcotory
    public static final String gachaDirectory = Environment.getExternalStorageDirectory() + "/gacha/image/GACHA/";
    //OPPO camera direcotory
    public static final String cameraDirectory = Environment.getExternalStoragePublicDirectory((Environment.DIRECTORY_DCIM)) + "/Camera/";

    /**
     * For the brand in the case-insensitive check the copy goes to DCIM/Camera, otherwise to
     * gachaDirectory; an existing target only shows the already-saved toast and starts no task.
     */
    public static void saveImage(Context context,File sourceFile, String fileName) {
        String targetPath = gachaDirectory + fileName;
        if (DeviceUtil.getBrand().equalsIgnoreCase("OPPO")) {
            targetPath = cameraDirectory + fileName;
        }
        File target = new File(targetPath);
        if (target.exists()) {
            ToastUtil.showSuccessToast(R.string.pic_already_save);
            return;
        }
        SaveImageTask saveImageTask = new SaveImageTask(context,sourceFile,target);
        saveImageTask.execute();
    }

    public static void registerImage(String path,Context context) { // add the file to the media store and gallery
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, DeviceUtil.getServerTimeMillis());
        values.put(MediaStore.MediaColumns.DATA, path);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
    }

}
