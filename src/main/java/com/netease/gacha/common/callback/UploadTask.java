/*
 * Holds one post being uploaded and tracks its progress in fixed-size segments. The constructor
 * stamps the current account's author details onto the post and sizes the segment array from the
 * post's images. Upload code writes per-segment progress through PublishQueue. Screens read
 * getProgressSum against getTotal to draw the overall bar, and read the post's status and circle
 * to filter tasks.
 */
package com.netease.gacha.common.callback;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.bean.ModelConverter;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

import java.util.List;

public class UploadTask {
    private UploadListener listener;
    private CirclePostModel post;
    private int totalProgress;
    private int[] segmentProgress;
    private int segmentCount;
    private int progressIndex;
    private int lastProgressIndex;
    private int uploadIndex = -1;
    private List<PhotoInfo> images;
    private int retryCount = 0;
    /**
     * Each segment counts from 0 to this scale, so overall progress is getProgressSum() out of
     * getTotal().
     */
    public static int progressScale = 1000;

    public UploadTask(CirclePostModel post) {
        this.post = post;
        this.post.setAuthorID(SessionCache.getAccountKey());
        this.post.setAuthorAvatar(SessionCache.getAvatarId());
        this.post.setAuthorNickName(SessionCache.getNickname());
        segmentCount = countSegments(post);
        totalProgress = segmentCount * progressScale;
        segmentProgress = new int[segmentCount];
    }

    /**
     * Post types 0, 2 and 3 get one segment per image plus one more. For example, 3 images give 4
     * segments and a total of 4000. Other types, and an empty image list, use a single segment.
     * The image list is also kept in images.
     */
    private int countSegments(CirclePostModel post) {
        int count = 1;
        switch (post.getType()) {
            case 0:
            case 2:
            case 3: {
                images = post.getImagesList();
                if (images.size() != 0) {
                    count = images.size() + 1;
                }
                break;
            }
            default:
                break;
        }
        return count;
    }

    /**
     * UploadListener under the name the list rows implement.
     */
    public interface ProgressListener extends UploadListener {
    }

    /**
     * onImagesUploaded receives an index and the IDs of uploaded images; the listener is only
     * stored and returned by this class.
     */
    public interface UploadListener {
        void onImagesUploaded(int progressIndex, List<String> imageIds);
    }

    /**
     * Whole-post progress goes to the last segment, the one after all the images. For example, 512
     * of 1024 bytes stores 500. A total of 0 gives NaN or infinity, which Java's int cast turns
     * into 0 or Integer.MAX_VALUE.
     */
    public void updateProgress(long total, long current) {
        if (segmentCount - 1 >= 0) {
            segmentProgress[segmentCount - 1] = (int) ((double) current / total * progressScale);
            progressIndex = segmentCount - 1;
        }
    }

    /**
     * An index at or above segmentCount is ignored. lastProgressIndex records the most recent
     * segment so callers can read it through getLastIndex.
     */
    public void updateProgressAt(int segIndex, long total, long current) {
        if (segIndex < segmentCount) {
            progressIndex = segIndex;
            lastProgressIndex = segIndex;
            segmentProgress[segIndex] = (int) ((double) current / total * progressScale);
        }
    }

    /**
     * ModelConverter copies the post into a new DynamicModel. If the conversion throws, the stack
     * trace is printed and the model is still returned with whatever the conversion had set.
     */
    public DynamicModel toDynamicModel() {
        DynamicModel dynamicModel = new DynamicModel();
        try {
            ModelConverter.convert(post, dynamicModel, CirclePostModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dynamicModel;
    }

    public CirclePostModel getPost() {
        return post;
    }

    public int getTotal() {
        return totalProgress;
    }

    /**
     * The sum is compared with getTotal to get overall progress. For example, 2500 out of 4000 is
     * 62.5 percent.
     */
    public int getProgressSum() {
        int sum = 0;
        for (int i : segmentProgress) {
            sum += i;
        }
        return sum;
    }

    public int getLastIndex() {
        return lastProgressIndex;
    }

    public int getPublishStatus() {
        return post.getPublishStatus();
    }

    public String getCircleId() {
        return post.getCircleID();
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public UploadListener getListener() {
        return listener;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }
}
