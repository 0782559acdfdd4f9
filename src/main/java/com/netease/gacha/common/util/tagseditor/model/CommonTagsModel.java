/*
 * Serializable holder for a list of TagModel. The list is stored and returned as given, without a
 * copy, and is null until set.
 */
package com.netease.gacha.common.util.tagseditor.model;

import com.netease.gacha.model.TagModel;

import java.io.Serializable;
import java.util.List;

/**
 * The user's common tags (api/v1/user/extraInfo), offered as presets in the tags editor.
 */
public class CommonTagsModel implements Serializable {

    private List<TagModel> tags;

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }
}
