/*
 * Plain holder for the five fields of a push message's content object, read and written through
 * accessors named after its short keys. The int fields start at 0 and the strings at null until
 * set, so an unset p reads as 0.
 */
package com.netease.gacha.module.push.model;

/**
 * The "content" object of a push message: k is the message key used to drop repeats, a the
 * action type, p 0 when a notification is to be shown, id the message or letter id and u the
 * target (post, user, circle, list id or url).
 */
public class PushMessageContentModel {

    private String k;
    private int a;
    private int p;
    private String id;
    /**
     * One string covers several kinds of target, so readers must check a to know how to read it.
     */
    private String u;

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public int getP() {
        return p;
    }

    public void setP(int p) {
        this.p = p;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }
}
