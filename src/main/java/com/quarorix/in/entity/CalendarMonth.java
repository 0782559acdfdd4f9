/*
 * A serializable holder for one calendar page: its year, its month and the photo placed on it.
 * Fields start at 0 and null and change only through the setters. Nothing here checks the month's
 * range or which month numbering is meant.
 */
package com.quarorix.in.entity;

import java.io.Serializable;

/**
 * One page of the calendar product: its year and month and the photo printed on it.
 */
public class CalendarMonth implements Serializable {
    private int year;
    private int month;
    private QuarorixGalleryItem galleryItem;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public QuarorixGalleryItem getGalleryItem() {
        return galleryItem;
    }

    public void setGalleryItem(QuarorixGalleryItem galleryItem) {
        this.galleryItem = galleryItem;
    }
}
