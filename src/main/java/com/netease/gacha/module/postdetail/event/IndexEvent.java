/*
 * Holds an int index that is set through setIndex after construction; until then it is 0.
 */
package com.netease.gacha.module.postdetail.event;

public class IndexEvent {

    private int index;

    public void setIndex(int index){
        this.index = index;
    }
}
