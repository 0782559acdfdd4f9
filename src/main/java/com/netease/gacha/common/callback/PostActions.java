/*
 * Groups the app's post actions as static helpers: pop-up menus for owners, other users, serial
 * subscribers and reports; the publish pipeline for posts, articles and series; delete, support
 * and favourite requests; and small view binders. Publishing starts in publishPost. It first makes
 * sure the target circle is known, fetching it and re-entering when needed. It then compresses
 * images on an AsyncTask, uploads them one at a time through uploadImageAt, and ends in submitPost
 * or publishTopicPost. Results fan out through EventBus events, PublishQueue calls,
 * DraftsRepository saves and deletes, toasts and the caller's ResultCallback. Static state shared
 * by these paths includes the menu windows, circleCache, the postIdChanged flag and the tempImages
 * list of compressed files.
 */
package com.netease.gacha.common.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.MessageQueue;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.log.FeedbackLogger;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.FileUtils;
import com.netease.gacha.common.util.ImageProcessingUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.NetworkUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.util.text.StringUtil;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.MySortedCircleListModel;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.model.UploadImageModel;
import com.netease.gacha.module.base.activity.ActivityStack;
import com.netease.gacha.module.base.request.AnonymousImageUploadRequest;
import com.netease.gacha.module.base.request.ImageUploadRequest;
import com.netease.gacha.module.circlemanage.request.CircleRequest;
import com.netease.gacha.module.circlemanage.model.EventRefreshLeftDrawer;
import com.netease.gacha.module.global.dialog.SyncWeiboDialog;
import com.netease.gacha.module.global.dialog.moredialog.MoreDialogFragment;
import com.netease.gacha.module.global.dialog.moredialog.ShareCallback;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleTaggedActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.mycircles.request.SubscribeSerialRequest;
import com.netease.gacha.module.mycircles.request.SupportPostRequest;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailReportActivity;
import com.netease.gacha.module.postdetail.event.CirclePostEvent;
import com.netease.gacha.module.postdetail.event.NewTopicEvent;
import com.netease.gacha.module.postdetail.model.Comment;
import com.netease.gacha.module.postdetail.model.EventSubscribe;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.postdetail.model.ReportResultModel;
import com.netease.gacha.module.postdetail.request.PostRequest;
import com.netease.gacha.module.postdetail.request.ReportPostRequest;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.publish.model.EventNewSeriesModel;
import com.netease.gacha.module.publish.model.EventPublishFinishedModel;
import com.netease.gacha.module.publish.model.EventPublishStatusCirclePostModel;
import com.netease.gacha.module.publish.model.NewSeriesModel;
import com.netease.gacha.module.publish.model.SingleArticleAndTICResultModel;
import com.netease.gacha.module.publish.request.NewSeriesRequest;
import com.netease.gacha.module.publish.request.PublishSeriesArticleRequest;
import com.netease.gacha.module.publish.request.PublishSingleArticleRequest;
import com.netease.gacha.module.publish.request.PublishSubjectRequest;
import com.netease.gacha.module.publish.request.PublishTopicIllustrationRequest;
import com.netease.gacha.module.share.ShareUtil;
import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.module.userpage.model.EventMySeriesNotifyDataSetChanged;
import com.netease.gacha.module.userpage.model.EventRefreshMySeries;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ProgressListener;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 帖子操作封装
 */
public class PostActions  {
    /**
     * Each show method replaces the window stored in its field, so a click listener always
     * dismisses the newest window of that kind. The owner menu goes in postEditMenu.
     */
    private static MenuPopupWindow postEditMenu = null;
    /**
     * Shared by showOtherMenu and showCommentMenu, so opening either one replaces the window the
     * other stored.
     */
    private static MenuPopupWindow commentMenu = null;
    private static MenuPopupWindow circleMenu = null;
    private static MenuPopupWindow subscribeMenu = null;
    /**
     * Circles fetched by CircleRequest because SessionCache did not know them, keyed by circle ID.
     * This class only ever adds entries. addCircleToList, submitPost and publishSeries read it to
     * insert the circle into the user's lists after a successful publish.
     */
    private static HashMap<String, CircleModel> circleCache=new HashMap<>();
    /**
     * One flag shared by all article publishes. It is reset at the start of a type 1 publish, set
     * when a draft ID is regenerated, and read later inside that request's success and error
     * callbacks to decide whether to post an extra status event.
     */
    private static boolean postIdChanged = false;
    /**
     * Compressed JPEG copies written by ImageCompressTask on a background thread. Every access
     * that mutates it is wrapped in synchronized(tempImages), because clearTempImages runs on the
     * callback thread while compression may still be adding entries.
     */
    private static List<PhotoInfo> tempImages = new ArrayList<>();

    /**
     * Untyped AsyncTask whose execute call must pass exactly three arguments in this order: the
     * list of PhotoInfo copies, the original-image flag, and the CirclePostModel that receives the
     * resulting image infos. The result is the same list with paths rewritten, or null if any file
     * was missing.
     */
    static class ImageCompressTask extends AsyncTask {
        private ImagesCallback listener;

        public ImageCompressTask(ImagesCallback listener) {
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on the background thread, so all decoding, JPEG writing and EXIF file I/O in
            // compressImages stays off the UI thread.
            return compressImages(params);
        }

        @Override
        protected void onPostExecute(Object imageFiles) {
            // onPostExecute runs on the main thread, so the listener can start network requests
            // and touch UI state directly.
            notifyResult((List<PhotoInfo>) imageFiles);
        }

        /**
         * Compresses images in place. For each photo it reads the bounds, re-encodes oversized
         * non-GIF files to a bounded JPEG, carries the EXIF orientation over, and records the
         * final width, height and byte size in an ImageInfoModel at the same index as the photo.
         */
        protected List<PhotoInfo> compressImages(Object... params) {
            List<PhotoInfo> files = (List<PhotoInfo>) params[0];
            boolean isOriginalImage = (boolean) params[1];
            CirclePostModel postModel = (CirclePostModel) params[2];
            // Byte threshold compared with File.length(): 2097152 bytes (2 MiB) normally, 5242880
            // bytes (5 MiB) for original-image posts. The value comes from the model rather than
            // params[1], but publishPost passes the same flag for both.
            int sizeLimitation = 2097152;
            if (postModel.isOriginalImage()) {
                sizeLimitation = 5242880;
            }
            List<ImageInfoModel> imageInfoModelList = new ArrayList<>();

            // Index i here matches index i in imageInfoModelList. uploadImageAt later relies on
            // that when it writes each uploaded ID into getImageInfos().get(index).
            for (int i = 0; i < files.size(); i++) {
                PhotoInfo photoInfo = files.get(i);
                String filePath = photoInfo.getAbsolutePath();
                File photoFile = new File(filePath);
                if (!photoFile.exists()) {
                    // A single missing file aborts the whole batch before setImageInfos runs. The
                    // listener then receives null, which uploadImageAt reports as a missing-image
                    // failure.
                    return null;
                }
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // With inJustDecodeBounds only the header is parsed: width, height and MIME type
                // are filled in without allocating pixel memory.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, opts);
                int w = opts.outWidth;
                int h = opts.outHeight;
                String mimeType = opts.outMimeType;
                long fileSize = photoFile.length();
                int compressedWidth  =  opts.outWidth;
                int compressedHeight =  opts.outHeight;

                ExifInterface exifInterface = null;
                String orientation = null;
                // Re-encoding happens only when the file is over the threshold and neither its
                // path nor its MIME type mentions gif. GIFs keep their bytes because turning them
                // into a single Bitmap and JPEG would drop their animation. For example, a 3 MB
                // JPEG is compressed, while a 1.5 MB JPEG or a 6 MB GIF is uploaded unchanged.
                if (!filePath.contains("gif") &&
                        (TextUtils.isEmpty(mimeType) || !mimeType.contains("gif"))
                        && fileSize > sizeLimitation) {
                    int maxWidth = 1024;
                    int maxHeight = 1024;
                    // Bounds depend on aspect ratio. For example, 1000x3000 (tall, h > 2w) without
                    // the original flag gets 640x3840; 3000x1000 (wide) gets 3240x640; 2000x1500
                    // (neither) gets 1024x1024. With the flag, the same inputs get 900x5040,
                    // 3840x1280 and 2048x2048.
                    if (h > 2 * w) {
                        maxWidth = isOriginalImage ? 900 : 640;
                        maxHeight = isOriginalImage ? 5040 : 3840;
                    } else if (w > 2 * h) {
                        maxWidth = isOriginalImage ? 3840 : 3240;
                        maxHeight = isOriginalImage ? 1280 : 640;
                    } else {
                        maxWidth = isOriginalImage ? 2048 : 1024;
                        maxHeight = isOriginalImage ? 2048 : 1024;
                    }

                    // The final dimensions are read back from the returned bitmap, not computed
                    // here, because the sampling and scaling are decided inside
                    // ImageProcessingUtil. The JPEG is written at quality 95 under a fresh unique
                    // name.
                    Bitmap resizedBitmap = ImageProcessingUtil.decodeSampledBitmap(photoFile, maxWidth, maxHeight);
                    File compressedImg = ImageProcessingUtil.saveBitmapAsJpeg(resizedBitmap, 95, generateImageFileName());
                    if (compressedImg != null) {
                        photoInfo.setFilePath("file://" + compressedImg.getAbsolutePath());
                        photoInfo.setAbsolutePath(compressedImg.getAbsolutePath());
                        compressedWidth  =  resizedBitmap.getWidth();
                        compressedHeight =  resizedBitmap.getHeight();
                        // The size reported to the server is the compressed file's length, not the
                        // source's.
                        fileSize = compressedImg.length();
                        synchronized (tempImages) {
                            // Registered so clearTempImages can delete this generated file once
                            // the submit or upload finishes, matching by object identity.
                            tempImages.add(photoInfo);
                        }

                        //keep orientation info from exif
                        try {
                            // EXIF is read from the source path, because the new JPEG is produced
                            // from a decoded Bitmap. Orientation and capture time are copied over
                            // so viewers still rotate and date the upload correctly.
                            exifInterface = new ExifInterface(filePath);
                            orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                            String dataTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
                            Logger.logDebug("exif", "orientation: " + orientation);
                            Logger.logDebug("exif", "dataTime: " + dataTime);

                            ExifInterface out_exifInterface = new ExifInterface(compressedImg.getAbsolutePath());

                            if (!TextUtils.isEmpty(orientation)) {
                                out_exifInterface.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                            }
                            if (!TextUtils.isEmpty(dataTime)) {
                                out_exifInterface.setAttribute(ExifInterface.TAG_DATETIME, dataTime);
                            }

                            // The file is rewritten only when at least one attribute was set, so
                            // an image without these tags avoids an extra write.
                            if (!TextUtils.isEmpty(orientation) || !TextUtils.isEmpty(dataTime)) {
                                out_exifInterface.saveAttributes();
                            }
                            Logger.logDebug("exif", "new_orientation: " + out_exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION));
                            Logger.logDebug("exif", "new_dataTime: " + out_exifInterface.getAttribute(ExifInterface.TAG_DATETIME));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Releases the bitmap's pixel memory. Its width and height were already read
                    // above, and the JPEG is already on disk.
                    resizedBitmap.recycle();
                }

                try {
                    // Runs for images that were not recompressed, or when the EXIF block above did
                    // not get far enough to assign exifInterface. filePath still holds the source
                    // path here, so orientation always comes from the original file.
                    if (exifInterface == null) {
                        exifInterface = new ExifInterface(filePath);
                        orientation = exifInterface.getAttribute(ExifInterface.TAG_ORIENTATION);
                    }

                    Logger.logDebug("exif", "orientation: " + orientation);
                    // orientations 5-8 are rotated by 90 degrees, so width and height swap
                    if (orientation != null && (orientation.equals("5") || orientation.equals("6")
                            || orientation.equals("7") || orientation.equals("8"))) {
                        // For example, a 4000x3000 sensor image tagged orientation 6 is reported
                        // as 3000x4000, matching how it is displayed.
                        int temp = compressedWidth;
                        compressedWidth = compressedHeight;
                        compressedHeight = temp;
                    }
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

                // The image ID starts empty and is filled in by uploadImageAt once the upload
                // returns. The long byte count is narrowed to int.
                ImageInfoModel imageInfoModel = new ImageInfoModel("", compressedWidth, compressedHeight, (int)fileSize);
                imageInfoModelList.add(imageInfoModel);
            }
            // Replaces the model's image infos from the background thread. Later steps read them
            // after onPostExecute, which is on the main thread.
            postModel.setImageInfos(imageInfoModelList);
            return files;
        }

        /**
         * Runs on the main thread from onPostExecute. A null list is passed through unchanged;
         * uploadImageAt treats it as a failed publish.
         */
        protected void notifyResult(List<PhotoInfo> photoInfoList) {
            super.onPostExecute(photoInfoList);
            listener.onImagesReady(photoInfoList);
        }
    }

    /**
     * Receives the compressed PhotoInfo list, or null when a source file no longer exists.
     */
    public static interface ImagesCallback {
        void onImagesReady(List<PhotoInfo> compressed);
    }

    /**
     * When isEditable is true, the edit items are added before the self items, which shifts
     * positions: position 0 is edit and 1 is delete. Otherwise position 0 is delete. Any other
     * position does nothing.
     */
    private static void showOwnerMenu(final Context context, final CirclePostModel model, final ShareCallback shareCallback, View view, final boolean isEditable) {
        postEditMenu = MenuPopupWindow.create(context);
        if (isEditable) postEditMenu.addItems(ResourceUtil.getStringArray(R.array.menu_post_edit));
        postEditMenu.addItems(ResourceUtil.getStringArray(R.array.menu_post_self));
        postEditMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);

        postEditMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The window is dismissed before the action, so a confirm dialog or the edit
                // screen does not open beneath the still-visible popup.
                postEditMenu.dismiss();
                if (isEditable) {
                    switch (position) {
                        case 0://编辑画作cosplay
                            TopicIllustrationCosplayActivity.startEdit(context, model, model.getType(), isEditable);
                            break;
                        case 1://删除此贴
                            PostActions.confirmDeletePost(context, model, shareCallback);
                            break;
                        default:
                            break;
                    }
                } else { // only delete
                    switch (position) {
                        case 0://删除此贴
                            PostActions.confirmDeletePost(context, model, shareCallback);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        postEditMenu.showAtLocation(view);
    }

    /**
     * Menu for posts the current user does not own. Only position 0 does anything: it opens the
     * report menu anchored to the same view, with the post ID.
     */
    private static void showOtherMenu(final Context context, final CirclePostModel model, final View view) {
        commentMenu = MenuPopupWindow.create(context);
        commentMenu.addItems(ResourceUtil.getStringArray(R.array.menu_post_other));
        commentMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);

        commentMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                commentMenu.dismiss();
                switch (position) {
                    case 0://举报
                        showReportMenu(context, model.getId(), view);
                        break;
                    default:
                        break;
                }
            }
        });
        commentMenu.showAtLocation(view);
    }

    /**
     * Same report flow as showOtherMenu, but the report request is sent with the comment's ID
     * instead of a post ID.
     */
    public static void showCommentMenu(final Context context, final Comment comment, final View view) {
        commentMenu = MenuPopupWindow.create(context);
        commentMenu.addItems(ResourceUtil.getStringArray(R.array.menu_post_other));
        commentMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);

        commentMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                commentMenu.dismiss();
                switch (position) {
                    case 0://举报
                        showReportMenu(context, comment.getId(), view);
                        break;
                    default:
                        break;
                }
            }
        });
        commentMenu.showAtLocation(view);
    }

    /**
     * The first label is built from the model's current state. subscribeSerial updates the model
     * on success, so the next time this menu opens it offers the opposite action.
     */
    private static void showSubscribeMenu(final Context context, final CirclePostModel model, final View view) {
        subscribeMenu = MenuPopupWindow.create(context);
        String[] items = {
                model.isSubscribed() ? ResourceUtil.getString(R.string.unsubscribe) : ResourceUtil.getString(R.string.subscribe),
                ResourceUtil.getString(R.string.report)
        };
        subscribeMenu.addItems(items);
        subscribeMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);

        subscribeMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                subscribeMenu.dismiss();
                switch (position) {
                    case 0://subscribe
                        // Passes the negated state and no listener. Feedback comes only from the
                        // toasts and the EventSubscribe event posted by subscribeSerial.
                        subscribeSerial(model, !model.isSubscribed(), null);
                        break;
                    case 1://report
                        PostActions.showReportMenu(context, model.getId(), view);
                    default:
                        break;
                }
            }
        });
        subscribeMenu.showAtLocation(view);
    }

    public static void showMoreDialog(CirclePostModel model, final Context context, View view, final ShareCallback callback) {
        // The context must be a FragmentActivity, because it is cast directly to reach the support
        // FragmentManager.
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Type 0 is the only value this method passes. showTopicMoreDialog lets the caller choose
        // the type for topic models.
        MoreDialogFragment moreDialog = MoreDialogFragment.newInstance(0, model, view, callback);
        moreDialog.show(ft, "moreDialog");
    }

    public static void showTopicMoreDialog(int moreType, NewTopicModel model, final Context context, View view, final ShareCallback callback) {
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        MoreDialogFragment moreDialog = MoreDialogFragment.newInstance(moreType, model, view, callback);
        moreDialog.show(ft, "moreDialog");
    }

    /**
     * Users who are not logged in go to LoginActivity instead of a menu. Ownership is true if the
     * author ID equals the session account key or, when that check fails or the author ID is null,
     * if the model's isOwn flag is set.
     */
    public static void showPostMenu(Context context, CirclePostModel model, ShareCallback shareCallback, View view, boolean isEditable) {
        if (AppSettings.needLogin()) {
            LoginActivity.start(context);
        } else if (model.getAuthorID() != null && model.getAuthorID().equals(SessionCache.getAccountKey())) {
            showOwnerMenu(context, model, shareCallback, view, isEditable);
        } else if (model.isOwn()) {
            showOwnerMenu(context, model, shareCallback, view, isEditable);
        } else {
            showOtherMenu(context, model, view);
        }
    }

    /**
     * Lets the caller decide ownership instead of comparing author IDs, but keeps the same login
     * gate.
     */
    public static void showPostMenuByOwner(Context context, CirclePostModel model, boolean isOwner, ShareCallback shareCallback, View view, boolean isEditable) {
        if (AppSettings.needLogin()) {
            LoginActivity.start(context);
        } else if (isOwner) {
            showOwnerMenu(context, model, shareCallback, view, isEditable);
        } else {
            showOtherMenu(context, model, view);
        }
    }

    /**
     * Requires a non-null author ID. Owners get the delete-only owner menu; everyone else gets the
     * subscribe-or-report menu.
     */
    public static void showSerialPostMenu(Context context, CirclePostModel model, ShareCallback shareCallback, View view) {
        if (AppSettings.needLogin()) {
            LoginActivity.start(context);
        } else if (model.getAuthorID().equals(SessionCache.getAccountKey())) {
            showOwnerMenu(context, model, shareCallback, view, false);
        } else {
            showSubscribeMenu(context, model, view);
        }
    }

    /**
     * Sends the subscribe or unsubscribe request with the fixed argument "10". On success it
     * updates the model and broadcasts EventSubscribe with the serial ID, so other screens showing
     * the serial can sync. The listener is optional in both outcomes.
     */
    public static void subscribeSerial(final CirclePostModel model, final boolean subscribe, final SubscribeSerialListener listener) {
        new SubscribeSerialRequest(model.getSerialID(), subscribe, "10").send(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (subscribe) {
                    ToastUtil.showSuccessToast(R.string.subscribe_success);
                } else {
                    ToastUtil.showSuccessToast(R.string.unsubscribe_success);
                }
                model.setSubscribed(subscribe);
                EventSubscribe eventSubscribe = new EventSubscribe(model.getSerialID(), subscribe);
                EventBus.getDefault().post(eventSubscribe);
                if (listener != null) {
                    listener.onRequestSubcribeSerialSucess(subscribe);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                if (subscribe) {
                    ToastUtil.showErrorToast(R.string.subscribe_fail);
                } else {
                    ToastUtil.showErrorToast(R.string.unsubscribe_fail);
                }
                if (listener != null) {
                    listener.onRequestSubcribeSerialFail();
                }
            }
        });
    }

    public static void publishPost(final CirclePostModel postModel, final boolean isEdit, final ResultCallback callback) {
        // The author is stamped from the session on every entry, including the re-entry made by
        // ensureCircleLoaded after it fetches a missing circle.
        postModel.setAuthorID(SessionCache.getAccountKey());
        // New posts of every type except 8 get publish status 3 and an immediate event, before any
        // asynchronous work, so lists can show the pending post at once. On a re-entry from
        // ensureCircleLoaded this runs and posts again.
        if (!isEdit && postModel.getType() != 8) {
            postModel.setPublishStatus(3);
            EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 0));
        }

        // A return of 0 means a circle fetch was started, and its success callback calls
        // publishPost again with the same arguments. Stopping here prevents publishing twice.
        if (ensureCircleLoaded(postModel, isEdit, callback) == 0) {
            return;
        }

        final ArrayList<String> tagNames = new ArrayList<>();
        if (postModel.getTags() != null && postModel.getTags().size() > 0) {
            for (TagModel tag : postModel.getTags()) {
                tagNames.add(tag.getTagName());
            }
        }

        // Types 0, 2, 3, 7 and 8 take the image path, and type 1 takes the article path. For any
        // other type nothing is sent and the callback is never invoked.
        switch (postModel.getType()) {
            case 0:
            case 2:
            case 3:
            case 7:
            case 8: {
                if (isEdit) {//编辑画作或cosplay
                    // Edits reuse the image IDs already on the model. Nothing is compressed or
                    // uploaded, and submitPost gets null photo infos.
                    List<String> imagesID = new ArrayList<>();
                    for (int j = 0; postModel.getImagesID() != null && j < postModel.getImagesID().length; j++) {
                        imagesID.add(postModel.getImagesID()[j]);
                    }
                    submitPost(isEdit, postModel, postModel.getCircleID(), postModel.getType(), postModel.getRichText(), tagNames, imagesID, null, postModel.isWeiboChecked(), callback);
                } else {//发布画作或cosplay
                    List<PhotoInfo> photoInfos = postModel.getImagesList();
                    // Only non-anonymous posts of types other than 8 are added to PublishQueue
                    // here. The queue's success and failure calls later refer to this model.
                    if (postModel.getType() != 8 && !postModel.isAnonymous()) {
                        PublishQueue.publish(postModel);
                    }
                    if(postModel.getType() != 7 &&
                        postModel.getType() != 8){
                        // Types 7 and 8 are never saved as drafts. This rule is repeated in every
                        // failure branch of uploadImageAt.
                        DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                        draftsRepo.saveDraft(postModel);
                    }
                    if (photoInfos != null && photoInfos.size() != 0) {
                        // Compression edits the copies' paths, so the model's own image list keeps
                        // the source paths for drafts and retries.
                        List<PhotoInfo> cpImages = copyPhotoInfos(photoInfos);
                        new ImageCompressTask(new ImagesCallback() {
                            @Override
                            public void onImagesReady(List<PhotoInfo> compressedFiles) {
                            //向服务器发送请求
                                List<String> temIDS = null;
                                // IDs stored on the model by a previous failed upload are reused,
                                // and uploading resumes at index temIDS.size(). For example, 5
                                // photos with 2 stored IDs resume at photo 2. If all 5 IDs are
                                // stored, uploadImageAt submits without uploading.
                                if (postModel.getImagesID() != null && postModel.getImagesID().length > 0) {
                                    temIDS = new ArrayList<>(Arrays.asList(postModel.getImagesID()));
                                    Log.i("republish", temIDS.toString());
                                }
                                else {
                                    temIDS = new ArrayList<>();
                                    Log.i("republish", "null");
                                }
                                uploadImageAt(postModel, postModel.getCircleID(), postModel.getType(), postModel.getRichText(),
                                        tagNames, compressedFiles, temIDS, postModel.isWeiboChecked(), temIDS.size(), callback);
                            }
                        }).execute(cpImages, postModel.isOriginalImage(),postModel);
                    } else {
                        // Posts without images skip upload. Types 7 and 8 go straight to the
                        // subject request; the others go to submitPost with no image IDs.
                        if (postModel.getType() == 8 || postModel.getType()
                        == 7) {//转发专题
                            publishTopicPost(postModel,callback);
                        } else {
                            submitPost(isEdit, postModel, postModel.getCircleID(), postModel.getType(), postModel.getRichText(), tagNames, null, null, postModel.isWeiboChecked(), callback);
                        }
                    }
                }
                break;
            }

            case 1: {
                // Reset before each article publish, so a value left by an earlier publish is not
                // seen by this publish's callbacks.
                postIdChanged = false;
                // An empty serial ID means a standalone circle article; otherwise the article is
                // appended to that serial.
                if (TextUtils.isEmpty(postModel.getSerialID())) {  //发布贴子
                    publishCirclePost(postModel, tagNames, callback);
                } else { //发表文章
                    publishSerialPost(postModel, tagNames, callback);
                }
                break;
            }
            default:
                break;
        }
    }

    private static void publishTopicPost(final CirclePostModel postModel, final ResultCallback callback) {
        final ArrayList<String> tagNames = new ArrayList<>();
        if (postModel.getTags() != null && postModel.getTags().size() > 0) {
            for (TagModel tag : postModel.getTags()) {
                tagNames.add(tag.getTagName());
            }
        }
        // The isSyncDynamic flag is sent to the request as 1 or 0.
        int type = postModel.isSyncDynamic() ? 1 : 0;
        new PublishSubjectRequest
                (type, postModel.getMasterPostId(), postModel.getTitle(),
                        postModel.getCircleID(), postModel.getType(), postModel.getRichText(),
                        postModel.getImagesID(), postModel.getImageInfos(), false,
                                tagNames, postModel.getMusic(), postModel.isAnonymous()).send(new ResultCallback() {

            @Override
            public void onSuccess(Object object) {
                ToastUtil.showSuccessToast(R.string.publish_success);
                final SingleArticleAndTICResultModel resultModel = (SingleArticleAndTICResultModel) object;
                    //转发专题将详情post出去
                    if(resultModel.getPostDetail() !=null){
                        NewTopicModel topicModel = resultModel.getPostDetail();
                        if(topicModel.getType() == 8){
                            NewTopicEvent circlePostEvent = new NewTopicEvent(topicModel);
                            EventBus.getDefault().post(circlePostEvent);
                        }
                    }

                // The share guide is offered only for publishes without a master post ID, when a
                // user database exists, the guide is still pending, and the post is not anonymous.
                // The stored flag is changed before the delayed dialog is scheduled.
                if (TextUtils.isEmpty(postModel.getMasterPostId())
                        && SessionCache.getUserDb() != null
                        && SessionCache.getUserDb().shouldShowShareGuide()
                        && !postModel.isAnonymous()
                ) {
                    SessionCache.getUserDb().setShareGuideShown(false);
                    // After a 2000 ms delay the dialog is built on whatever activity is on top at
                    // that moment, since the publishing screen may already have closed. Tapping it
                    // shares the subject detail URL with the post's tags and text.
                    MainThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // show sync to weibo dialog
                            Activity topActivity = ActivityStack.getInstance().getTopActivity();
                            new SyncWeiboDialog(topActivity, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShareUtil.shareWeiboWithTags(
                                                    false,
                                                    postModel.getType(),
                                                    ShareUtil.ShareImageTypeEnum.NONE,
                                                    null,
                                                    postModel.getCircleName(),
                                                    ImageUrlBuilder.getSubjectDetailUrl(resultModel.getPostID()),
                                                    true,
                                                    postModel.getTitle(),
                                                    tagNames,
                                                    postModel.getRichText(),
                                                    SessionCache.getNickname(),
                                                    resultModel.getPostID()
                                            );
                                        }
                                    }
                            ).show();
                        }
                    }, 2000);
                }

                List<String> temIDS = null;
                if (postModel.getImagesID() != null && postModel.getImagesID().length > 0) {
                    temIDS = new ArrayList<>(Arrays.asList(postModel.getImagesID()));
                } else {
                    temIDS = new ArrayList<>();
                }
                List<PhotoInfo> photoInfos = postModel.getImagesList();
                int type = postModel.getType();
                String content = postModel.getRichText();
                List<PhotoInfo> cpImages = copyPhotoInfos(photoInfos);
                // The automatic Weibo share happens only for type 8 with the Weibo option checked.
                // It links the detail URL of the new post ID and uses the master post's name and
                // master name.
                if (postModel.isWeiboChecked() && type == 8) {

                    ShareUtil.shareWeiboWithTags(
                            false,
                            type,
                            ShareUtil.ShareImageTypeEnum.NONE,
                            null,
                            "",
                            ImageUrlBuilder.getDetailPostUrl(resultModel.getPostID()),
                            true,
                            postModel.getMasterPostName(),
                            tagNames,
                            content,
                            postModel.getMasterName(),
                            ""
                    );
                }

                // Success is reported to the queue before the caller's callback, so queue
                // listeners see the finished task first.
                PublishQueue.onUploadSuccess(postModel, object);
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                // The queue is marked failed first. The toast then distinguishes having no network
                // from other failures.
                PublishQueue.onUploadFailed(postModel);
                if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtil.showErrorToast(R.string.publish_failed_check_network);
                } else {
                    ToastUtil.showErrorToast(R.string.publish_failed);
                }

                if (callback != null) {
                    callback.onError(statusCode, message);
                }
            }
        });
    }

    /**
     * Clones each PhotoInfo so later path rewrites do not affect the caller's list. If a clone
     * throws, the loop stops and the copies made so far are returned. The input list must be
     * non-null.
     */
    private static List<PhotoInfo> copyPhotoInfos(List<PhotoInfo> photoInfos){
        List<PhotoInfo> cpImages = new ArrayList<>();
        try {
            for (PhotoInfo photoInfo : photoInfos) {
                PhotoInfo temp = (PhotoInfo) photoInfo.clone();
                cpImages.add(temp);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cpImages;
    }
    private static void publishCirclePost(final CirclePostModel postModel, final ArrayList<String> tagNames, final ResultCallback callback) {
        // The first branch is empty, so a new ID is generated only when the circle ID and post ID
        // are both empty or are equal. For example, circle "c1" with post ID "c1" gets a new ID,
        // and the old draft is deleted and saved again under it. Circle "c1" with post ID "p9"
        // keeps its ID.
        if (!((TextUtils.isEmpty(postModel.getCircleID()) && TextUtils.isEmpty(postModel.getId())) || postModel.getCircleID().equals(postModel.getId()))) { // 编辑草稿、第一次发布贴子
        } else { // 继续编辑草稿
            DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
            draftsRepo.deleteDraftById(postModel.getId());
            postModel.setId(StringUtil.generateUniqueId());
            postIdChanged = true;
            draftsRepo.saveDraft(postModel);
        }

        // The post is queued before the request, so the progress and result calls below find its
        // task.
        PublishQueue.publish(postModel);

        new PublishSingleArticleRequest(
                postModel.getCircleID(),
                postModel.getTitle(),
                postModel.getRichText(),
                SessionCache.isCopyrighted(),
                tagNames
        ).send(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                ToastUtil.showSuccessToast(R.string.publish_success);
                // Called before the share, so the circle may already be in the session's list when
                // findCircleById runs on the next line.
                addCircleToList(postModel.getCircleID());
                CircleModel circleModel = SessionCache.findCircleById(postModel.getCircleID());
                if (postModel.isWeiboChecked()) {
                    SingleArticleAndTICResultModel resultModel = (SingleArticleAndTICResultModel) object;
                    ShareUtil.shareWeiboWithTags(
                            false,
                            1,
                            ShareUtil.ShareImageTypeEnum.NONE,
                            null,
                            circleModel != null ? circleModel.getName() : "",
                            ImageUrlBuilder.getDetailPostUrl(resultModel.getPostID()),
                            true,
                            postModel.getTitle(),
                            tagNames,
                            postModel.getRichText(),
                            SessionCache.getNickname(),
                            ""
                    );
                }

                DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                // Deletes the draft under the current ID, which is the regenerated one when
                // postIdChanged is set, because the draft was re-saved under that ID above.
                draftsRepo.deleteDraftById(postModel.getId());
                EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 2));
                // After a regeneration, an extra event carries a stub model whose ID is the circle
                // ID. In the equal-ID case that is the ID the post had before regeneration, so
                // listeners still holding the old entry can find it.
                if (postIdChanged) {
                    String id = postModel.getCircleID();
                    String circleID = postModel.getCircleID();
                    CirclePostModel model = new CirclePostModel();
                    model.setId(id);
                    model.setType(1);
                    model.setCircleID(circleID);
                    EventBus.getDefault().post(new EventPublishStatusCirclePostModel(model, 2, id));
                }
                PublishQueue.onUploadSuccess(postModel, object);
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                FeedbackLogger.record(message);
                PublishQueue.onUploadFailed(postModel);
                // On failure the post is saved as a draft again under its current ID, so the user
                // can retry from drafts.
                DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                draftsRepo.saveDraft(postModel);
                EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 0));
                // The failure stub copies the title, subtitle, rich text, tags and Weibo flag
                // under the old ID, so a listener can rebuild the draft entry it still shows.
                if (postIdChanged) {
                    String id = postModel.getCircleID();
                    String circleID = postModel.getCircleID();
                    CirclePostModel model = new CirclePostModel();
                    model.setPublishStatus(2);
                    model.setId(id);
                    model.setType(1);
                    model.setCircleID(circleID);
                    model.setWeiboChecked(postModel.isWeiboChecked());
                    model.setTags(postModel.getTags());
                    model.setTitle(postModel.getTitle());
                    model.setSubTitle(postModel.getSubTitle());
                    model.setRichText(postModel.getRichText());
                    EventBus.getDefault().post(new EventPublishStatusCirclePostModel(model, 0, id));
                }
                if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtil.showErrorToast(R.string.publish_failed_check_network);
                } else {
                    ToastUtil.showErrorToast(R.string.publish_failed);
                }

                if (callback != null) {
                    callback.onError(statusCode, message);
                }
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(long read, long total) {
                PublishQueue.updateUploadProgress(postModel, read, total);
            }
        });
    }

    private static void publishSerialPost(final CirclePostModel postModel, final ArrayList<String> tagNames, final ResultCallback callback) {
        // A post whose ID equals its serial ID gets a fresh unique ID, and its draft is moved, the
        // same way publishCirclePost moves circle drafts.
        if (postModel.getSerialID().equals(postModel.getId())) { // 继续编辑草稿
            DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
            draftsRepo.deleteDraftById(postModel.getId());
            postModel.setId(StringUtil.generateUniqueId());
            postIdChanged = true;
            draftsRepo.saveDraft(postModel);
        }

        PublishQueue.publish(postModel);

        PublishSeriesArticleRequest publishSeriesArticleRequest;
        // The subtitle is sent only when the title was changed; otherwise null goes in its place.
        // All other arguments are the same.
        if (postModel.isChangedTitle()) {
            publishSeriesArticleRequest = new PublishSeriesArticleRequest(SessionCache.getAccountKey(), postModel.getSerialID(), postModel.getSubTitle(), false, postModel.getRichText(), postModel.getCircleID(), SessionCache.isCopyrighted(), tagNames);
        } else {
            publishSeriesArticleRequest = new PublishSeriesArticleRequest(SessionCache.getAccountKey(), postModel.getSerialID(), null, false, postModel.getRichText(), postModel.getCircleID(), SessionCache.isCopyrighted(), tagNames);
        }

        publishSeriesArticleRequest.send(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The tracking event is recorded before the toast and the other success work.
                TrackUtil.trackEventByIds(R.string.track_eventId_within_circle_publish, R.string.track_category_publish, R.string.track_publish_article);
                ToastUtil.showSuccessToast(R.string.publish_success);
                EventBus.getDefault().post(new EventPublishFinishedModel());
                DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                draftsRepo.deleteDraftById(postModel.getId());
                EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 2));

                final SingleArticleAndTICResultModel resultModel = (SingleArticleAndTICResultModel) object;

                if (postModel.isWeiboChecked()) {
                    CircleModel circleModel = SessionCache.findCircleById(postModel.getCircleID());
                    ShareUtil.shareWeiboWithTags(
                            false,
                            1,
                            ShareUtil.ShareImageTypeEnum.NONE,
                            null,
                            circleModel != null ? circleModel.getName() : "",
                            ImageUrlBuilder.getDetailPostUrl(resultModel.getPostID()),
                            true,
                            postModel.getSubTitle(),
                            tagNames,
                            postModel.getRichText(),
                            SessionCache.getNickname(),
                            ""
                    );
                }

                addCircleToList(postModel.getCircleID());
                // Asks series screens to reload this serial, so the new article appears in it.
                EventBus.getDefault().post(new EventRefreshMySeries(postModel.getSerialID()));
                // The stub uses the serial ID, which is the ID the post had before regeneration,
                // so the old list entry can be matched.
                if (postIdChanged) {
                    String id = postModel.getSerialID();
                    String serialID = postModel.getSerialID();
                    CirclePostModel model = new CirclePostModel();
                    model.setId(id);
                    model.setType(1);
                    model.setPublishStatus(postModel.getPublishStatus());
                    model.setSerialID(serialID);
                    EventBus.getDefault().post(new EventPublishStatusCirclePostModel(model, 2, id));
                }
                PublishQueue.onUploadSuccess(postModel, object);
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                FeedbackLogger.record(message);
                Logger.logVerbose(message);
                if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtil.showErrorToast(R.string.publish_failed_check_network);
                } else {
                    ToastUtil.showErrorToast(R.string.publish_failed);
                }
                // Failure handling matches publishCirclePost: the queue is failed, the draft is
                // saved, and status events are posted, including the restore stub when the ID
                // changed.
                PublishQueue.onUploadFailed(postModel);
                DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                draftsRepo.saveDraft(postModel);
                EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 0));
                if (postIdChanged) {
                    String id = postModel.getSerialID();
                    String serialID = postModel.getSerialID();
                    CirclePostModel model = new CirclePostModel();
                    model.setPublishStatus(2);
                    model.setId(id);
                    model.setType(1);
                    model.setSerialID(serialID);
                    model.setWeiboChecked(postModel.isWeiboChecked());
                    model.setTags(postModel.getTags());
                    model.setTitle(postModel.getTitle());
                    model.setSubTitle(postModel.getSubTitle());
                    model.setRichText(postModel.getRichText());
                    EventBus.getDefault().post(new EventPublishStatusCirclePostModel(model, 0, id));
                }

                if (callback != null) {
                    callback.onError(statusCode, message);
                }
            }
        }, new ProgressListener() {
            @Override
            public void onProgress(long read, long total) {
                PublishQueue.updateUploadProgress(postModel, read, total);
            }
        });
    }

    /**
     * Returns 1 when there is no circle ID or the circle is already in SessionCache or
     * circleCache. Returns 0 after starting a CircleRequest. The request's success handler caches
     * the circle and calls publishPost again, so the caller must stop when it sees 0.
     */
    private static int ensureCircleLoaded(final CirclePostModel postModel, final boolean isEdit, final ResultCallback callback) {
        if (!TextUtils.isEmpty(postModel.getCircleID())
                && SessionCache.findCircleById(postModel.getCircleID())==null
                && circleCache.get(postModel.getCircleID())==null) {
            new CircleRequest(postModel.getCircleID()).send(new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    // Caching before re-entry matters: publishPost calls this check again, and the
                    // cached entry makes it return 1, so the re-entry does not fetch a second
                    // time.
                    circleCache.put(postModel.getCircleID(),(CircleModel)object);
                    postModel.setAuthorID(SessionCache.getAccountKey());

                    publishPost(postModel, isEdit, callback);
                }

                @Override
                public void onError(int statusCode, String message) {
                    FeedbackLogger.record(message);
                    // Only new posts are marked status 2, saved as drafts and announced. Failed
                    // edits just toast and report through the callback.
                    if (!isEdit) {
                        postModel.setPublishStatus(2);
                        DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                        draftsRepo.saveDraft(postModel);

                        EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 0));
                    }

                    if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                        ToastUtil.showErrorToast(R.string.publish_failed_check_network);
                    } else {
                        ToastUtil.showErrorToast(R.string.publish_failed);
                    }

                    if (callback != null) {
                        callback.onError(statusCode, message);
                    }
                }
            });
            return 0;
        }
        return 1;
    }

    private static void submitPost(final boolean isEdit, final CirclePostModel postModel, final String circleID, final int type, final String richText, final ArrayList<String> tagNames, final List<String> imagesID, final List<PhotoInfo> photoInfos, final boolean weiboChecked, final ResultCallback callback) {
        // Starts as an empty array, so the request always gets a non-null array. The model's image
        // IDs are overwritten only when there is at least one ID.
        String[] images = new String[0];

        if (imagesID != null && imagesID.size() != 0) {
            images = imagesID.toArray(new String[imagesID.size()]);
            postModel.setImagesID(images);
        }

        // Types 7 and 8 are handed to publishTopicPost, which uses the image IDs just stored on
        // the model.
        if(postModel.getType() == 7 ||
        postModel.getType() == 8){
            publishTopicPost(postModel,callback);
        }else{
            if (postModel.isOriginalImage()) {
                TrackUtil.trackEventByIds(R.string.track_eventId_publish_original_image, R.string.track_category_publish, R.string.track_blank);
            }
            PublishTopicIllustrationRequest request;
            if (isEdit) { //编辑专题 ， Cosplay
                request = new PublishTopicIllustrationRequest(isEdit, postModel.getId(), circleID, type, richText, images, postModel.isCopyrighted(), tagNames, postModel.getImageInfos());
            } else { //发布专题 Cosplay
                request = new PublishTopicIllustrationRequest(isEdit, postModel.getId(), circleID, type, richText, images, SessionCache.isCopyrighted(), tagNames, postModel.getImageInfos());
            }
            request.send(new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    ToastUtil.showSuccessToast(R.string.publish_success);
                    // An edit success clears the shield flag, broadcasts the updated model and
                    // adds its circle to the user's lists. PublishQueue and the caller's callback
                    // are not called in this branch.
                    if (isEdit) { //编辑专题 ， Cosplay
                        postModel.setShield(false);
                        EventBus.getDefault().post(new CirclePostEvent(postModel));

                        addCircleToList(postModel.getCircleID());
                    } else { //发布专题 Cosplay
                        DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                        draftsRepo.deleteDraftById(postModel.getId());
                        EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 2));

                        addCircleToList(postModel.getCircleID());
                        final SingleArticleAndTICResultModel resultModel = (SingleArticleAndTICResultModel) object;
                        // If the circle is still not in the session's list, the circle cached
                        // during ensureCircleLoaded is inserted at the front of the inactive list.
                        if (!TextUtils.isEmpty(circleID)&&SessionCache.findCircleById(circleID)==null) {
                            //在我的圈子列表中没有该圈子，将最近一次发帖的该圈子添加到我的圈子列表
                            List<CircleModel> actives = SessionCache.getActiveCircles();
                            List<CircleModel> unActive = SessionCache.getUnactiveCircles();
                            unActive.add(0,circleCache.get(circleID));
                            MySortedCircleListModel model = new MySortedCircleListModel();
                            model.setActiveCircleList(actives);
                            model.setUnactiveCircleList(unActive);
                            SessionCache.setSortedCircleList(model);
                        }
                        CircleModel circleModel = SessionCache.findCircleById(circleID);
                        if (weiboChecked) {
                            if (imagesID != null && imagesID.size() != 0) {
                                String imgPath = Uri.parse(photoInfos.get(0).getAbsolutePath()).getPath();
                                ShareUtil.shareWeiboWithTags(
                                        false,
                                        type,
                                        ShareUtil.ShareImageTypeEnum.PATH,
                                        imgPath,
                                        circleModel != null ? circleModel.getName() : "",
                                        ImageUrlBuilder.getDetailPostUrl(resultModel.getPostID()),
                                        true,
                                        null,
                                        tagNames,
                                        richText,
                                        SessionCache.getNickname(),
                                        ""
                                );
                            } else if (type == 0) {
                                ShareUtil.shareWeiboWithTags(
                                        false,
                                        type,
                                        ShareUtil.ShareImageTypeEnum.NONE,
                                        null,
                                        circleModel != null ? circleModel.getName() : "",
                                        ImageUrlBuilder.getDetailPostUrl(resultModel.getPostID()),
                                        true,
                                        null,
                                        tagNames,
                                        richText,
                                        SessionCache.getNickname(),
                                        ""
                                );
                            }
                        }

                        PublishQueue.onUploadSuccess(postModel, object);
                        if (callback != null) {
                            callback.onSuccess(object);
                        }
                    }
                    // Runs after both edit and publish successes and removes only this
                    // submission's compressed files. The error path below does the same.
                    clearTempImages(photoInfos);
                }

                @Override
                public void onError(int statusCode, String message) {
                    FeedbackLogger.record(message);
                    if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                        ToastUtil.showErrorToast(R.string.publish_failed_check_network);
                    } else {
                        ToastUtil.showErrorToast(R.string.publish_failed);
                    }
                    if (!isEdit) {
                        PublishQueue.onUploadFailed(postModel);
                        DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                        draftsRepo.saveDraft(postModel);
                        EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 0));
                    }

                    if (callback != null) {
                        callback.onError(statusCode, message);
                    }
                    clearTempImages(photoInfos);
                }
            }, new ProgressListener() {
                @Override
                public void onProgress(long read, long total) {
                    // Edits are never queued, so their progress is not forwarded.
                    if (!isEdit) {
                        PublishQueue.updateUploadProgress(postModel, read, total);
                    }
                }
            });
        }
    }

    /**
     * Uploads photos one by one. index is the next photo to send and equals imagesID.size() on
     * every recursive call. For example, with 3 photos: upload 0 adds ID a, giving size 1, so
     * upload 1 runs; after upload 2 the size is 3 and submitPost runs.
     */
    private static void uploadImageAt(final CirclePostModel postModel, final String circleID, final int type, final String richText, final ArrayList<String> tagNames,
                                      final List<PhotoInfo> photoInfos, final List<String> imagesID, final boolean weiboChecked, final int index, final ResultCallback callback) {
        // When every image already has an id, the post is submitted directly. A null list means
        // compression found a missing file, and the publish is marked failed.
        if (photoInfos != null && index >= photoInfos.size() && imagesID.size() == photoInfos.size()) {
            // Writes IDs into the image infos by position. This requires getImageInfos() to have
            // at least imagesID.size() entries, which compressImages builds as one per photo.
            for (int i = 0; i < imagesID.size(); i++) {
                postModel.getImageInfos().get(i).setImageId(imagesID.get(i));
            }
            submitPost(false, postModel, circleID, type, richText, tagNames, imagesID, photoInfos, weiboChecked, callback);
        } else if (photoInfos == null || index >= photoInfos.size()) {
            ToastUtil.showErrorToast(R.string.publish_img_not_exist);
            PublishQueue.onUploadFailed(postModel);
            // Drafts are not saved for types 7 and 8, consistent with publishPost.
            if ((postModel.getType() != 8) && (postModel.getType() != 7)) {
                DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                draftsRepo.saveDraft(postModel);
            }
            EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 0));
            if (callback != null) {
                callback.onError(0, ResourceUtil.getString(R.string.publish_img_not_exist));
            }
        } else {
            File file = new File(photoInfos.get(index).getAbsolutePath());
            if (!file.exists()) {
                // A missing file fails the publish the same way as a null list.
                uploadImageAt(postModel, circleID, type, richText, tagNames, null, imagesID, weiboChecked, index, callback);
            } else {
                ImageUploadRequest imgUploadRequest = new ImageUploadRequest(file, ImageUploadRequest.postPicKey);

                // Anonymous posts of types 7 and 8 upload through the anonymous request variant;
                // everything else uses the regular upload.
                if ((postModel.getType() == 7 ||
                        postModel.getType() == 8)
                        && postModel.isAnonymous()) {
                    imgUploadRequest = new AnonymousImageUploadRequest(file, ImageUploadRequest.postPicKey);
                }

                imgUploadRequest.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        UploadImageModel model = (UploadImageModel) object;
                        imagesID.add(model.getId());
                        postModel.getImageInfos().get(index).setImageId(model.getId());
                        //通过任务队列通知imageid队列发生更新
                        UploadTask task = PublishQueue.getTask(postModel.getId());
                        if (task != null && task.getListener() != null) {
                            task.getListener().onImagesUploaded(index, imagesID);
                        }
                        // Ends after the last photo by submitting. Otherwise it recurses with the
                        // new size as the next index.
                        if (imagesID.size() == photoInfos.size()) {
                            submitPost(false, postModel, circleID, type, richText, tagNames, imagesID, photoInfos, weiboChecked, callback);
                        } else {
                            uploadImageAt(postModel, circleID, type, richText, tagNames, photoInfos, imagesID, weiboChecked, imagesID.size(), callback);
                        }
                    }

                    @Override
                    public void onError(int statusCode, String message) {
                        FeedbackLogger.record(message);
                        // Status 402 shows the file-size-exceeded toast. Other errors choose
                        // between the no-network and generic failure toasts.
                        if (statusCode == 402) {
                            ToastUtil.showErrorToast(R.string.publish_file_size_exceed);
                        } else if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                            ToastUtil.showErrorToast(R.string.publish_failed_check_network);
                        } else {
                            ToastUtil.showErrorToast(R.string.publish_failed);
                        }
                        // IDs uploaded before the failure are stored on the model. A later
                        // publishPost reads them at its resume step and continues from the first
                        // photo that failed.
                        if (imagesID == null || imagesID.size() == 0) {
                        } else {
                            String[] images = imagesID.toArray(new String[imagesID.size()]);
                            postModel.setImagesID(images);
                        }

                        PublishQueue.onUploadFailed(postModel);
                        if ((postModel.getType() != 8) && (postModel.getType() != 7)) {
                            DraftsRepository draftsRepo = new DraftsRepository(postModel.getAuthorID());
                            draftsRepo.saveDraft(postModel);
                        }
                        EventBus.getDefault().post(new EventPublishStatusCirclePostModel(postModel, 0));

                        if (callback != null) {
                            callback.onError(statusCode, message);
                        }

                        // Compressed copies are deleted even on failure, because a retry
                        // compresses again from the source paths kept on the model.
                        clearTempImages(photoInfos);
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(long read, long total) {
                        // Progress is reported per photo index, so the queue can show which image
                        // is uploading.
                        PublishQueue.updateUploadProgress(postModel, index, read, total);
                    }
                });
            }
        }
    }

    /**
     * Same two-step pattern as publishPost: it checks the circle first and returns when a fetch
     * was started, because that fetch calls publishSeries again.
     */
    public static void publishSeries(final NewSeriesModel model, final boolean isEdit, final ResultCallback responseCallback) {
        if (ensureSeriesCircleLoaded(model, isEdit, responseCallback) == 0) {
            return;
        }

        NewSeriesRequest request;
        // Edits send the model's end flag and series ID. New series always send false and a null
        // ID.
        if (isEdit) {
            request = new NewSeriesRequest(model.isEnd(), model.getSeriesID(), model.getCircleID(), model.getTitle(), model.getBriefIntroduction(), model.getTagNames(), model.getImageId());
        } else {
            request = new NewSeriesRequest(false, null, model.getCircleID(), model.getTitle(), model.getBriefIntroduction(), model.getTagNames(), model.getImageId());
        }
        request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                ToastUtil.showSuccessToast(ResourceUtil.getString(isEdit ? R.string.edit_series_success : R.string.new_series_success));
                // Inserts the cached circle at the front of the inactive list when the session
                // still does not have it, before addCircleToList runs below.
                if (!TextUtils.isEmpty(model.getCircleID())&&SessionCache.findCircleById(model.getCircleID())==null) {
                    //在我的圈子列表中没有该圈子，将最近一次发帖的该圈子添加到我的圈子列表
                    List<CircleModel> actives = SessionCache.getActiveCircles();
                    List<CircleModel> unActive = SessionCache.getUnactiveCircles();
                    unActive.add(0,circleCache.get(model.getCircleID()));
                    MySortedCircleListModel mySortedCircleListModel = new MySortedCircleListModel();
                    mySortedCircleListModel.setActiveCircleList(actives);
                    mySortedCircleListModel.setUnactiveCircleList(unActive);
                    SessionCache.setSortedCircleList(mySortedCircleListModel);
                }
                // Two events are posted. One carries the series ID and end flag for series lists;
                // the other tells listeners whether this was an edit.
                EventMySeriesNotifyDataSetChanged eventMySeriesNotifyDataSetChanged = new EventMySeriesNotifyDataSetChanged();
                eventMySeriesNotifyDataSetChanged.setSeriesID(model.getSeriesID());
                eventMySeriesNotifyDataSetChanged.setEnd(model.isEnd());
                EventBus.getDefault().post(eventMySeriesNotifyDataSetChanged);
                EventBus.getDefault().post(new EventNewSeriesModel(isEdit));
                addCircleToList(model.getCircleID());
                if (responseCallback != null) {
                    responseCallback.onSuccess(object);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                FeedbackLogger.record(message);
                Logger.logVerbose(message);
                ToastUtil.showErrorToast(ResourceUtil.getString( R.string.publish_failed));

                if (responseCallback != null) {
                    responseCallback.onError(statusCode, message);
                }
            }
        });
    }

    /**
     * Returns 0 after starting a CircleRequest whose success caches the circle and re-enters
     * publishSeries. Returns 1 when there is nothing to fetch. A failure shows an edit-specific or
     * create-specific toast.
     */
    private static int ensureSeriesCircleLoaded(final NewSeriesModel model, final boolean isEdit, final ResultCallback callback) {
        if (!TextUtils.isEmpty(model.getCircleID())
                && SessionCache.findCircleById(model.getCircleID())==null
                && circleCache.get(model.getCircleID())==null) {
            new CircleRequest(model.getCircleID()).send(new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    circleCache.put(model.getCircleID(),(CircleModel)object);
                    PostActions.publishSeries(model, isEdit, callback);
                }

                @Override
                public void onError(int statusCode, String message) {
                    FeedbackLogger.record(message);
                    Logger.logVerbose(message);
                    ToastUtil.showErrorToast(ResourceUtil.getString( isEdit ? R.string.edit_series_fail :R.string.new_series_fail));

                    if (callback != null) {
                        callback.onError(statusCode, message);
                    }
                }
            });
            return 0;
        }
        return 1;
    }

    /**
     * Does nothing unless the circle ID is non-empty and missing from the session. It then puts
     * the cached circle at the front of the inactive list and moves it to the front of the recent
     * list. For example, recent [B, A] becomes [A, B], and [B] becomes [A, B]. Finally it tells
     * the drawer to refresh.
     */
    public static void addCircleToList(String circleID) {
        if (!TextUtils.isEmpty(circleID)&&SessionCache.findCircleById(circleID)==null) {
            //在我的圈子列表中没有该圈子，将最近一次发帖的该圈子添加到我的圈子列表
            List<CircleModel> actives = SessionCache.getActiveCircles();
            List<CircleModel> unActive = SessionCache.getUnactiveCircles();
            unActive.add(0,circleCache.get(circleID));
            MySortedCircleListModel mySortedCircleListModel = new MySortedCircleListModel();
            mySortedCircleListModel.setActiveCircleList(actives);
            mySortedCircleListModel.setUnactiveCircleList(unActive);
            SessionCache.setSortedCircleList(mySortedCircleListModel);
            ArrayList<CircleModel> recentCircles = SessionCache.getRecentCircles();
            int index = recentCircles.indexOf(circleCache.get(circleID));
            if (index != -1) {
                recentCircles.remove(index);
            }
            recentCircles.add(0, circleCache.get(circleID));
            SessionCache.setRecentCircles(recentCircles);

            EventBus.getDefault().post(new EventRefreshLeftDrawer());
        }
    }

    public static void showReportMenu(final Context context, final String postId, View view) {
        reportMenu = MenuPopupWindow.create(context);
        // Stored in a static field that the click listener reads when it fires, so opening another
        // report menu before a click replaces the array the earlier listener uses.
        reportOptions=ResourceUtil.getStringArray(R.array.post_detail_report);
        reportMenu.addItems(reportOptions);
        reportMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);

        reportMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 send a report with that position and its option text. Position
                // 4 opens the detailed report screen with the ID under the "postID" extra. The
                // menu is dismissed after any click.
                switch (position) {
                    case 0:
                    case 1:
                    case 2:
                    case 3: {
                        new ReportPostRequest(postId, position, reportOptions[position]).send(new ResultCallback() {

                            @Override
                            public void onSuccess(Object object) {
                                ReportResultModel resultModel = (ReportResultModel) object;
                                // A result of 0 shows the already-reported toast and 1 shows
                                // success. Any other result shows nothing.
                                switch (resultModel.getResult()) {
                                    case 0:
                                        ToastUtil.showErrorToast(R.string.report_duplicated);
                                        break;
                                    case 1:
                                        ToastUtil.showSuccessToast(R.string.report_success);
                                        break;
                                }
                            }

                            @Override
                            public void onError(int statusCode, String message) {
                                ToastUtil.showErrorToast(R.string.report_fail);
                            }
                        });
                        break;
                    }
                    case 4: {
                        Intent intent = new Intent(context, PostDetailReportActivity.class);
                        intent.putExtra("postID", postId);
                        context.startActivity(intent);
                    }
                    default:
                        break;
                }
                reportMenu.dismiss();
            }
        });
        reportMenu.showAtLocation(view);
    }

    private static MenuPopupWindow reportMenu = null;
    private static String[] reportOptions;

    public static void confirmDeletePost(final Context context, final CirclePostModel model, final ShareCallback shareCallback) {
        // Deletion starts only when the user confirms. The cancel action is null, so cancelling
        // just closes the dialog.
        DialogUtil.showConfirmDialog(context,
                ResourceUtil.getString( R.string.delete_post),
                ResourceUtil.getString( R.string.delete_post_tip),
                ResourceUtil.getString( R.string.yes),
                ResourceUtil.getString( R.string.cancel),
                new DialogUtil.DialogCallback() {
                    @Override
                    public void onAction() {
                        PostActions.deletePost(model, shareCallback);
                        // Type 8 posts are tracked with a separate label; all other types use the
                        // blank label.
                        if (model.getType() == 8) {
                            TrackUtil.trackEventByIds(R.string.track_eventId_delete_post, R.string.track_category_postdetail, R.string.track_new_topic_follow_post);
                        }else {
                            TrackUtil.trackEventByIds(R.string.track_eventId_delete_post, R.string.track_category_postdetail, R.string.track_blank);
                        }
                    }
        }, null);
    }

    public static void deletePost(final CirclePostModel model, final ShareCallback shareCallback) {
        // The ID is captured before the request. On success the model is broadcast with the flag
        // true and shareCallback.onAction lets the caller react, for example by closing its
        // screen.
        final String postId = model.getId();
        new PostRequest(postId).send(new ResultCallback() {

            @Override
            public void onSuccess(Object object) {
                ToastUtil.showSuccessToast(R.string.delete_post_success);
                EventBus.getDefault().post(new EventUpdatePost(true, model));
                if (shareCallback != null) {
                    shareCallback.onAction();
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                ToastUtil.showErrorToast(R.string.delete_post_fail);
            }
        });
    }

    public static void setViewCount(TextView textView, int viewCount) {
        textView.setText(viewCount + "");
    }

    public static void setFormattedCount(TextView textView, int viewCount) {
        textView.setText(String.format("%d", viewCount));
    }

    public static void setSupportLabel(TextView textView, int supportCount) {
        // Zero shows the support label text instead of a number.
        if (supportCount == 0) {
            textView.setText(R.string.support);
        } else {
            textView.setText(String.format("%d", supportCount));
        }
    }

    public static void setCommentCountText(TextView textView, int commentCount) {
        // Positive counts use the formatted comment-count string and zero uses a fixed string
        // resource. A negative count leaves the view's existing text unchanged.
        if (commentCount > 0) {
            textView.setText(StringUtil.formatString(R.string.post_detail_comment_count, commentCount));
        } else if (commentCount == 0) {
            textView.setText(R.string.track_eventId_comment_post);
        }
    }

    public static void setShareCount(TextView text, int shareCount) {
        text.setText(shareCount + "");
    }

    public static void setCommentLabel(TextView textView, int commentCount) {
        // Zero shows the comment label; any other value, including a negative one, is shown as a
        // number.
        if (commentCount == 0) {
            textView.setText(R.string.comment);
        } else {
            textView.setText(commentCount + "");
        }
    }

    public static void openPostDetail(Context context, CirclePostModel model) {
        // Deleted or shielded posts are ignored silently; no screen opens and no message is shown.
        if (!model.isDeleted() && !model.isShield()) {
            PostDetailAllActivity.start(context, model.getId());
        }
    }

    public static void openPostDetailById(Context ctx, String postID) {
        PostDetailAllActivity.start(ctx, postID);
    }

    public static void openPostDetailAndScroll(Context ctx, String postId) {
        PostDetailAllActivity.startWithScroll(ctx, postId, true);
    }
    /**
     * Flips the model's support state and count locally without sending a request. For example,
     * supported with a count of 5 becomes unsupported with 4, and unsupported with 0 becomes
     * supported with 1. A null model is ignored.
     */
    public static void toggleSupport(CirclePostModel model) {
        if (model != null) {
            boolean isSupport = model.isSupport();
            int supportCount = model.getSupportCount();
            if(isSupport) {
                supportCount--;
            } else {
                supportCount++;
            }
            model.setSupportCount(supportCount);
            model.setIsSupport(!isSupport);
        }
    }

    /**
     * Sends the request and forwards the result to the optional callback. No toast or model change
     * happens here.
     */
    public static void favouritePost(String postId, boolean favourite, String specialWish, final @Nullable ResultCallback responseCallback){
        new SupportPostRequest(postId, favourite, specialWish).send(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (responseCallback != null) {
                    responseCallback.onSuccess(object);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                if (responseCallback != null) {
                    responseCallback.onError(statusCode, message);
                }
            }
        });
    }

    public static void setCheckedState(ImageView view, boolean isChecked) {
        view.setSelected(isChecked);
    }

    public static void setCollectIcon(ImageView imageView, boolean support) {
        if(support) {
            imageView.setImageResource(R.drawable.icon_info_flow_collected);
        } else {
            imageView.setImageResource(R.drawable.icon_info_flow_collect);
        }
    }

    public static void setFavourIcon(ImageView view, boolean isFavoured) {
        if (isFavoured) {
            view.setImageResource(R.drawable.icon_info_flow_favoured);
        } else {
            view.setImageResource(R.drawable.icon_info_flow_favour);
        }
    }

    public static void setFavouriteReason(TextView textView, String reason) {
        // An empty or null reason shows the default reason text.
        if (TextUtils.isEmpty(reason)) {
            textView.setText(ResourceUtil.getString(R.string.favourite_reason_default));
        } else {
            textView.setText(reason);
        }
    }

    /**
     * Fills tagList with one view per tag. An optional circle tag goes first and uses the circle
     * layout; clicking it opens the circle. The other tags open the tag result screen or the
     * circle's tagged list. A tag matching tagName is highlighted and made unclickable. With no
     * tags and no circle tag, the scroll view is hidden.
     */
    public static void showTagList(final Context context, final boolean isTagResult, HorizontalScrollView tagScrollView, LinearLayout tagList, List<TagModel> tagModels, TagModel circleModel, final String circleId, final String tagName) {
        List<TagModel> dataList = new ArrayList<>();
        int circleTagPos = 0;

        if (tagModels != null && tagModels.size() > 0) {
            // Collections.copy requires a destination at least as long as the source, so the list
            // is first filled with that many nulls. The result is a copy that the circle-tag
            // insertion can change without touching the caller's list.
            Collections.addAll(dataList, new TagModel[tagModels.size()]);
            Collections.copy(dataList, tagModels);
        }
        if(circleModel != null) {
            if(dataList == null)
                dataList = new ArrayList<>();
            dataList.add(0, circleModel);
            // Records that index 0 holds the circle tag, so the loop renders that entry with the
            // circle layout.
            circleTagPos = 1;
        }

        tagList.removeAllViews();
        if (dataList!= null && dataList.size() > 0) {
            tagScrollView.setVisibility(View.VISIBLE);
            for (int i=0; i < dataList.size(); i++) {
                final TagModel tag = dataList.get(i);
                TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.tag_item_view, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every item gets a 13 dp left margin, and the last one also gets a 13 dp right
                // margin, so the row has equal padding at both ends.
                if (i!= dataList.size() - 1) {
                    params.setMargins(ScreenUtil.dpToPx(13.0F), 0, 0, 0);
                } else {
                    params.setMargins(ScreenUtil.dpToPx(13.0F), 0, ScreenUtil.dpToPx(13.0F), 0);
                }
                if (i == 0 && circleTagPos != 0) {
                    View tagCircle = LayoutInflater.from(tagList.getContext()).inflate(R.layout.tag_circle_view, null);
                    tagCircle.setLayoutParams(params);
                    SimpleDraweeView icon = (SimpleDraweeView) tagCircle.findViewById(R.id.circle_image);
                    icon.setImageURI(ImageUrlBuilder.getThumbnailUri(tag.getCircleImageUrl(), 20, 20, 30));
                    TextView name = (TextView) tagCircle.findViewById(R.id.circle_name);
                    name.setText(tag.getTagName());
                    tagCircle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TrackUtil.trackEventByIds(R.string.track_eventId_tag, R.string.track_category_postdetail, R.string.track_click_circle_tag);
                            MyCircleActivity.start(context, circleId);
                        }
                    });
                    tagList.addView(tagCircle);
                } else {
                    tagView.setLayoutParams(params);

                    tagView.setText(tag.getTagName());
                    tagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // isTagResult selects the global tag search screen; otherwise the tag
                            // is opened within the circle given by circleId.
                            if (isTagResult) {
                                TagResultActivity.start(context, tag.getTagName());
                            } else {
                                MyCircleTaggedActivity.start(context, circleId, tag.getTagName());
                            }
                        }
                    });
                    if (tagName != null && tagName.equals(tag.getTagName())) {
                        tagView.setTextColor(ResourceUtil.getColor(R.color.circle_tag));
                        tagView.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_series_tag_check));
                        tagView.setClickable(false);
                    }
                    tagList.addView(tagView);
                }
            }
        } else {
            tagScrollView.setVisibility(View.GONE);
        }
    }

    public static void setCollectedText(TextView textView, boolean collected) {
        if (collected) {
            textView.setText(R.string.collected);
        } else {
            textView.setText(R.string.collect);
        }
    }

    public static String generateImageFileName() {
        // Unique name for each compressed JPEG, so concurrent compressions never overwrite each
        // other's output.
        return StringUtil.generateUniqueId() + ".jpg";
    }

    /**
     * Removes from tempImages only the entries that are the same objects, compared with ==, as
     * those in photoInfos. The compressed PhotoInfo instances reach the callbacks unchanged, so
     * identity is enough. Iterating backwards keeps indices valid after a removal. A null list
     * removes nothing.
     */
    private static void clearTempImages(List<PhotoInfo> photoInfos) {
        final List<PhotoInfo> finished = new ArrayList<>();
        synchronized (tempImages) {
            for (int i = tempImages.size() - 1; i >= 0; i--) {
                for (int j = 0; photoInfos != null && j < photoInfos.size(); j++) {
                    if (tempImages.get(i) == photoInfos.get(j)) {
                        finished.add(tempImages.remove(i));
                        break;
                    }
                }
            }
        }
        // File deletion is deferred until the main thread's message queue is idle, keeping disk
        // I/O out of the callback that called this method.
        MainThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                for (PhotoInfo pi : finished) {
                    try {
                        FileUtils.deleteFileAt(pi.getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning false unregisters the idle handler after a single run.
                return false;
            }
        });
    }

    /**
     * Deletes the files of every entry in tempImages when the main thread becomes idle, but leaves
     * the entries in the list.
     */
    private static void clearTempImages() {
        MainThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                try {
                    for (PhotoInfo pi : tempImages) {
                        FileUtils.deleteFileAt(pi.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }
}
