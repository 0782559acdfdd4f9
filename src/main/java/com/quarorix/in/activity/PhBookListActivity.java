/*
 * Lets the user arrange the photo book's pages before choosing its cover. The pages start as a
 * copy of the picked photos and show two per row. A long press drags a page to a new place, and a
 * returned crop replaces its page in place. Submitting from the order button or from the add head
 * copies the final page order into the PhBookManager and moves on to the cover pick instead of
 * creating an order here.
 */
package com.quarorix.in.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quarorix.in.R;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.view.adapter.CoverAdapter;
import com.quarorix.in.view.adapter.PhotoBookAdapter;
import com.quarorix.in.view.adapter.PhotoBookTouchCallback;

import java.util.ArrayList;

/**
 * The photo book's pages (PhotoBookAdapter): a long press drags a page to another place, a tap
 * crops it (PhbookCropActivity, request 101; cropIndex and cropStarted note the page), and the
 * head or "order" goes on to the cover: the book's second pick slot, whose photo leads to
 * PhbookCoverActivity.
 */
public class PhBookListActivity extends PhotoOrderActivity {
    /**
     * Read by onActivityResult: a crop result is applied only while cropStarted is true, and only
     * to the page at cropIndex.
     */
    public int cropIndex;
    public boolean cropStarted;
    /**
     * A separate list from photos, so dragging and cropping rearrange the book without changing
     * the picker's selection list.
     */
    private final ArrayList<QuarorixGalleryItem> pages = new ArrayList<QuarorixGalleryItem>();
    private PhotoBookAdapter adapter;
    private ItemTouchHelper touchHelper;

    @Override
    protected int layoutId() {
        return R.layout.lofterin_phbook_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate has already filled photos from the picker selection.
        pages.addAll(photos);
        adapter = new PhotoBookAdapter(this, pages, new PhotoBookAdapter.AddClickListener() {
            @Override
            public void onAddClick() {
                onSubmit();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.phbook_pages);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        touchHelper = new ItemTouchHelper(new PhotoBookTouchCallback(adapter));
        touchHelper.attachToRecyclerView(recyclerView);
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag(recyclerView.findChildViewUnder(e.getX(), e.getY()));
            }
        });
        // The listener only feeds events to the gesture detector and returns false, so taps still
        // reach the pages while a long press starts a drag.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    /**
     * Starts dragging the page shown by child; the head and the empty cells stay.
     */
    public boolean startDrag(View child) {
        if (child == null) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
        int position = holder.getAdapterPosition();
        // Positions below the header count are the head, and positions past the last item index
        // are empty cells; neither can be dragged.
        if (position < adapter.getHeaderCount() || position > adapter.getLastItemIndex()) {
            return false;
        }
        touchHelper.startDrag(holder);
        return true;
    }

    public ArrayList<QuarorixGalleryItem> getPages() {
        return pages;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // cropStarted is cleared after every 101 result, cancelled or not, so no later result
            // is applied until a new crop sets it again.
            if (cropStarted && resultCode == RESULT_OK && data != null) {
                QuarorixGalleryItem cropped = (QuarorixGalleryItem) data.getSerializableExtra("galleryItem");
                // A null item, or an index that no longer fits the list, leaves the pages
                // unchanged.
                if (cropped != null && cropIndex >= 0 && cropIndex < pages.size()) {
                    pages.set(cropIndex, cropped);
                    adapter.refreshItem(cropIndex);
                }
            }
            cropStarted = false;
        }
    }

    /**
     * Replaces the base submit, so no order is created from this screen.
     */
    @Override
    protected void onSubmit() {
        // Clearing and then refilling keeps the manager's own list object, which is the list the
        // cover screen's adapter later reads.
        QuarorixInApp.getInstance().getController().getPhBookManager().getPages().clear();
        QuarorixInApp.getInstance().getController().getPhBookManager().getPages().addAll(pages);
        CoverAdapter.pickCover(this);
    }
}
