/*
 * Event carrying one boolean, set at construction and read through isShow.
 */
package com.netease.gacha.module.publish.model;

public class EventShowHasDraft
{
    private boolean show;

    public EventShowHasDraft(boolean show)
    {
        this.show = show;
    }

    public boolean isShow()
    {
        return show;
    }
}
