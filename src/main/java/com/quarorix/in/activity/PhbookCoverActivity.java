/*
 * Shows and orders the photo book: the cover from the picker's current selection, followed by the
 * pages kept in the PhBookManager. photosToOrder runs during the base onCreate and records the
 * picked cover in the manager before the adapter reads it. A crop result for the cover replaces it
 * in the manager, in the adapter and in the upload list.
 */
package com.quarorix.in.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quarorix.in.R;
import com.quarorix.in.controller.AppController;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.view.adapter.CoverAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo book's cover and pages: the cover just picked, then the book's spreads (CoverAdapter),
 * all ordered together, the cover first. A tap on the cover crops it (CoverAdapter.editCover,
 * request 102).
 */
public class PhbookCoverActivity extends PhotoOrderActivity {
    private CoverAdapter coverAdapter;

    @Override
    protected int layoutId() {
        return R.layout.lofterin_phbook_cover;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController controller = QuarorixInApp.getInstance().getController();
        // The adapter works on the manager's page list itself. Only row 0, the cover, gets a tap
        // that opens the cover crop, and the tap passes whether a cover exists.
        coverAdapter = new CoverAdapter(this, controller.getPhBookManager().getPages()) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                if (position == 0) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QuarorixGalleryItem cover = QuarorixInApp.getInstance().getController().getPhBookManager().getCover();
                            editCover(cover != null, cover);
                        }
                    });
                }
            }
        };
        coverAdapter.setCoverItem(controller.getPhBookManager().getCover());
        recyclerView = (RecyclerView) findViewById(R.id.phbook_spreads);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(coverAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 102 result that carries an item is applied; anything else leaves the
        // cover as it was.
        if (requestCode != 102 || resultCode != RESULT_OK || data == null) {
            return;
        }
        QuarorixGalleryItem cropped = (QuarorixGalleryItem) data.getSerializableExtra("galleryItem");
        if (cropped == null) {
            return;
        }
        AppController controller = QuarorixInApp.getInstance().getController();
        // photos starts with the cover only when the picker selection was not empty. Otherwise
        // indexOf does not return 0 and photos is left alone, while the manager and the adapter
        // still take the cropped cover.
        int index = photos.indexOf(controller.getPhBookManager().getCover());
        if (index == 0) {
            // CreateOrderTask uploads photos, so this makes the cropped cover the one that is
            // printed.
            photos.set(0, cropped);
        }
        controller.getPhBookManager().setCover(cropped);
        coverAdapter.setCoverItem(cropped);
        coverAdapter.notifyItemChanged(0);
    }

    @Override
    protected List<QuarorixGalleryItem> photosToOrder() {
        AppController controller = QuarorixInApp.getInstance().getController();
        List<QuarorixGalleryItem> cover = controller.getPicker().getSelection().getItems();
        if (!cover.isEmpty()) {
            controller.getPhBookManager().setCover(cover.get(0));
        }
        // A new list, so later changes to photos do not alter the picker's selection or the
        // manager's pages.
        List<QuarorixGalleryItem> all = new ArrayList<QuarorixGalleryItem>(cover);
        all.addAll(controller.getPhBookManager().getPages());
        return all;
    }
}
