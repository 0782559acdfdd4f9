package com.netease.gacha.module.discovery.data2;

import com.netease.gacha.module.discovery.model.DaDaListModel;

/**
 * Wraps a DaDaListModel, stored as given, including null.
 */
public class DaDaListHolder {
    private DaDaListModel model ;

    public DaDaListHolder(DaDaListModel model) {
        this.model = model;
    }

    public DaDaListModel getModel() {
        return model;
    }
}
