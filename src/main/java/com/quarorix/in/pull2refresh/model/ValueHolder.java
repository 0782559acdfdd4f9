/*
 * Generic mutable box for one value of type T, plus the inherited count; the empty constructor
 * leaves the value null.
 */
package com.quarorix.in.pull2refresh.model;

public class ValueHolder<T> extends BaseIntHolder {
    private T value;

    public ValueHolder() {
    }

    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
