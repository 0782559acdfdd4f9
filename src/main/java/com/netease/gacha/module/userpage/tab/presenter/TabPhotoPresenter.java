/*
 * Fills a user's photo tab with pictures requested by offset in pages of photoPageSize. refresh
 * drops the cached PhotoListModel and loadPhotos starts again from offset 0. The first response
 * becomes photoList, later pages are merged into its picture list, and photoOffset tracks how many
 * pictures are held. The rows are a header at index 0, one PhotoViewHolderItem per picture (each
 * sharing photoList), and an optional trailing spacer; removePostPhotos depends on that layout.
 * Post-update events from EventBus either remove a deleted post's pictures or sync a picture's
 * support state.
 */
package com.netease.gacha.module.userpage.tab.presenter;

import com.netease.gacha.R;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.userpage.request.PhotoListRequest;
import com.netease.gacha.module.userpage.model.ContentSpacerModel;
import com.netease.gacha.module.userpage.model.PhotoListModel;
import com.netease.gacha.module.userpage.model.PhotoModel;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;
import com.netease.gacha.module.userpage.tab.TabPhotoFragment;
import com.netease.gacha.module.userpage.viewholder.item.My0PhotoViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.Other0PhotoViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.PhotoViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.SpacerViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.TabHeaderViewHolderItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TabPhotoPresenter extends TabBasePresenter<TabPhotoFragment> {

    /**
     * Always set to the number of pictures held and sent as the next request offset.
     */
    private int photoOffset = 0;

    /**
     * Null from refresh until the first successful response; getItemCount and the event handler
     * check for that.
     */
    private PhotoListModel photoList;

    /**
     * A page with fewer pictures than this marks the last page.
     */
    private int photoPageSize = 15;

    public TabPhotoPresenter(TabPhotoFragment view) {
        super(view);
    }

    @Override
    public void refresh(final LoadCallback callback) {
        super.refresh(callback);
        this.photoList = null;
        photoOffset = 0;
        isLastPage = false;
        items.clear();
        TabBaseFragment.loadingMore = true;
        loadPhotos(callback);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Clears any earlier last-page state before this presenter is registered for events.
        isLastPage = false;
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadMore(LoadCallback callback) {
        // The base call only sets loadFinished and leaves the callback to this method.
        super.loadMore(callback);
        if (!isLastPage) {
            loadPhotos(callback);
        } else {
            if (callback != null) {
                callback.onLoadComplete(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reports 0 before any data arrives and when the total is zero, so the header and
        // empty-state rows are not counted.
        if (photoList == null || photoList.getPicnum() == 0) {
            return 0;
        } else {
            return items.size();
        }
    }

    private void loadPhotos(final LoadCallback callback) {
        new PhotoListRequest(userInfo.getUid(), photoPageSize, photoOffset).send(new ResultCallback() {

            @Override
            public void onSuccess(Object rspModel) {
                PhotoListModel photoListModel = (PhotoListModel) rspModel;
                // The uid is stamped before the model may become photoList.
                photoListModel.setUid(userInfo.getUid());
                ArrayList<PhotoModel> photos = photoListModel.getPicList();
                // A null picture list skips all row changes, but the callback and the loading flag
                // are still handled below.
                if (photos != null) {
                    if (photos.size() < photoPageSize) {
                        isLastPage = true;
                    }
                    if (photoList == null) {
                        photoList = photoListModel;
                        // An empty first page gets a blank header and an empty-state row that
                        // depends on whether the uid is the session account. The early return
                        // skips appendPhotos and the offset update.
                        if (photos.size() == 0) {
                            items.add(new TabHeaderViewHolderItem(""));
                            if (userInfo.getUid().equals(SessionCache.getAccountKey())) {
                                items.add(new My0PhotoViewHolderItem());
                            } else {
                                items.add(new Other0PhotoViewHolderItem());
                            }
                            adapter.notifyDataSetChanged();
                            if (callback != null) {
                                callback.onLoadComplete(false);
                            }
                            TabBaseFragment.loadingMore = false;
                            return;
                        }
                        // The header shows the server's total picnum, not the count of pictures
                        // loaded so far.
                        items.add(new TabHeaderViewHolderItem(getContext().getResources().getString(R.string.photo_count_format_title, photoListModel.getPicnum())));
                    } else {
                        // Later pages are merged into the first model's list, while appendPhotos
                        // still receives the new page for its size.
                        photoList.getPicList().addAll(photoListModel.getPicList());
                    }
                    // For example, two full pages of 15 give an offset of 30 for the next request.
                    photoOffset = photoList.getPicList().size();
                    appendPhotos(photoListModel);
                }
                if (callback != null) {
                    callback.onLoadComplete(false);
                }
                TabBaseFragment.loadingMore = false;
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                ToastUtil.showToast(R.string.http_error);
                if(callback != null) {
                    callback.onLoadComplete(false);
                }
                TabBaseFragment.loadingMore = false;
            }
        });
    }

    private void appendPhotos(PhotoListModel photoList) {
        int size = photoList.getPicList().size();
        for (int i = 0; i < size; i++) {
            // Every row receives the shared photoList rather than a single picture.
            items.add(new PhotoViewHolderItem(this.photoList));
        }
        // Grid height for three columns: the row count is n rounded up to a multiple of 3 and
        // divided by 3, computed as (n+2)/3, and each row is screenWidth/3. For example, 7
        // pictures on a 1080 width give 3 rows times 360, which is 1080.
        int itemHeight = ScreenUtil.screenWidth / 3 * ((this.photoList.getPicList().size() + 2) / 3);
        if (isLastPage) {
            if (itemHeight < ScreenUtil.screenHeight) {
                items.add(new SpacerViewHolderItem(new ContentSpacerModel(ScreenUtil.pxToDp(ScreenUtil.screenHeight - itemHeight))));
            }
        }
        // footer type: 0 when no more pages, 1 while more can be loaded
        if (isLastPage) {
            adapter.setFooterType(0);
        } else {
            adapter.setFooterType(1);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A delete removes that post's pictures. Any other update copies the support state to the
     * first picture whose postid matches.
     */
    public void onEventMainThread(EventUpdatePost modifyEvent) {
        if (modifyEvent.isDelete()) {
            if (photoList != null) {
                removePostPhotos(modifyEvent.getPostModel().getId());
            }
        } else {
            CirclePostModel postModel = modifyEvent.getPostModel();
            if (postModel != null && !StringUtil.isEmpty(postModel.getId())) {
                if (photoList != null && photoList.getPicList() != null && photoList.getPicList().size() > 0) {
                    for (int i = 0; i < photoList.getPicList().size(); i++) {
                        if (postModel.getId().equals(photoList.getPicList().get(i).getPostid())) {
                            photoList.getPicList().get(i).setSupport_state(postModel.isSupport());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The index advances only when nothing is removed, because a removal shifts the next picture
     * into position i. items is removed at i+1 because the header sits at index 0. For example,
     * with pictures a, b, c and b deleted, items entry 2 is removed and c is checked next at i=1.
     */
    private void removePostPhotos(String deletePostId) {
        int photoNum = photoList.getPicnum();
        for (int i = 0; i < photoList.getPicList().size(); ) {
            PhotoModel model = photoList.getPicList().get(i);
            if (model.getPostid().equals(deletePostId)) {
                items.remove(i + 1);
                photoList.getPicList().remove(model);
                photoNum--;
            } else {
                i++;
            }
        }
        photoList.setPicnum(photoNum);
        photoOffset = photoList.getPicList().size();
        // The header is replaced so it shows the reduced count.
        items.remove(0);
        items.add(0, new TabHeaderViewHolderItem(getContext().getResources().getString(R.string.photo_count_format_title, photoNum)));
        // The size count includes the header and any spacer. When fewer than 15 rows remain and
        // more pages exist, a refill is requested with no callback.
        if (items.size() < 15 && !isLastPage) {
            loadPhotos(null);
        }
        // With no pictures left, the rows fall back to the same empty layout as an empty first
        // load.
        if (photoNum == 0) {
            if (userInfo.getUid().equals(SessionCache.getAccountKey())) {
                items.clear();
                items.add(0, new TabHeaderViewHolderItem(""));
                items.add(new My0PhotoViewHolderItem());
            } else {
                items.clear();
                items.add(0, new TabHeaderViewHolderItem(""));
                items.add(new Other0PhotoViewHolderItem());
            }
        }
        int itemHeight = ScreenUtil.screenWidth / 3 * ((this.photoList.getPicList().size() + 2) / 3);
        if (isLastPage) {
            if (itemHeight < ScreenUtil.screenHeight) {
                // Any old spacer is dropped before a recalculated one is added, so at most one
                // spacer stays at the end.
                if (items.get(items.size() - 1) instanceof SpacerViewHolderItem) {
                    items.remove(items.size() - 1);
                }
                items.add(new SpacerViewHolderItem(new ContentSpacerModel(ScreenUtil.pxToDp(ScreenUtil.screenHeight - itemHeight))));
            }
        }
        adapter.notifyDataSetChanged();
    }

}
