/*
 * Fills a user's G-list tab with two sections in sequence: the lists the user created, paged by
 * update time, and then the lists the user follows, paged by id. refresh clears all state and
 * loadHeaders fetches both counts. The created count picks the header and starts loadGdans; once
 * the created pages run out, loadFollowedGdans continues into the followed section. Both sections
 * append into the single gdanList, and the isLast flag on the final model of a section tells the
 * followed request to start without a cursor. Follow events arrive through EventBus between
 * onCreate and onDestroy.
 */
package com.netease.gacha.module.userpage.tab.presenter;

import com.netease.gacha.R;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.userpage.request.FollowCollectRequest;
import com.netease.gacha.module.userpage.request.OtherCollectCountRequest;
import com.netease.gacha.module.userpage.request.OtherFollowCountRequest;
import com.netease.gacha.module.userpage.request.OtherGDanByTimeRequest;
import com.netease.gacha.module.userpage.request.OtherGDanRequest;
import com.netease.gacha.module.userpage.model.ContentSpacerModel;
import com.netease.gacha.module.userpage.model.OtherGDanModel;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;
import com.netease.gacha.module.userpage.tab.TabOtherGDanFragment;
import com.netease.gacha.module.userpage.viewholder.item.Other0GDanViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.OtherGDanTextViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.OtherGDanViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.SpacerViewHolderItem;
import com.netease.gacha.module.userpage.viewholder.item.TabHeaderViewHolderItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TabOtherGDanPresenter extends TabBasePresenter<TabOtherGDanFragment> {


    /**
     * Holds created and then followed models in load order; loadMore compares its size with
     * gdanCount to decide which section is still loading.
     */
    private ArrayList<OtherGDanModel> gdanList = new ArrayList<>();
    /**
     * A page shorter than this ends its section.
     */
    private int pageLimit = 10;
    /**
     * Boxed value taken from the count response, so it can be null.
     */
    private Integer gdanCount = 0;
    /**
     * Written by both count requests in loadHeaders; a value of zero means the followed section is
     * skipped.
     */
    private Integer followedGdanCount = 0;

    public TabOtherGDanPresenter(TabOtherGDanFragment view) {
        super(view);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here and unregistered in onDestroy, so onEventMainThread receives follow
        // events only between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refresh(final LoadCallback callback) {
        super.refresh(callback);
        gdanList.clear();
        isLastPage = false;
        // The rows are rebuilt from scratch; loadHeaders adds the header before any rows.
        items.clear();
        TabBaseFragment.loadingMore = true;
        loadHeaders(callback);

    }

    @Override
    public void loadMore(final LoadCallback callback) {
        if (!isLastPage) {
            // More models than created lists means loading has already moved into the followed
            // section. For example, with gdanCount 12 and 22 models held, the next page comes from
            // loadFollowedGdans; with 12 held, loadGdans still runs.
            if (gdanList.size() > gdanCount) {
                loadFollowedGdans(callback);
            } else {
                loadGdans(callback);
            }
        } else {
            if (callback != null) {
                callback.onLoadComplete(false);
            }
        }

    }

    /**
     * Sends the created-count request, whose reply chooses the header and starts loading, and a
     * separate followed-count request whose success only stores followedGdanCount for the later
     * section checks.
     */
    private void loadHeaders(final LoadCallback callback) {
        new OtherCollectCountRequest(userInfo.getUid()).send(new ResultCallback() {
            @Override
            public void onSuccess(Object rspModel) {
                gdanCount = (Integer) rspModel;
                // A null or zero created count falls through and asks for the followed count, so
                // the header can name that section instead.
                if (gdanCount != null && gdanCount > 0) {
                    items.add(new TabHeaderViewHolderItem("TA创建的G单（" + String.valueOf(gdanCount) + "）"));
                    loadGdans(callback);
                } else {
                    new OtherFollowCountRequest(userInfo.getUid()).send(new ResultCallback() {
                        @Override
                        public void onSuccess(Object rspModel) {
                            followedGdanCount = (Integer) rspModel;
                            if (followedGdanCount != null && followedGdanCount > 0) {
                                items.add(new TabHeaderViewHolderItem("TA关注的G单（" + String.valueOf(followedGdanCount) + "）"));
                                // loadGdans is still the entry point. When its page comes back
                                // empty and followedGdanCount is nonzero, it moves on to
                                // loadFollowedGdans.
                                loadGdans(callback);
                            } else {
                                // With neither created nor followed lists, the tab shows only a
                                // blank header and the empty-state row, and no list request is
                                // made.
                                items.clear();
                                items.add(new TabHeaderViewHolderItem(""));
                                items.add(new Other0GDanViewHolderItem());
                                adapter.notifyDataSetChanged(TabOtherGDanPresenter.this.view.getRecyclerView());
                                callback.onLoadComplete(false);
                            }
                        }

                        @Override
                        public void onError(int resultCode, String errorMsg) {
                            ToastUtil.showToast(R.string.http_error);
                            callback.onLoadComplete(false);
                        }
                    });
                }
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                ToastUtil.showToast(R.string.http_error);
                callback.onLoadComplete(false);
            }
        });
        new OtherFollowCountRequest(userInfo.getUid()).send(new ResultCallback() {
            @Override
            public void onSuccess(Object rspModel) {
                followedGdanCount = (Integer) rspModel;
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                ToastUtil.showToast(R.string.http_error);
                callback.onLoadComplete(false);
            }
        });
    }


    /**
     * The first request has no cursor. Later requests pass the update_time of the last held model,
     * which is a created list because followed models are appended only after the created section
     * ends.
     */
    private void loadGdans(final LoadCallback callback) {
        OtherGDanByTimeRequest request;
        if (gdanList.size() == 0) {
            request = new OtherGDanByTimeRequest(userInfo.getUid(), pageLimit);
        } else {
            request = new OtherGDanByTimeRequest(userInfo.getUid(), gdanList.get(gdanList.size() - 1).getUpdate_time(), pageLimit);
        }
        request.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object rspModel) {
                ArrayList<OtherGDanModel> gdans = ((ArrayList<OtherGDanModel>) rspModel);
                gdanList.addAll(gdans);
                // An empty page ends the created section. The last model already held is flagged
                // isLast so loadFollowedGdans starts its first request without a cursor.
                if (gdans.size() == 0) {
                    if (gdanList != null && gdanList.size() > 0) {
                        gdanList.get(gdanList.size() - 1).setIsLast(true);
                    }
                    // Unboxes the Integer, so a null count from the response would throw
                    // NullPointerException here.
                    if (followedGdanCount != 0) {
                        loadFollowedGdans(callback);
                    } else {
                        isLastPage = true;
                        callback.onLoadComplete(false);
                    }
                } else {
                    // A short page ends the created section. For example, with pageLimit 10 and 4
                    // returned, the fourth model gets isLast, and either the followed section
                    // starts or paging stops.
                    if (gdans.size() < pageLimit) {
                        gdans.get(gdans.size() - 1).setIsLast(true);
                        if (followedGdanCount != 0) {
                            loadFollowedGdans(callback);
                        } else {
                            isLastPage = true;
                            callback.onLoadComplete(false);
                        }
                    } else {
                        // A full page may have more after it, so only completion is reported.
                        callback.onLoadComplete(false);
                    }
                }
                // Runs after the branch above, which may already have started loadFollowedGdans.
                appendItems(gdans);
                // The spacer is added only when no followed section will follow and paging is
                // over.
                if (followedGdanCount == 0 && isLastPage) {
                    // Uses 142 per model and compares the result directly with
                    // ScreenUtil.screenHeight. For example, 3 models give 426, so on a 1920 screen
                    // the spacer gets pxToDp(1494).
                    int itemHeight = gdanList.size() * 142;
                    if (isLastPage) {
                        if (itemHeight < ScreenUtil.screenHeight) {
                            items.add(new SpacerViewHolderItem(new ContentSpacerModel(ScreenUtil.pxToDp(ScreenUtil.screenHeight - itemHeight))));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                ToastUtil.showToast(R.string.http_error);
                if(callback != null) {
                    callback.onLoadComplete(false);
                }
            }
        });
    }

    /**
     * Adds one row per model, then sets the footer from isLastPage before notifying.
     */
    private void appendItems(ArrayList<OtherGDanModel> gdans) {
        for (OtherGDanModel gdan : gdans) {
            items.add(new OtherGDanViewHolderItem(gdan));
        }
        // footer type: 0 when no more pages, 1 while more can be loaded
        if (isLastPage) {
            adapter.setFooterType(0);
        } else {
            adapter.setFooterType(1);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return 0;
    }


    /**
     * Starts without a cursor when nothing is held or the last model ends the created section;
     * otherwise it pages from the id of the last followed model.
     */
    private void loadFollowedGdans(final LoadCallback callback) {
        OtherGDanRequest request;
        if (gdanList.size() == 0 || gdanList.get(gdanList.size() - 1).isLast()) {
            request = new OtherGDanRequest(userInfo.getUid(), pageLimit);
        } else {
            request = new OtherGDanRequest(userInfo.getUid(), gdanList.get(gdanList.size() - 1).getId(), pageLimit);
        }
        request.sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object rspModel) {
                ArrayList<OtherGDanModel> gdans = ((ArrayList<OtherGDanModel>) rspModel);
                // The same test identifies the first followed page. The inline followed header is
                // added only when a created section exists, because otherwise the top header
                // already names the followed lists.
                if (gdanList.size() == 0 || gdanList.get(gdanList.size() - 1).isLast()) {
                    if (followedGdanCount > 0 && gdanCount > 0) {
                        items.add(new OtherGDanTextViewHolderItem("TA关注的G单（" + String.valueOf(followedGdanCount) + "）"));
                    }
                }
                gdanList.addAll(gdans);
                // A short followed page ends all paging, and its last model is flagged only when
                // the page is not empty.
                if (gdans.size() < pageLimit) {
                    isLastPage = true;
                    if (gdans.size() > 0) {
                        gdans.get(gdans.size() - 1).setIsLast(true);
                    }
                }
                appendItems(gdans);
                if (isLastPage) {
                    // The same 142-per-model estimate as in loadGdans, applied once the followed
                    // section is complete.
                    int itemHeight = gdanList.size() * 142;
                    if (isLastPage) {
                        if (itemHeight < ScreenUtil.screenHeight) {
                            items.add(new SpacerViewHolderItem(new ContentSpacerModel(ScreenUtil.pxToDp(ScreenUtil.screenHeight - itemHeight))));
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                callback.onLoadComplete(false);
            }

            @Override
            public void onError(int resultCode, String errorMsg) {
                ToastUtil.showToast(R.string.http_error);
                if(callback != null) {
                    callback.onLoadComplete(false);
                }
            }
        });
    }

    /**
     * Called on the main thread by EventBus. Index 3 asks to follow the G-list whose id is carried
     * in the event name, and Long.valueOf throws NumberFormatException if that name is not
     * numeric.
     */
    public void onEventMainThread(final JsEvent event) {
        if (event.getIndex() == 3) {
            new FollowCollectRequest(Long.valueOf(event.getName()), "8").send(new ResultCallback() {
                @Override
                public void onSuccess(Object rspModel) {
                    TrackUtil.trackEventByIds(R.string.track_eventId_gdan_commenter, R.string.track_category_gdan, R.string.track_blank);
                    for (int i = 0; i < gdanList.size(); i++) {
                        // Compares as primitive longs, and only the first matching model gets its
                        // follow flag set and its count raised by one.
                        if (gdanList.get(i).getId() == Long.valueOf(event.getName()).longValue()) {
                            gdanList.get(i).setFollow(true);
                            gdanList.get(i).setFollow_count(gdanList.get(i).getFollow_count() + 1);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }

                @Override
                public void onError(int resultCode, String errorMsg) {
                    // Result 413 gets its own limit message, and every other code gets the generic
                    // HTTP error toast.
                    if (resultCode == 413) {
                        ToastUtil.showErrorToast("关注G单数量达到上限");
                    } else {
                        ToastUtil.showToast(R.string.http_error);
                    }
                }
            });
        }
    }
}
