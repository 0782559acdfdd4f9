/*
 * Lists the order's photos in a one-column grid, each shown as a LomoCardView inside its own
 * FrameLayout. For every row the adapter loads a thumbnail at screen width, then picks a landscape
 * or portrait frame from the thumbnail's own shape. It sizes the card to that frame and shows the
 * thumbnail centre-cropped to the frame's aspect ratio. cardFrame and cropToFrame are static and
 * hold no state, so the same geometry can be worked out without an instance.
 */
package com.quarorix.in.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.quarorix.in.R;
import com.quarorix.in.util.BitmapUtil;
import com.quarorix.in.util.DisplayUtils;
import com.quarorix.in.view.LomoCardView;

/**
 * Lomo cards and six-in-one prints: the picked photos, one card each.
 */
public class LomoCardListActivity extends PhotoOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView list = (GridView) findViewById(R.id.order_photos);
        list.setNumColumns(1);
        list.setAdapter(new CardAdapter());
    }

    /**
     * The frame of a card as the gesture tip draws it: a landscape card is the screen width less
     * two landscape margins and two thirds as high; a portrait one is the width less two portrait
     * margins and one and a half times as high.
     */
    static int[] cardFrame(boolean landscape) {
        if (landscape) {
            int width = DisplayUtils.getScreenWidth() - LomoCardView.landscapeSideMargin * 2;
            // For example, a screen width of 1080 with a margin of 30 gives a card 1020 wide and
            // 680 high.
            return new int[]{width, (int) (width * 1.0f * 2.0f / 3.0f)};
        }
        int width = DisplayUtils.getScreenWidth() - LomoCardView.portraitSideMargin * 2;
        // A width of 1020 gives a height of 1530; the int cast drops any fraction.
        return new int[]{width, (int) (width * 1.0f * 3.0f / 2.0f)};
    }

    /**
     * The middle of the photo cut to the frame's shape.
     */
    static Bitmap cropToFrame(Bitmap bitmap, int frameWidth, int frameHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Widths are compared with heights by cross-multiplying in long so large sizes can't
        // overflow int, and whichever side is too long for the frame's shape is trimmed.
        if ((long) width * frameHeight > (long) height * frameWidth) {
            // Math.max keeps each side at least one pixel, so createBitmap always gets a positive
            // size.
            width = Math.max(1, Math.round((float) height * frameWidth / frameHeight));
        } else {
            // For a 4000 x 3000 photo and a 1020 x 680 frame, 4000*680 is not greater than
            // 3000*1020, so the height is cut to round(4000*680/1020) = 2667.
            height = Math.max(1, Math.round((float) width * frameHeight / frameWidth));
        }
        // When no trim is needed, the original bitmap itself is returned, not a copy.
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        // The offsets centre the kept area; an odd leftover puts the extra pixel at the right or
        // bottom, so in the example (3000-2667)/2 = 166 rows go from the top and 167 from the
        // bottom.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
    }

    private class CardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its card at child 0, so a card is made and added only for a
            // fresh cell.
            FrameLayout cell = convertView != null ? (FrameLayout) convertView : new FrameLayout(LomoCardListActivity.this);
            LomoCardView card = cell.getChildCount() > 0 ? (LomoCardView) cell.getChildAt(0) : new LomoCardView(LomoCardListActivity.this);
            if (cell.getChildCount() == 0) {
                cell.addView(card);
            }
            Bitmap bitmap = BitmapUtil.getThumbnail(printFile(photos.get(position)), DisplayUtils.getScreenWidth());
            // A null thumbnail, or a square one, is treated as portrait.
            int[] frame = cardFrame(bitmap != null && bitmap.getWidth() > bitmap.getHeight());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(frame[0], frame[1], Gravity.CENTER_HORIZONTAL);
            // 12 dp above and below each card separates the rows.
            params.topMargin = params.bottomMargin = DisplayUtils.dpToPx(12);
            card.setLayoutParams(params);
            card.setImageBitmap(bitmap == null ? null : cropToFrame(bitmap, frame[0], frame[1]));
            // Rows span the list's width and wrap the card's fixed height; a GridView child needs
            // AbsListView.LayoutParams.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return cell;
        }
    }
}
