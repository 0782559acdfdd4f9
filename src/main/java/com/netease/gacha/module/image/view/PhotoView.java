/*
 * Extends the library's zoomable PhotoView with loaders that set the image themselves. The remote
 * overloads fetch a decoded image through Fresco and subscribe with callbacks run on the UI
 * thread. Each callback copies the bitmap into the view and hides or updates the progress bar,
 * thumbnail and listeners it was given. The local-file overload decodes synchronously at a
 * power-of-two sample size. imageDownloadListener is shared state that only the BitmapListener
 * overload reports progress to.
 */
package com.netease.gacha.module.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * A zoomable picture that loads itself: a remote picture through Fresco's pipeline, with a
 * progress bar and a thumbnail shown until it arrives, or a local file scaled down to a size.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    /**
     * All three constructors only pass through to the library PhotoView.
     */
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Shows the progress bar while the picture loads. Once it is there this view shows it and the
     * progress bar and the thumbnail are hidden; on failure only the progress bar goes.
     */
    public void setImageUri(String uri, final ProgressBar progressBar, final SimpleDraweeView thumbnail) {
        // The progress bar is shown before the fetch starts; it may be null, in which case no
        // progress is shown at all.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The null argument is the caller context passed to fetchDecodedImage.
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(uri)), null);
        // UiThreadImmediateExecutorService runs these callbacks on the main thread, which they
        // need because they change views.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // A null result returns early and leaves the progress bar and thumbnail as they
                // are.
                if (bitmap == null) {
                    return;
                }
                // The pipeline recycles its bitmap after this call, so the view keeps a copy.
                setImageBitmap(bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                // Makes this view visible in case the caller hid it while the thumbnail was
                // showing.
                setVisibility(View.VISIBLE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (thumbnail != null) {
                    thumbnail.setVisibility(View.GONE);
                }
            }

            // On failure the thumbnail stays visible, so the preview remains on screen in place of
            // the full picture.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Shows a local picture, decoded at the smallest power-of-two reduction that still covers
     * width x height.
     */
    public void setImageUri(String path, int width, int height) {
        // Expects positive width and height. The first decode reads only the picture's size, the
        // loop picks the sample, and the second decode reads the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving again still covers both sides. For a 4000 x 3000 file
        // and 1000 x 800: at sample 1, 2000 >= 1000 and 1500 >= 800, so the sample becomes 2; at
        // sample 2, 1000 >= 1000 but 750 < 800, so it stops at 2 and decodes 2000 x 1500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // This decode runs on the calling thread. If the file cannot be decoded, decodeFile
        // returns null and the view is given null.
        setImageBitmap(BitmapFactory.decodeFile(path, options));
    }

    /**
     * Told the size of a picture loaded with setImageUri(uri, ..., listener), or that it failed.
     */
    public interface BitmapListener {
        /**
         * Gets the pixel size of the bitmap the pipeline delivered.
         */
        void getBitmapSize(int width, int height);

        void onFail();
    }

    /**
     * Set once for the view and used by every load that goes through the BitmapListener overload;
     * the thumbnail overload never reports to it.
     */
    private uk.co.senab.photoview.ImageDownloadListener imageDownloadListener;

    /**
     * Told the download progress, in percent, of the pictures this view loads.
     */
    public void setImageDownloadListener(uk.co.senab.photoview.ImageDownloadListener listener) {
        this.imageDownloadListener = listener;
    }

    /**
     * Same as the three-argument load, but without a progress bar.
     */
    public void setImageUri(String uri, BitmapListener listener) {
        setImageUri(uri, (ProgressBar) null, listener);
    }

    /**
     * Like setImageUri(uri, progressBar, thumbnail), then tells the listener the decoded size, or
     * that the picture could not be loaded.
     */
    public void setImageUri(String uri, final ProgressBar progressBar, final BitmapListener listener) {
        // Apart from the listener, the flow matches the thumbnail overload; this one also reports
        // progress and size, and it hides no thumbnail.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        DataSource<CloseableReference<CloseableImage>> source =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(uri)), null);
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                // The copy is needed here for the same reason as in the thumbnail overload;
                // ARGB_8888 is used when the bitmap reports no config.
                setImageBitmap(bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                setVisibility(View.VISIBLE);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // 100 is sent here because onProgressUpdate skips updates once the source has
                // finished.
                if (imageDownloadListener != null) {
                    imageDownloadListener.onUpdate(100);
                }
                if (listener != null) {
                    // The size is read from the pipeline bitmap while it is still valid in this
                    // callback; the copy has the same size.
                    listener.getBitmapSize(bitmap.getWidth(), bitmap.getHeight());
                }
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Progress from 0 to 1 becomes a whole percent, cut off rather than rounded: 0.457
                // gives 45.
                if (imageDownloadListener != null && !dataSource.isFinished()) {
                    imageDownloadListener.onUpdate((int) (dataSource.getProgress() * 100));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // On failure the download listener gets no final update; only the progress bar is
                // hidden and the BitmapListener told.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (listener != null) {
                    listener.onFail();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
