/*
 * Holds what a ranking time-period row needs: the shown label, the mark list, the caller's type
 * and an instance id. The constructor looks for the mark whose label appears inside the given
 * text, and the getters hand these values to whoever binds the row.
 */
package com.netease.gacha.module.discovery.viewholder.item;

import android.text.TextUtils;

import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.model.RankingMarkModel;

import java.util.List;

/**
 * Row for picking a ranking time period. It uses view type ITEM_RANK_LIST_TIME and a constant id of
 * 0. It also keeps the mark list, type and presenter instance id for the view holder.
 */
public class DiscoveryRankListTimeSelectViewHolderItem implements RecyclerItem {

    private String mCurrentMarkShow;
    private List<RankingMarkModel> rankingMarks;
    private String currentMark;
    private int mType;
    private int mInstanceId;

    public DiscoveryRankListTimeSelectViewHolderItem(String currentMarkShow, List<RankingMarkModel> rankingMarks, int type, int instanceId) {
        mCurrentMarkShow = currentMarkShow;
        this.rankingMarks = rankingMarks;
        mType = type;
        mInstanceId = instanceId;
        // The lookup is skipped for empty text or for a null or empty list, which leaves
        // currentMark null.
        if (!TextUtils.isEmpty(currentMarkShow) && rankingMarks != null && rankingMarks.size() > 0) {
            for (RankingMarkModel rankingMark : rankingMarks) {
                // Each match overwrites the one before, so the last matching mark in list order
                // wins. With labels "Day" and "Week" and text "This Week", currentMark becomes
                // Week's mark, and getDataModel still returns the text as it was passed in.
                if (currentMarkShow.contains(rankingMark.getMarkShow())) {
                    currentMarkShow = rankingMark.getMarkShow();
                    currentMark = rankingMark.getMark();
                }
            }
        }
    }

    @Override
    public int getViewType() {
        return ViewItemType.ITEM_RANK_LIST_TIME;
    }

    public int getId() {
        return 0;
    }

    @Override
    public Object getDataModel() {
        return mCurrentMarkShow;
    }

    public List<RankingMarkModel> getRankingMarks() {
        return rankingMarks;
    }

    public String getCurrentMark() {
        return currentMark;
    }

    public int getType() {
        return mType;
    }

    public int getInstanceId() {
        return mInstanceId;
    }
}
