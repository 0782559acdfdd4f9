/*
 * Gives the circle list one owner circleId and routes every read and write through CircleTable
 * with that id as scope. saveCircles writes each model at its own sort index. Active and unactive
 * circles come from the table's queries before and from the sort-index offset.
 */
package com.netease.gacha.module.mycircles.data;

import com.netease.gacha.model.CircleModel;

import java.util.List;

public class CircleCache {

    private String circleId;

    public CircleCache(String circleId) {
        this.circleId = circleId;
    }

    public void saveCircles(List<CircleModel> circleList) {
        // A null list is skipped; each element must be non-null because its sort index is read.
        if (circleList != null) {
            for (CircleModel circleModel : circleList) {
                insertCircle(circleModel, circleModel.getSortIndex());
            }
        }
    }

    public void insertCircle(CircleModel circleModel, int index) {
        CircleTable.updateItemWithSortIndex(circleId, circleModel, index);
    }

    public void addCircle(CircleModel circleModel) {
        CircleTable.updateItem(circleId, circleModel);
    }

    public List<CircleModel> getCircleList() {
        return CircleTable.queryAll(circleId);
    }

    public List<CircleModel> getActiveCircles() {
        return CircleTable.queryBeforeSortIndexOffset(circleId);
    }

    public List<CircleModel> getUnactiveCircles() {
        return CircleTable.queryFromSortIndexOffset(circleId);
    }

    /**
     * The parameter shadows the field: this.circleId scopes the table, and the argument names the
     * circle to delete.
     */
    public void removeCircle(String circleId) {
        CircleTable.deleteWithId(this.circleId, circleId);
    }

    public void clearCircles() {
        CircleTable.clear(circleId);
    }

    public int markCircleRead(String circleId) {
        // Returns the int result of the table's visit-count update unchanged.
        return CircleTable.updateVisitCountPlusOne(this.circleId, circleId);
    }
}
