package com.quarorix.in.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quarorix.in.R;
import com.quarorix.in.controller.AppController;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.view.adapter.CoverAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo book's cover and pages: the cover just picked, then the book's spreads (CoverAdapter),
 * all ordered together, the cover first.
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
        coverAdapter = new CoverAdapter(this, controller.getPhBookManager().getPages());
        coverAdapter.setCoverItem(controller.getPhBookManager().getCover());
        recyclerView = (RecyclerView) findViewById(R.id.phbook_spreads);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(coverAdapter);
    }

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
