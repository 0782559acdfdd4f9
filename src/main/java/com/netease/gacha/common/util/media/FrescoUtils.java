package com.netease.gacha.common.util.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Closeables;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferInputStream;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.HttpUrlConnectionNetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.media.imagescan.ImagePathCache;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.stack.DefaultHttpStack;

import java.io.File;
import java.io.InputStream;

public class FrescoUtils
{


    /**
     * Heap ceiling read once at class load and narrowed to int; memoryCacheSize takes a sixth of
     * it, e.g. a 256 MiB heap (268435456 bytes) gives 44739242 bytes.
     */
    private final static int maxMemory = (int) Runtime.getRuntime().maxMemory();
    public final static int memoryCacheSize = maxMemory / 6;

    /**
     * Must run before the pipeline helpers below, since they read the factory and pipeline that
     * Fresco.initialize builds from this config.
     */
    public static void initFresco(Context context)
    {
        Fresco.initialize(context, createImagePipelineConfig(context));
    }

    private static ImagePipelineConfig createImagePipelineConfig(Context context)
    {
        // Arguments are total bytes, entry count, eviction-queue bytes, eviction-queue entries and
        // largest single entry; only the two byte totals are bounded, both at memoryCacheSize.
        final MemoryCacheParams bitmapPoolParams = new MemoryCacheParams(memoryCacheSize, Integer.MAX_VALUE, memoryCacheSize, Integer.MAX_VALUE, Integer.MAX_VALUE);

        // Fresco asks this supplier for the memory cache limits; it returns the same object every
        // time, so the limits stay fixed for the process.
        Supplier<MemoryCacheParams> supplier = new Supplier<MemoryCacheParams>()
        {

            @Override
            public MemoryCacheParams get()
            {
                return getPoolParams();
            }

            public MemoryCacheParams getPoolParams()
            {
                return bitmapPoolParams;
            }
        };
        // Small-image disk cache in the app's private cache directory: 1 GiB normally, 768 MiB
        // when disk space is low, 512 MiB when very low.
        DiskCacheConfig diskCacheForImages = DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(context.getApplicationContext().getCacheDir()).setBaseDirectoryName("imagepipeline_cache").setMaxCacheSize(1024L * 1024L * 1024L).setMaxCacheSizeOnLowDiskSpace(768L * 1024L * 1024L).setMaxCacheSizeOnVeryLowDiskSpace(512L * 1024L * 1024L).build();

        // Main disk cache with the same folder name and limits, but rooted at the top of external
        // storage rather than the private cache directory.
        DiskCacheConfig diskCacheForImagesieExternal = DiskCacheConfig.newBuilder(context).setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile()).setBaseDirectoryName("imagepipeline_cache").setMaxCacheSize(1024L * 1024L * 1024L).setMaxCacheSizeOnLowDiskSpace(768L * 1024L * 1024L).setMaxCacheSizeOnVeryLowDiskSpace(512L * 1024L * 1024L).build();

        // Downsampling lets a request's ResizeOptions, as in setResizedImage, cut the decoded size
        // during decoding rather than only after it.
        return ImagePipelineConfig.newBuilder(context).setBitmapMemoryCacheParamsSupplier(supplier).setMainDiskCacheConfig(diskCacheForImagesieExternal).setSmallImageDiskCacheConfig(diskCacheForImages).setDownsampleEnabled(true).setNetworkFetcher(new HttpUrlConnectionNetworkFetcher() {
            // Images follow the app's "gacha.server" setting like its other requests.
            @Override
            public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext producerContext) {
                // Overriding getUri changes only the address the fetcher connects to; the
                // ImageRequest, and the cache keys built from it, keep the caller's URI.
                return new FetchState(consumer, producerContext) {
                    @Override
                    public Uri getUri() {
                        return Uri.parse(DefaultHttpStack.rewriteUrl(super.getUri().toString()));
                    }
                };
            }
        }).build();
    }

    /**
     * Get the size in bytes of the selected memory and disk caches.
     *
     * @return the size in bytes, 0 if the pipeline is not available
     */
    public static long getCacheSize(boolean memoryCache, boolean diskCache)
    {
        long total = 0;
        ImagePipelineFactory factory = Fresco.getImagePipelineFactory();
        if (factory != null)
        {
            if (memoryCache)
            {
                // Counts only the decoded bitmap cache; the encoded memory cache that clearCache
                // also empties is not part of the total.
                total += factory.getBitmapCountingMemoryCache().getSizeInBytes();
            }
            if (diskCache)
            {
                total += factory.getSmallImageDiskStorageCache().getSize() + factory.getMainDiskStorageCache().getSize();
            }
        }
        return total;
    }

    /**
     * The memory flag empties both the decoded bitmap cache and the encoded memory cache; the disk
     * flag empties both the main and small-image disk caches.
     */
    public static void clearCache(boolean memoryCache, boolean diskCache)
    {
        ImagePipelineFactory factory = Fresco.getImagePipelineFactory();
        if (memoryCache)
        {
            Predicate<CacheKey> mPredicate = new Predicate<CacheKey>()
            {
                @Override
                public boolean apply(CacheKey key)
                {
                    return true;
                }
            };
            factory.getBitmapMemoryCache().removeAll(mPredicate);
            factory.getEncodedMemoryCache().removeAll(mPredicate);
        }

        if (diskCache)
        {
            factory.getMainDiskStorageCache().clearAll();
            factory.getSmallImageDiskStorageCache().clearAll();
        }
    }

    public static String getResourceUriString(int resourceId)
    {
        Resources resources = AppContext.getContext().getResources();
        return "res://" + resources.getResourceTypeName(resourceId) + '/' + resourceId;
    }

    public static Uri getResourceUri(int resourceId)
    {
        return Uri.parse(getResourceUriString(resourceId));
    }

    public static boolean isInCache(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return false;
        }

        return isUriInCache(Uri.parse(url));
    }

    /**
     * Reports true unless every lookup misses: the bitmap memory cache by bitmap key first, then
     * only on a miss the encoded memory, main disk and small-image disk caches by encoded key.
     */
    public static boolean isUriInCache(Uri uri)
    {
        boolean inCache = true;
        ImagePipelineFactory factory = Fresco.getImagePipelineFactory();
        ImageRequest request = ImageRequest.fromUri(uri);
        CacheKey bitmapCacheKey = DefaultCacheKeyFactory.getInstance().getBitmapCacheKey(request);
        if (!factory.getBitmapMemoryCache().contains(equalTo(bitmapCacheKey)))
        {
            CacheKey encodedCacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request);
            if (!factory.getEncodedMemoryCache().contains(equalTo(encodedCacheKey)) && !factory.getMainDiskStorageCache().hasKey(encodedCacheKey) && !factory.getSmallImageDiskStorageCache().hasKey(encodedCacheKey))
            {
                inCache = false;
            }
        }
        return inCache;
    }

    public static boolean isCached(Uri uri)
    {
        return isUriInCache(uri);
    }

    /**
     * Checks the exact URL ImageUrlBuilder makes from these parts, so width, height and quality
     * must equal the values used at load time for the key to match.
     */
    public static boolean isCachedFromParts(String url, int width, int height, int quality)
    {
        String urlString = ImageUrlBuilder.getThumbnailUrl(url, width, height, quality);
        return isInCache(urlString);
    }

    public static boolean isCachedFromPartsFull(String url, int source_width, int source_height, int dst_width, int dst_height, int dst_quality, int crop_postion)
    {
        String urlString = ImageUrlBuilder.getEnlargedUrl(url, source_width, source_height, dst_width, dst_height, dst_quality, crop_postion);
        return isInCache(urlString);
    }

    public static void showDefaultImage(SimpleDraweeView target)
    {

        if (target != null)
        {
            target.setImageURI(getResourceUri(R.drawable.default_img_small));
        }
    }

    public static void setPhotoImage(SimpleDraweeView target, PhotoInfo photoInfo, int requireImageWidth, int requireImageHeight)
    {
        String localPath = ImagePathCache.resolvePath(photoInfo.getImageId(), photoInfo.getFilePath());
        setResizedImage(target, localPath, requireImageWidth, requireImageHeight);
    }

    public static void setResizedImage(final SimpleDraweeView target, String localPath, int requireImageWidth, int requireImageHeight)
    {
        // The path is parsed straight into a URI; auto-rotate applies the file's EXIF orientation,
        // and ResizeOptions caps the decoded size near the requested width and height.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(localPath))
                // resize to width/heihgt
                .setAutoRotateEnabled(true).setResizeOptions(new ResizeOptions(requireImageWidth, requireImageHeight)).build();

        Fresco.getImagePipeline();
        // Handing over the view's current controller lets the builder reuse it, which matters for
        // recycled list cells.
        target.setController(Fresco.newDraweeControllerBuilder().setOldController(target.getController()).setImageRequest(request).setAutoPlayAnimations(true).build());
    }

    /**
     * Fetch the decoded image.
     *
     * @param uri   uri of this image
     * @return a copy of the bitmap that the caller owns, null if no result is available
     */
    public static Bitmap loadBitmap(Uri uri)
    {
        return fetchBitmap(uri, ImageRequest.ImageType.DEFAULT);
    }

    /**
     * DataSource.getResult does not wait, so right after fetchDecodedImage it is non-null only
     * when the pipeline can answer at once, typically from the bitmap memory cache; otherwise null
     * is returned and the fetch is closed.
     */
    public static Bitmap fetchBitmap(Uri uri, ImageRequest.ImageType imageType)
    {
        Bitmap bitmap = null;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setImageType(imageType).build();
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
        CloseableReference<CloseableImage> result = null;
        try
        {
            result = dataSource.getResult();
            if (result != null)
            {
                Bitmap underlying = ((com.facebook.imagepipeline.image.CloseableStaticBitmap) result.get()).getUnderlyingBitmap();
                // A copy, as the pipeline's bitmap goes back to its pool once the reference closes.
                bitmap = underlying.copy(underlying.getConfig(), false);
                return bitmap;
            }
        }
        finally
        {
            // Also runs on the early return, so the data source and result reference are closed on
            // every path; closeSafely accepts the null result of a miss.
            dataSource.close();
            CloseableReference.closeSafely(result);
        }
        return bitmap;
    }


    /**
     * Returns the disk cache's own file for the URL's encoded key, trying the main cache before
     * the small-image cache, or null if neither holds it; the cache still owns the file. A null
     * imageUrl makes Uri.parse throw NullPointerException.
     */
    public static File getCachedFile(String imageUrl) throws NullPointerException
    {
        File localFile = null;
        Uri uri = Uri.parse(imageUrl);
        if (uri != null)
        {
            ImageRequest imageRequest = ImageRequest.fromUri(uri);
            CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest);
            if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().hasKey(cacheKey))
            {
                localFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey)).getFile();
            }
            else
            {
                if (ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().hasKey(cacheKey))
                {
                    localFile = ((FileBinaryResource) ImagePipelineFactory.getInstance().getSmallImageDiskStorageCache().getResource(cacheKey)).getFile();
                }
            }
        }
        return localFile;
    }

    public static void setPlaceholderDrawable(final SimpleDraweeView target, Drawable placeholder)
    {
        target.getHierarchy().setPlaceholderImage(placeholder);
    }

    /**
     * colorRes is a color resource id, resolved through ResourceUtil and wrapped in a
     * ColorDrawable.
     */
    public static void setPlaceholderColor(final SimpleDraweeView target, int colorRes)
    {
        setPlaceholderDrawable(target, new ColorDrawable(ResourceUtil.getColor(colorRes)));
    }

    public static void setFailureDrawable(final SimpleDraweeView target, Drawable failedDraweeView)
    {
        target.getHierarchy().setFailureImage(failedDraweeView);
    }

    public static void setFailureColor(final SimpleDraweeView target, int colorRes)
    {
        setFailureDrawable(target, new ColorDrawable(ResourceUtil.getColor(colorRes)));
    }

    /**
     * Fetches undecoded bytes; FULL_FETCH allows the network. CallerThreadExecutor runs the
     * callbacks on whichever pipeline thread delivers the result, not necessarily the main thread.
     */
    public static void fetchEncodedStream(Uri uri, Context context, final StreamCallback callback)
    {
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).
                setAutoRotateEnabled(true).setProgressiveRenderingEnabled(false).
                setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH).
                setLocalThumbnailPreviewsEnabled(false).
                build();
        Fresco.getImagePipeline().fetchEncodedImage(imageRequest, context).subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>()
        {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource)
            {
                // Intermediate results are skipped, so onSuccess fires only for the finished
                // result.
                if (!dataSource.isFinished())
                {
                    return;
                }

                CloseableReference<PooledByteBuffer> result = dataSource.getResult();
                // The stream reads straight from the pooled buffer, so the callback must consume
                // it within onSuccess; the finally block closes the stream and the buffer
                // reference.
                PooledByteBufferInputStream inputStream = new PooledByteBufferInputStream(result.get());
                try
                {
                    if (callback != null)
                    {
                        callback.onSuccess(inputStream);
                    }
                }
                finally
                {
                    Closeables.closeQuietly(inputStream);
                    CloseableReference.closeSafely(result);
                }
                dataSource.close();
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource)
            {
                dataSource.getFailureCause();
                if (callback != null)
                {
                    callback.onFailure();
                }
            }
        }, com.facebook.common.executors.CallerThreadExecutor.getInstance());

    }

    /**
     * onSuccess gets a stream that is valid only during the call; onFailure carries no cause.
     */
    public interface StreamCallback
    {
        void onSuccess(InputStream inputStream);

        void onFailure();
    }

    /**
     * Matches keys equal to key by equals; isUriInCache needs it because the memory caches'
     * contains takes a predicate rather than a key.
     */
    private static Predicate<CacheKey> equalTo(final CacheKey key)
    {
        return new Predicate<CacheKey>()
        {
            @Override
            public boolean apply(CacheKey other)
            {
                return key.equals(other);
            }
        };
    }
}
