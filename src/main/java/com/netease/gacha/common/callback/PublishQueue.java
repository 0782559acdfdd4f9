/*
 * Tracks post uploads in one process-wide map of UploadTask objects keyed by post ID. It moves
 * each task's publish status between 3 (uploading), 1 (succeeded) and 2 (failed). Upload code
 * reports progress, success and failure here, and each change is broadcast on the default EventBus
 * so screens can refresh. Screens read the queue back as DynamicModel lists, newest first, and use
 * hasUploading to ask whether any upload is still running.
 */
package com.netease.gacha.common.callback;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.module.dynamic.event.DynamicIdChangeEvent;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.publish.model.EventRefreshHasDraftStatus;
import com.netease.gacha.module.publish.model.EventRepublishModel;
import com.netease.gacha.module.publish.model.EventShowHasDraft;
import com.netease.gacha.module.publish.model.EventUploadingPost;
import com.netease.gacha.module.publish.model.SingleArticleAndTICResultModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PublishQueue {
    /**
     * The map is static, so tasks outlive any screen and are shared by every caller. Insertion
     * order is kept so the list builders can reverse it and show the newest task first.
     */
    private static Map<String, UploadTask> uploadTasks = new LinkedHashMap<String, UploadTask>();

    public static void putTask(String postID, UploadTask task) {
        uploadTasks.put(postID, task);
    }

    /**
     * Status 3 is the uploading state that hasUploading looks for and the removal methods spare. A
     * post whose ID already has a task gets no new task. Instead republish resets the existing
     * task to 3, and listeners receive EventRepublishModel rather than EventUploadingPost.
     */
    public static void publish(CirclePostModel post) {
        post.setPublishStatus(3);
        if (getTask(post.getId()) == null) {
            UploadTask task = new UploadTask(post);
            putTask(post.getId(), task);
            EventBus.getDefault().post(new EventUploadingPost(task));
        } else {
            republish(post, post.getId());
        }
    }

    /**
     * The status change goes to the queued task's post, while the event carries the post passed
     * in. These can be different objects that share the same ID.
     */
    public static void republish(CirclePostModel post, String postID) {
        UploadTask task = getTask(postID);
        if (task != null) {
            task.getPost().setPublishStatus(3);
            EventBus.getDefault().post(new EventRepublishModel(post));
        }
    }

    /**
     * Progress for a post with no queued task is dropped without any event.
     */
    public static void updateUploadProgress(CirclePostModel post, long total, long current) {
        UploadTask task = getTask(post.getId());
        if (task != null) {
            task.updateProgress(total, current);
            Logger.logDebug("progress", current + "/" + total);
        }
    }

    /**
     * segIndex selects which segment of the task receives this progress, one segment per image
     * plus a final one; see UploadTask.updateProgressAt.
     */
    public static void updateUploadProgress(CirclePostModel post, int segIndex, long total, long current) {
        UploadTask task = getTask(post.getId());
        if (task != null) {
            task.updateProgressAt(segIndex, total, current);
            Logger.logDebug("progress", current + "/" + total);
        }
    }

    /**
     * Status 1 marks success. Succeeded tasks stay in the map, but the list builders skip them and
     * the removal methods keep them. The task's post takes the server's postID, while its map
     * entry stays under the ID it was published with. The draft-status refresh is posted even when
     * no task is found.
     */
    public static void onUploadSuccess(CirclePostModel post, Object result) {
        post.setPublishStatus(1);
        UploadTask task = getTask(post.getId());
        if (task != null) {
            // The cast requires the upload result to be a SingleArticleAndTICResultModel; any
            // other result type throws ClassCastException.
            SingleArticleAndTICResultModel postResult = (SingleArticleAndTICResultModel) result;
            if (post.getType() == 7) {
                DynamicIdChangeEvent finishEvent = new DynamicIdChangeEvent(post.getId(), postResult.getPostID());
                EventBus.getDefault().post(finishEvent);
            }
            task.getPost().setId(postResult.getPostID());
            task.getPost().setPublishStatus(post.getPublishStatus());
            EventBus.getDefault().post(new DynamicIdChangeEvent(post.getId(), postResult.getPostID()));
            if (post.getType() != 7) {
                DynamicIdChangeEvent changeIdEvent = new DynamicIdChangeEvent(post.getId(), postResult.getPostID());
                EventBus.getDefault().post(changeIdEvent);
            }

        }
        // 更新草稿标识的状态
        EventBus.getDefault().post(new EventRefreshHasDraftStatus());
    }

    /**
     * Status 2 marks failure, which makes the task eligible for removeFailedTasks and
     * removeTasksByCircle. Posts of type 7 and 8 do not set the draft flags. Every other type
     * flags its circle as having a draft.
     */
    public static void onUploadFailed(CirclePostModel post) {
        post.setPublishStatus(2);
        UploadTask task = getTask(post.getId());
        if (task != null) {
            task.getPost().setPublishStatus(post.getPublishStatus());
        }

        if (post.getType() != 8 && post.getType() != 7) {
            setHasDraft(true, post.getCircleID());
        }
    }

    /**
     * Sets both the global draft flag and the per-circle flag in SessionCache before posting
     * EventShowHasDraft, so subscribers read the updated flags.
     */
    public static void setHasDraft(boolean hasDraft, String circleID) {
        //设置标签位
        SessionCache.setShowHasDraft(hasDraft);
        SessionCache.setCircleFlag(hasDraft, circleID);
        EventShowHasDraft showHasDraft = new EventShowHasDraft(hasDraft);
        EventBus.getDefault().post(showHasDraft);
    }

    public static UploadTask getTask(String postID) {
        return uploadTasks.get(postID);
    }

    public static void removeTask(String postID) {
        uploadTasks.remove(postID);
        EventBus.getDefault().post(new EventRefreshHasDraftStatus());
    }

    /**
     * Entries are removed through the key-set iterator, which deletes them from the map. Calling
     * map.remove inside the loop would throw ConcurrentModificationException. Tasks still
     * uploading (3) or already succeeded (1) stay. For example, failed tasks in circle "c1" are
     * dropped, while failed tasks in other circles remain.
     */
    public static void removeTasksByCircle(String circleID) {
        Iterator<String> iter = uploadTasks.keySet().iterator();
        while (iter.hasNext()) {
            UploadTask task = uploadTasks.get(iter.next());
            if (task.getPublishStatus() != 3 && task.getPublishStatus() != 1
                && circleID.equals(task.getCircleId())) {
                iter.remove();
            }
        }
    }

    public static void removeFailedTasks() {
        Iterator<String> iter = uploadTasks.keySet().iterator();
        while (iter.hasNext()) {
            UploadTask task = uploadTasks.get(iter.next());
            if (task.getPublishStatus() != 3 && task.getPublishStatus() != 1) {
                Logger.logDebug("uploadpost", "removed post ID:" + task.getPost().getId());
                iter.remove();
            }
        }
    }

    /**
     * Each match is inserted at index 0, which reverses the insertion order: tasks added as A, B,
     * C come out as C, B, A. Succeeded tasks are skipped, so both uploading and failed posts
     * appear.
     */
    public static List<DynamicModel> getAllDynamics() {
        List<DynamicModel> result = new ArrayList<DynamicModel>();
        Collection<UploadTask> taskCollection = uploadTasks.values();
        Iterator<UploadTask> iter = taskCollection.iterator();
        while (iter.hasNext()) {
            UploadTask p = iter.next();
            if (p.getPublishStatus() != 1) {
                result.add(0, p.toDynamicModel());
            }
        }
        return result;
    }

    public static List<DynamicModel> getDynamicsByCircle(String circleID) {
        List<DynamicModel> result = new ArrayList<DynamicModel>();
        Collection<UploadTask> taskCollection = uploadTasks.values();
        Iterator<UploadTask> iter = taskCollection.iterator();
        while (iter.hasNext()) {
            UploadTask p = iter.next();
            if (p.getPublishStatus() != 1 && circleID.equals(p.getCircleId())) {
                result.add(0, p.toDynamicModel());
            }
        }
        return result;
    }

    /**
     * Returns true as soon as one task is at status 3, the status set by publish and republish.
     */
    public static boolean hasUploading() {
        Collection<UploadTask> taskCollection = uploadTasks.values();
        Iterator<UploadTask> iter = taskCollection.iterator();
        while (iter.hasNext()) {
            UploadTask p = iter.next();
            if (p.getPublishStatus() == 3) {
                return true;
            }
        }
        return false;
    }
}
