/*
 * Builds the discovery feed shown by DiscoveryFragment. initList creates the shared items list and
 * the LoadMoreAdapter that renders it, then calls reset, which clears the list and sends one
 * DiscoveryInfoRequest. On success the response is grouped into a map of item type to JSON string,
 * and each non-empty string is parsed and handed to an add method that appends RecyclerItems to
 * items. Banners and the hots entrance come first, then the sections in an order chosen by
 * AppSettings.isDefaultMode, then a footer, and the adapter is notified once. initList must run
 * before reset, because reset uses items and adapter, which initList creates.
 */
package com.netease.gacha.module.discovery.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.loadmore.FooterViewHolder;
import com.netease.gacha.common.view.recycleview.loadmore.LoadCompleteItem;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.module.base.presenter.BaseFragmentPresenter;
import com.netease.gacha.module.base.model.SubTitleModel;
import com.netease.gacha.module.base.viewholder.item.CommonItemType;
import com.netease.gacha.module.base.viewholder.item.SubTitleViewHolderItem;
import com.netease.gacha.module.discovery.activity.DiscoveryFragment;
import com.netease.gacha.module.discovery.model.DiscoveryBannerModel;
import com.netease.gacha.module.discovery.model.DiscoveryCircleModel;
import com.netease.gacha.module.discovery.model.DiscoveryHotCOSAndIllustrationModel;
import com.netease.gacha.module.discovery.model.DiscoveryHotUserModel;
import com.netease.gacha.module.discovery.model.DiscoveryInfoModel;
import com.netease.gacha.module.discovery.model.HotGDanModel;
import com.netease.gacha.module.discovery.request.DiscoveryInfoRequest;
import com.netease.gacha.module.discovery.viewholder.AdViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotCosAndIllustrationSingleViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotCosAndIllustrationViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryHotUserViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoverySubTitleOldViewHolder;
import com.netease.gacha.module.discovery.viewholder.DiscoveryTitleViewHolder;
import com.netease.gacha.module.discovery.viewholder.HotCircleSingleLineViewHolder;
import com.netease.gacha.module.discovery.viewholder.HotCircleViewHolder;
import com.netease.gacha.module.discovery.viewholder.HotGDanViewHolder;
import com.netease.gacha.module.discovery.viewholder.HotTopicViewHolder;
import com.netease.gacha.module.discovery.viewholder.HotsEntranceViewHolder;
import com.netease.gacha.module.discovery.viewholder.InfoFlowMoreBottomViewHolder;
import com.netease.gacha.module.discovery.viewholder.NewCircleViewHolder;
import com.netease.gacha.module.discovery.viewholder.item.BannerViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotCosAndIllustrationSingleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotCosAndIllustrationViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryHotUserViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.DiscoveryTitleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.HotCircleSingleLineViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.HotCircleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.HotGDanViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.HotsEntranceViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.InfoFlowMoreBottomViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.NewCircleViewHolderItem;
import com.netease.gacha.module.discovery.viewholder.item.ViewItemType;
import com.netease.gacha.network.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class DiscoveryPresenter extends BaseFragmentPresenter<DiscoveryFragment> implements SearchHistoryContract {

    /**
     * Maps each view type to the view holder class the adapter builds for it. It is static, so
     * every presenter instance shares it, and it is filled once by the static block below before
     * any adapter receives it.
     */
    private static SparseArray<Class> viewHolderTypes = new SparseArray();
    /**
     * Created in initList around the same items list object, so the add methods change the
     * adapter's data directly and only a notify call is needed afterwards.
     */
    LoadMoreAdapter adapter;
    List<RecyclerItem> items;
    /**
     * Replaced by the parsed key 0 array on each successful response that has one; addBanners
     * receives this list.
     */
    List<DiscoveryBannerModel> banners = new LinkedList();
    /**
     * True only while a request is in flight. It blocks overlapping refreshes and is also what
     * isLoading reports.
     */
    private boolean loading = false;
    /**
     * Item type to raw JSON string, filled from each response. A later model with the same item
     * type overwrites the earlier string, so the last one wins.
     */
    private HashMap<Integer, String> itemDataByType = new HashMap<>();
    private ArrayList<DiscoveryInfoModel> discoveryInfos;

    public DiscoveryPresenter(DiscoveryFragment fragment) {
        super(fragment);
    }

    // view type -> view holder class
    static {
        viewHolderTypes.put(ViewItemType.ITEM_BANNER, AdViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOTS_ENTRANCE, HotsEntranceViewHolder.class);
        viewHolderTypes.put(CommonItemType.TYPE_SUBTITLE, DiscoverySubTitleOldViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_CIRCLE, HotCircleViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_CIRCLE_SINGLE, HotCircleSingleLineViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_NEW_CIRCLE, NewCircleViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_G_DAN_FULL, HotGDanViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_TOPIC, HotTopicViewHolder.class);
        // The footer item added by addLoadMoreFooter carries ITEM_FOOTER, so this entry makes it
        // render as a FooterViewHolder.
        viewHolderTypes.put(ViewItemType.ITEM_FOOTER, FooterViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_TITLE, DiscoveryTitleViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_USER, DiscoveryHotUserViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_INSERT_COS, DiscoveryHotCosAndIllustrationViewHolder.class);
        viewHolderTypes.put(23, InfoFlowMoreBottomViewHolder.class);
        viewHolderTypes.put(ViewItemType.ITEM_HOT_INSERT_COS_SINGLE, DiscoveryHotCosAndIllustrationSingleViewHolder.class);
    }
    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void initList() {
        items = new ArrayList<>();
        // items is handed to the adapter as the list itself rather than a copy, which is why reset
        // and onSuccess only call notifyDataSetChanged after changing it.
        adapter = new LoadMoreAdapter(view.getActivity(), viewHolderTypes, items);
        view.setAdapter(adapter);
        // Loads the first page straight away. loading starts false, so this call always passes
        // reset's guard.
        reset();
    }

    /**
     * A call made while a request is pending is ignored. The list is cleared and the adapter
     * notified at once, so after an error the list stays empty.
     */
    @Override
    public void reset() {
        if (!loading) {
            loading = true;
            items.clear();
            // Notifying before the request returns lets the view show an empty list while
            // refreshing.
            adapter.notifyDataSetChanged(view.getRecyclerView());
            view.startRefreshing();
            requestDiscoveryInfo();
        }
    }

    private void requestDiscoveryInfo() {
        // The callback runs later, so reset returns with loading still true. Only onSuccess or
        // onError clears the flag and allows the next refresh.
        new DiscoveryInfoRequest().sendList(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // Cleared first, before the empty-response check, so a refresh is possible again
                // even when nothing is added.
                loading = false;
                // Unchecked cast. The response must be a list of DiscoveryInfoModel, or iterating
                // it fails.
                discoveryInfos = (ArrayList<DiscoveryInfoModel>) response;
                // With a null or empty response nothing is added, no notify is made and the
                // content and result states are not updated.
                if (discoveryInfos != null && discoveryInfos.size() > 0) {
                    for (DiscoveryInfoModel model : discoveryInfos) {
                        itemDataByType.put(model.getItemType(), model.getData());
                    }
                    // Key 0 holds the banner JSON. It is parsed into the banners field, and a
                    // banner item is added only if parsing gives a non-empty list.
                    if (!TextUtils.isEmpty(itemDataByType.get(0))) {
                        banners = JSONArray.parseObject(itemDataByType.get(0), new TypeReference<ArrayList<DiscoveryBannerModel>>() {
                        });
                        if (banners != null && banners.size() > 0) {
                            addBanners(banners);
                        }
                    }
                    // Added on every non-empty response, even when there are no banners, so it
                    // sits at index 0 or 1.
                    addHotsEntrance();
                    // the two modes add the same sections in a different order
                    if (AppSettings.isDefaultMode()) {
                        // Default mode adds keys 1 to 6 in order: hot circles, new circles, gdans,
                        // hot users, hot insert, then cos. Each key is skipped when its string is
                        // missing or empty.
                        if (!TextUtils.isEmpty(itemDataByType.get(1))) {
                            List<DiscoveryCircleModel> hotCircles = JSONArray.parseObject(itemDataByType.get(1), new TypeReference<ArrayList<DiscoveryCircleModel>>() {
                            });
                            addHotCircles(hotCircles);
                        }

                        if (!TextUtils.isEmpty(itemDataByType.get(2))) {
                            List<DiscoveryCircleModel> newCircles = JSONArray.parseObject(itemDataByType.get(2), new TypeReference<ArrayList<DiscoveryCircleModel>>() {
                            });
                            addNewCircles(newCircles);
                        }

                        if (!TextUtils.isEmpty(itemDataByType.get(3))) {
                            List<HotGDanModel> hotgdans = JSONArray.parseObject(itemDataByType.get(3), new TypeReference<ArrayList<HotGDanModel>>() {
                            });
                            addHotGDans(hotgdans);
                        }
                        if (!TextUtils.isEmpty(itemDataByType.get(4))) {
                            List<DiscoveryHotUserModel> hotUsers = JSONArray.parseObject(itemDataByType.get(4), new TypeReference<ArrayList<DiscoveryHotUserModel>>() {
                            });
                            addHotUsers(hotUsers);
                        }
                        if (!TextUtils.isEmpty(itemDataByType.get(5))) {
                            List<DiscoveryHotCOSAndIllustrationModel> hotCOSAndIllustrationModels = JSONArray.parseObject(itemDataByType.get(5), new TypeReference<ArrayList<DiscoveryHotCOSAndIllustrationModel>>() {
                            });
                            addHotCosAndIllustrations(hotCOSAndIllustrationModels);
                        }
                        if (!TextUtils.isEmpty(itemDataByType.get(6))) {
                            List<DiscoveryHotCOSAndIllustrationModel> latestCOSAndIllustrationModels = JSONArray.parseObject(itemDataByType.get(6), new TypeReference<ArrayList<DiscoveryHotCOSAndIllustrationModel>>() {
                            });
                            addSecondCosAndIllustrations(latestCOSAndIllustrationModels);
                        }
                    } else {

                        // This branch adds keys 3, 4, 1, 5 and 6, in that order. Key 2 (new
                        // circles) is never read here, so that section does not appear in this
                        // mode.
                        if (!TextUtils.isEmpty(itemDataByType.get(3))) {
                            List<HotGDanModel> hotgdans = JSONArray.parseObject(itemDataByType.get(3), new TypeReference<ArrayList<HotGDanModel>>() {
                            });
                            addHotGDans(hotgdans);
                        }
                        if (!TextUtils.isEmpty(itemDataByType.get(4))) {
                            List<DiscoveryHotUserModel> hotUsers = JSONArray.parseObject(itemDataByType.get(4), new TypeReference<ArrayList<DiscoveryHotUserModel>>() {
                            });
                            addHotUsers(hotUsers);
                        }
                        if (!TextUtils.isEmpty(itemDataByType.get(1))) {
                            List<DiscoveryCircleModel> hotCircles = JSONArray.parseObject(itemDataByType.get(1), new TypeReference<ArrayList<DiscoveryCircleModel>>() {
                            });
                            addHotCircles(hotCircles);
                        }

                        if (!TextUtils.isEmpty(itemDataByType.get(5))) {
                            List<DiscoveryHotCOSAndIllustrationModel> hotCOSAndIllustrationModels = JSONArray.parseObject(itemDataByType.get(5), new TypeReference<ArrayList<DiscoveryHotCOSAndIllustrationModel>>() {
                            });
                            addHotCosAndIllustrations(hotCOSAndIllustrationModels);
                        }
                        if (!TextUtils.isEmpty(itemDataByType.get(6))) {
                            List<DiscoveryHotCOSAndIllustrationModel> latestCOSAndIllustrationModels = JSONArray.parseObject(itemDataByType.get(6), new TypeReference<ArrayList<DiscoveryHotCOSAndIllustrationModel>>() {
                            });
                            addSecondCosAndIllustrations(latestCOSAndIllustrationModels);
                        }
                    }

                    // The footer is added last so it stays below every section. The single notify
                    // after it redraws the whole rebuilt list.
                    addLoadMoreFooter();
                    adapter.notifyDataSetChanged(view.getRecyclerView());
                    view.showContent(true);
                    view.showLoadResult();
                }
            }

            @Override
            public void onError(int errCode, String msg) {
                // Clearing the flag lets a later reset call run. The list that reset cleared is
                // not refilled, and showContent(false) shows the error state instead.
                loading = false;
                ToastUtil.showToast(R.string.http_error);
                view.showContent(false);
                view.showLoadResult();
            }
        });
    }

    private void addBanners(List<DiscoveryBannerModel> banners) {
        // The caller has already checked for a non-empty list. The whole list goes into one banner
        // item instead of one item per banner.
        if (banners.size() != 0) {
            BannerViewHolderItem item = new BannerViewHolderItem(banners);
            items.add(item);
        }
    }

    private void addHotsEntrance() {
        HotsEntranceViewHolderItem item = new HotsEntranceViewHolderItem();
        items.add(item);
    }

    private void addHotCircles(List<DiscoveryCircleModel> hotCircles) {
        // Expects a non-null list. When it is non-empty, a hot-circle subtitle row goes before the
        // circle row.
        if (hotCircles.size() != 0) {
            SubTitleViewHolderItem oldtitle = new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.HOT_CIRCLE));
            items.add(oldtitle);

            if (AppSettings.isDefaultMode()) {
                // Default mode puts all circles into one multi-circle row.
                HotCircleViewHolderItem item = new HotCircleViewHolderItem(hotCircles);
                items.add(item);
            } else {
                // The other mode flags only the final model as last, changing that object in the
                // parsed list, before the list goes to the single-line row.
                DiscoveryCircleModel model = hotCircles.get(hotCircles.size() - 1);
                model.setIsLastItem(true);
                HotCircleSingleLineViewHolderItem item = new HotCircleSingleLineViewHolderItem(hotCircles);
                items.add(item);
            }
        }
    }

    private void addNewCircles(List<DiscoveryCircleModel> newCircles) {
        if (newCircles.size() != 0) {
            NewCircleViewHolderItem item = new NewCircleViewHolderItem(newCircles);
            items.add(item);
        }
    }

    /**
     * Adds a title row and then one row per user for the first three users at most. For example, 5
     * users give a title plus rows for indices 0 to 2, and 2 users give a title plus two rows.
     */
    private void addHotUsers(List<DiscoveryHotUserModel> users) {
        if (users.size() != 0) {
            //组件标题
            items.add(new DiscoveryTitleViewHolderItem(DiscoveryTitleViewHolderItem.HOT_USER));
            //组件内容（热门达人，只有3个）
            int size = users.size();
            for (int i = 0; i < 3; i++) {
                // Stops early when fewer than three users exist, so get never goes past the end of
                // the list.
                if (i >= size) {
                    break;
                }

                DiscoveryHotUserModel involveCommentModel = users.get(i);
                items.add(new DiscoveryHotUserViewHolderItem(involveCommentModel));
            }
        }
    }

    /**
     * Adds a title row, the content rows and a closing "more" row, all only when the list is
     * non-empty.
     */
    private void addHotCosAndIllustrations(List<DiscoveryHotCOSAndIllustrationModel> hotCOSAndIllustrationModels) {
        if (hotCOSAndIllustrationModels.size() != 0) {
            //组件标题
            items.add(new DiscoveryTitleViewHolderItem(DiscoveryTitleViewHolderItem.HOT_INSERT));
            //组件内容（热门COS和绘图）
            if (AppSettings.isDefaultMode()) {
                // Declared outside the loop so the pairing loop below continues from wherever the
                // single rows stopped.
                int i;
                // Default mode shows the first four models as one-model rows. Models from index 4
                // on go into two-model rows at i = 4, 6 and 8, so at most 10 models appear. For
                // example, 7 models give single rows 0 to 3, then pairs (4,5) and (6, null).
                for (i = 0; i < 4; i++) {
                    if (i >= hotCOSAndIllustrationModels.size()) {
                        break;
                    }
                    items.add(new DiscoveryHotCosAndIllustrationSingleViewHolderItem(DiscoveryHotCosAndIllustrationSingleViewHolderItem.INSERT, hotCOSAndIllustrationModels.get(i)));
                }
                // Reached only with more than four models. With four or fewer, only single rows
                // are added before the closing row.
                if (i < hotCOSAndIllustrationModels.size()) {
                    int size = hotCOSAndIllustrationModels.size();
                    for (; i < 9; i = i + 2) {
                        if (i >= size) {
                            break;
                        }

                        DiscoveryHotCOSAndIllustrationModel model1 = hotCOSAndIllustrationModels.get(i);

                        // With an odd remaining count, the last pair row gets null as its second
                        // model.
                        DiscoveryHotCOSAndIllustrationModel model2 = null;
                        if (i + 1 < size) {
                            model2 = hotCOSAndIllustrationModels.get(i + 1);
                        }
                        DiscoveryHotCosAndIllustrationViewHolderItem item = new DiscoveryHotCosAndIllustrationViewHolderItem(model1, model2, DiscoveryHotCosAndIllustrationViewHolderItem.INSERT);
                        items.add(item);
                    }
                }
            } else {
                int size = hotCOSAndIllustrationModels.size();
                // This mode uses pairs only, at i = 0, 2, 4, 6 and 8, so at most 5 rows and 10
                // models appear. For example, 3 models give rows (0,1) and (2, null).
                for (int i = 0; i < 9; i = i + 2) {
                    if (i >= size) {
                        break;
                    }

                    DiscoveryHotCOSAndIllustrationModel model1 = hotCOSAndIllustrationModels.get(i);

                    DiscoveryHotCOSAndIllustrationModel model2 = null;
                    if (i + 1 < size) {
                        model2 = hotCOSAndIllustrationModels.get(i + 1);
                    }
                    DiscoveryHotCosAndIllustrationViewHolderItem item = new DiscoveryHotCosAndIllustrationViewHolderItem(model1, model2, DiscoveryHotCosAndIllustrationViewHolderItem.INSERT);
                    items.add(item);
                }

            }
            //组件入口
            items.add(new InfoFlowMoreBottomViewHolderItem(InfoFlowMoreBottomViewHolderItem.HOT_INSERT_MORE));
        }
    }


    /**
     * Same layout as addHotCosAndIllustrations, but with the cos title, type argument and closing
     * item.
     */
    private void addSecondCosAndIllustrations(List<DiscoveryHotCOSAndIllustrationModel> secondCosAndIllustrations) {
        if (secondCosAndIllustrations.size() != 0) {
            //组件标题
            items.add(new DiscoveryTitleViewHolderItem(DiscoveryTitleViewHolderItem.HOT_COS));
            //组件内容
            if (AppSettings.isDefaultMode()) {
                int i;
                // Default mode matches addHotCosAndIllustrations: four single rows, then pairs at
                // 4, 6 and 8, up to 10 models in all.
                for (i = 0; i < 4; i++) {
                    if (i >= secondCosAndIllustrations.size()) {
                        break;
                    }
                    items.add(new DiscoveryHotCosAndIllustrationSingleViewHolderItem(DiscoveryHotCosAndIllustrationSingleViewHolderItem.COS, secondCosAndIllustrations.get(i)));
                }
                if (i < secondCosAndIllustrations.size()) {
                    int size = secondCosAndIllustrations.size();
                    for (; i < 9; i = i + 2) {
                        if (i >= size) {
                            break;
                        }

                        DiscoveryHotCOSAndIllustrationModel model1 = secondCosAndIllustrations.get(i);

                        DiscoveryHotCOSAndIllustrationModel model2 = null;
                        if (i + 1 < size) {
                            model2 = secondCosAndIllustrations.get(i + 1);
                        }
                        DiscoveryHotCosAndIllustrationViewHolderItem item = new DiscoveryHotCosAndIllustrationViewHolderItem(model1, model2, DiscoveryHotCosAndIllustrationViewHolderItem.COS);
                        items.add(item);
                    }
                }
            } else {
                int size = secondCosAndIllustrations.size();
                // In this mode the limit is 5 instead of 9, so pairs start only at 0, 2 and 4.
                // That gives at most 3 rows and 6 models; for example, 8 models still show only
                // indices 0 to 5.
                for (int i = 0; i < 5; i = i + 2) {
                    if (i >= size) {
                        break;
                    }

                    DiscoveryHotCOSAndIllustrationModel model1 = secondCosAndIllustrations.get(i);

                    DiscoveryHotCOSAndIllustrationModel model2 = null;
                    if (i + 1 < size) {
                        model2 = secondCosAndIllustrations.get(i + 1);
                    }
                    DiscoveryHotCosAndIllustrationViewHolderItem item = new DiscoveryHotCosAndIllustrationViewHolderItem(model1, model2, DiscoveryHotCosAndIllustrationViewHolderItem.COS);
                    items.add(item);
                }
            }

            //组件入口
            items.add(new InfoFlowMoreBottomViewHolderItem(InfoFlowMoreBottomViewHolderItem.HOT_COS_MORE));
        }
    }

    /**
     * Adds a subtitle row, then one row per gdan with no upper limit, in list order.
     */
    private void addHotGDans(List<HotGDanModel> hotgdans) {
        if (hotgdans.size() != 0) {
            SubTitleViewHolderItem oldtitle = new SubTitleViewHolderItem(new SubTitleModel(SubTitleModel.MORE_HOT_G_DAN));
            items.add(oldtitle);

            for (HotGDanModel gdan : hotgdans) {
                HotGDanViewHolderItem item = new HotGDanViewHolderItem(gdan);
                items.add(item);
            }
        }
    }

    private void addLoadMoreFooter() {
        // The last row of the list after each successful load.
        LoadCompleteItem item = new LoadCompleteItem(ViewItemType.ITEM_FOOTER);
        items.add(item);
    }
}
