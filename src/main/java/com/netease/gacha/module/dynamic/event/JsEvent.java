/*
 * Carries an index together with either a JS-to-native model or a name. Each constructor sets only
 * one of the two, so the other stays null.
 */
package com.netease.gacha.module.dynamic.event;

import com.netease.gacha.model.JsToNativeModel;

public class JsEvent {

    private int index = 0;
    private JsToNativeModel jsModel;
    private String name;

    public JsEvent(int index, JsToNativeModel jsModel) {
        this.index = index;
        this.jsModel = jsModel;
    }

    public JsEvent(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public JsToNativeModel getJsModel() {
        return jsModel;
    }

}
