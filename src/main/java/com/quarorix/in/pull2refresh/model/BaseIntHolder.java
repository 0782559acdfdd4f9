/*
 * Abstract base that gives subclasses a mutable int count with a plain getter and setter.
 */
package com.quarorix.in.pull2refresh.model;

public abstract class BaseIntHolder {
    protected int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
