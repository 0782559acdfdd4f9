/*
 * Presenter actions the editor activity calls: load presets, report a cancel, or submit tags for a
 * callback key.
 */
package com.netease.gacha.common.util.tagseditor.activity;

import com.netease.gacha.module.base.presenter.BaseView;

import java.util.ArrayList;

public interface TagsEditorView extends BaseView{
    void loadTags();
    void cancelTags(long listenerKey);
    void submitTags(long listenerKey,ArrayList<String> tags);
}
