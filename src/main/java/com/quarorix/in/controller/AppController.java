/*
 * Holds the state of one customisation session: an album controller, a picker whose Selection
 * keeps the picked photos in pick order, and a PhBookManager with the book's pages and cover. All
 * three are null until init() runs, and calling init() again replaces them with fresh, empty
 * objects. The pick rules are not stored here but read from the app's current product on each
 * call.
 */
package com.quarorix.in.controller;

import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.picker.PickConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one customisation: the device album, the photos picked so far, and the photo
 * book's pages.
 */
public class AppController {
    private AlbumController albumController;
    private Picker picker;
    private PhBookManager phBookManager;

    public void init() {
        albumController = new AlbumController();
        picker = new Picker();
        phBookManager = new PhBookManager();
    }

    public AlbumController getAlbumController() {
        return albumController;
    }

    public Picker getPicker() {
        return picker;
    }

    public PhBookManager getPhBookManager() {
        return phBookManager;
    }

    /**
     * The pick rules of the current product's current slot.
     */
    public PickConfig getPickConfig() {
        return QuarorixInApp.getInstance().getCurrentProduct().getPickConfig();
    }

    public static class Picker {
        private final Selection selection = new Selection();

        public Selection getSelection() {
            return selection;
        }
    }

    /**
     * The picked photos, in the order they were picked.
     */
    public static class Selection {
        /**
         * getItems hands out this list itself, so callers add and remove entries directly.
         */
        private final ArrayList<QuarorixGalleryItem> items = new ArrayList<QuarorixGalleryItem>();

        public List<QuarorixGalleryItem> getItems() {
            return items;
        }

        public void replaceItem(QuarorixGalleryItem oldItem, QuarorixGalleryItem newItem) {
            // QuarorixGalleryItem defines no equals, so indexOf matches by identity. Only the
            // first match is replaced, in place, so the pick order stays. An oldItem not in the
            // list leaves the selection unchanged.
            int index = items.indexOf(oldItem);
            if (index >= 0) {
                items.set(index, newItem);
            }
        }

        public void clear() {
            items.clear();
        }
    }

    /**
     * The photo book being made: its pages and cover.
     */
    public static class PhBookManager {
        private final ArrayList<QuarorixGalleryItem> pages = new ArrayList<QuarorixGalleryItem>();
        private QuarorixGalleryItem cover;

        public void reset() {
            // Clears the list in place rather than replacing it, so a list obtained earlier from
            // getPages still reflects the book.
            pages.clear();
            cover = null;
        }

        public ArrayList<QuarorixGalleryItem> getPages() {
            return pages;
        }

        public QuarorixGalleryItem getCover() {
            return cover;
        }

        public void setCover(QuarorixGalleryItem cover) {
            this.cover = cover;
        }
    }
}
