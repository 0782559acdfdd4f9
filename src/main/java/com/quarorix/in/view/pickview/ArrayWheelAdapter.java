/*
 * Supplies a WheelView with its item count and the text of each row, turning any list element into
 * text with String.valueOf; a null list counts as empty.
 */
package com.quarorix.in.view.pickview;

import java.util.List;

/**
 * A wheel's items from a list; length is the most characters an item shows (-1: all).
 */
public class ArrayWheelAdapter<T> {
    public static final int DEFAULT_LENGTH = -1;
    private final List<T> items;
    private final int length;

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public ArrayWheelAdapter(List<T> items) {
        this(items, DEFAULT_LENGTH);
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * The item's text, cut to the maximum length; null outside the list.
     */
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        String text = String.valueOf(items.get(index));
        // Only a positive length cuts, so -1 or 0 show the whole text; for example, length 3 turns
        // "December" into "Dec".
        if (length > 0 && text.length() > length) {
            text = text.substring(0, length);
        }
        return text;
    }

    public int getMaximumLength() {
        return length;
    }
}
