/*
 * An event object that carries one ChapterModel, set in the constructor and read back through
 * getChapter.
 */
package com.netease.gacha.module.postdetail.event;

import com.netease.gacha.module.postdetail.model.ChapterModel;

public class ChapterEvent {

    ChapterModel chapter;

    public ChapterEvent(ChapterModel chapter) {
        this.chapter = chapter;
    }

    public ChapterModel getChapter() {
        return chapter;
    }
}
