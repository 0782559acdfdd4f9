/*
 * Data for one item of the circle-picking list. The item's view holder is chosen through
 * PickCircleViewHolderAdapterItem.getViewType from itemType. For row items, the four lists run in
 * parallel by slot (0 to 2) and give each circle's image id, name, picked state and id.
 */
package com.netease.gacha.module.firstin.model;

import java.util.List;

public class ViewHolderPickCircleModel {
    private List<String> imageIds;
    private List<String> circleNames;
    /**
     * PickCircleRowViewHolder replaces entries here with set when a check mark changes, so this
     * list must support set and be at least as long as imageIds.
     */
    private List<Boolean> isPickeds;
    private List<String> circleIds;
    /**
     * One of the PickCircleViewHolderAdapterItem.ItemType values: 0 hot title, 1 more title, 2
     * circle row.
     */
    private int itemType;

    public List<String> getImageIds() {
        return imageIds;
    }

    public List<String> getCircleNames() {
        return circleNames;
    }

    public List<Boolean> getIsPickeds() {
        return isPickeds;
    }

    public List<String> getCircleIds() {
        return circleIds;
    }

    public int getItemType() {
        return itemType;
    }

    public void setImageIds(List<String> imageIds) {
        this.imageIds = imageIds;
    }

    public void setCircleNames(List<String> circleNames) {
        this.circleNames = circleNames;
    }

    public void setIsPickeds(List<Boolean> isPickeds) {
        this.isPickeds = isPickeds;
    }

    public void setCircleIds(List<String> circleIds) {
        this.circleIds = circleIds;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
