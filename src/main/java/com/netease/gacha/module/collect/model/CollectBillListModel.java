/*
 * Serializable holder for a list of collect bill models, read and replaced through one getter and
 * setter pair.
 */
package com.netease.gacha.module.collect.model;

import java.io.Serializable;
import java.util.List;

public class CollectBillListModel implements Serializable {
    /**
     * Null until the setter is called; the setter stores the given list as is.
     */
    private List<CollectBillModel> collectBillList;

    public List<CollectBillModel> getCollectBillList() {
        return collectBillList;
    }

    public void setCollectBillList(List<CollectBillModel> collectBillList) {
        this.collectBillList = collectBillList;
    }
}
