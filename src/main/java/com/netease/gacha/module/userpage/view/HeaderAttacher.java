/*
 * Moves a header view up as the list scrolls, translating it by the distance item 0 has scrolled,
 * capped at the header's height less a pixel offset read from a dimension resource. The builder
 * gathers the view and resource id; build() resolves the offset and creates the attacher, whose
 * constructor adds a top spacing for item 0 and registers itself as the scroll listener. Each
 * scroll reads the header's height and item 0's position afresh, so nothing is cached between
 * calls.
 */
package com.netease.gacha.module.userpage.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Makes a header view that lies over a list scroll up with the list, until only the given offset
 * (the title bar's height) of it is left; the list's first item is pushed down by the header's
 * height. Built with attach(list).setHeaderView(header).setHeaderOffsetRes(res).build(); the
 * other setter names are the same calls.
 */
public class HeaderAttacher extends RecyclerView.OnScrollListener {
    private final RecyclerView recyclerView;
    private final View header;
    /**
     * offset is in pixels, already resolved from the resource by build().
     */
    private final int offset;
    private final boolean overlay;

    private HeaderAttacher(RecyclerView recyclerView, View header, int offset) {
        this.recyclerView = recyclerView;
        this.header = header;
        this.offset = offset;
        // A header that stands in a row above the list (not over it) keeps its place.
        this.overlay = header != null && header.getParent() == recyclerView.getParent()
                && !(header.getParent() instanceof LinearLayout);
        // The decoration reads the header's height on each layout pass, so a header that changes
        // size moves item 0 only after the next layout.
        if (overlay) {
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        // Uses the full height, not height less offset, so at scroll 0 item 0
                        // starts just below the whole header.
                        outRect.top = HeaderAttacher.this.header.getHeight();
                    }
                }
            });
        }
        // Registered even when overlay is false; onScrolled then returns at once.
        recyclerView.addOnScrollListener(this);
    }

    public static HeaderAttacherBuilder attach(RecyclerView recyclerView) {
        return new HeaderAttacherBuilder(recyclerView);
    }

    /**
     * How far the header moves: its height less the part that stays.
     */
    public int getHeaderHeight() {
        if (header == null) {
            return 0;
        }
        // Before the header is laid out its height is 0, so this returns 0 and the header stays
        // put; height 200 with offset 56 gives 144.
        return Math.max(0, header.getHeight() - offset);
    }

    public int getOffset() {
        return getHeaderHeight();
    }

    public int getHeight() {
        return getHeaderHeight();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (!overlay) {
            return;
        }
        // MAX_VALUE stands for item 0 being off screen, so the header is then held at its full
        // travel.
        int scrolled = Integer.MAX_VALUE;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        View first = manager == null ? null : manager.findViewByPosition(0);
        if (first != null) {
            // getDecoratedTop includes the header-height spacing, so at rest this is 0 and it
            // grows one pixel per pixel scrolled.
            scrolled = manager.getPaddingTop() - manager.getDecoratedTop(first);
        }
        // Clamped to 0..getHeaderHeight(): with a travel of 144, scrolled 100 gives -100, 300
        // gives -144, and a pull past the top (negative) gives 0.
        header.setTranslationY(-Math.max(0, Math.min(scrolled, getHeaderHeight())));
    }

    public static class HeaderAttacherBuilder {
        private final RecyclerView recyclerView;
        private View header;
        private int offsetRes;
        /**
         * Null until build() or apply() has run, so getAttacher returns null before that.
         */
        private HeaderAttacher attacher;

        HeaderAttacherBuilder(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public HeaderAttacherBuilder setHeaderView(View header) {
            this.header = header;
            return this;
        }

        public HeaderAttacherBuilder setHeader(View header) {
            return setHeaderView(header);
        }

        public HeaderAttacherBuilder setAnchorView(View header) {
            return setHeaderView(header);
        }

        public HeaderAttacherBuilder setHeaderOffsetRes(int offsetRes) {
            this.offsetRes = offsetRes;
            return this;
        }

        public HeaderAttacherBuilder setHeightRes(int offsetRes) {
            return setHeaderOffsetRes(offsetRes);
        }

        public HeaderAttacherBuilder setOffsetResId(int offsetRes) {
            return setHeaderOffsetRes(offsetRes);
        }

        public HeaderAttacher build() {
            // offsetRes 0 is taken as no resource and gives offset 0; any other id must name a
            // dimension, or getDimensionPixelSize throws.
            int offset = offsetRes == 0 ? 0 : recyclerView.getResources().getDimensionPixelSize(offsetRes);
            // Each call makes a new attacher that adds another decoration and scroll listener to
            // the list, so calling build twice stacks two of each.
            attacher = new HeaderAttacher(recyclerView, header, offset);
            return attacher;
        }

        public HeaderAttacher apply() {
            return build();
        }

        public HeaderAttacher getAttacher() {
            return attacher;
        }
    }
}
