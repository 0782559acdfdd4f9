package com.quarorix.in.activity;

import com.quarorix.in.controller.AppController;
import com.quarorix.in.entity.QuarorixGalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo book's cover and pages: the cover just picked first, then the pages, all ordered
 * together.
 */
public class PhbookCoverActivity extends PhotoOrderActivity {

    @Override
    protected List<QuarorixGalleryItem> photosToOrder() {
        AppController controller = QuarorixInApp.getInstance().getController();
        List<QuarorixGalleryItem> cover = controller.getPicker().getSelection().getItems();
        if (!cover.isEmpty()) {
            controller.getPhBookManager().setCover(cover.get(0));
        }
        List<QuarorixGalleryItem> all = new ArrayList<QuarorixGalleryItem>(cover);
        all.addAll(controller.getPhBookManager().getPages());
        return all;
    }
}
