/*
 * Builds a three-column grid of picked photos, plus an add tile at the end while fewer than nine
 * are picked and dragging is allowed. setImages must run first: it creates the RecyclerView,
 * adapter and touch helper once, then rebuilds one adapter item per PhotoInfo. Drags start from
 * the adapter's long-click through onDragStart, and the reported moves reorder the kept PhotoInfo
 * list. Deletes from a tile come back through onImageDelete. Both rebuilds and deletes report the
 * new count to the PickedCountListener.
 */
package com.netease.gacha.module.publish.view.pickedimagepreview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.decoration.GridSpacingDecoration;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.ItemTouchAdapter;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.ItemTouchCallback;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.OnDragStartListener;
import com.netease.gacha.common.view.recycleview.itemtouchhelper.OnItemChangeListener;
import com.netease.gacha.module.publish.activity.PublishBaseActionBarActivity;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.ItemType;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.PickedImagePreviewTouchHelperCallback;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.PickedImageViewHolder;
import com.netease.gacha.module.publish.view.pickedimagepreview.viewholder.item.PickedImageViewHoderAdapterItem;

import java.util.ArrayList;
import java.util.List;

public class PickedImagePreviewLayout extends LinearLayout implements
        OnDragStartListener, ImageDeleteListener {

  /**
   * Gap between grid cells, also used by the view holder to size square images.
   */
  public static final int ITEM_SPACING = ScreenUtil.dpToPx(5.0F);
  /**
   * Both view types map to the same holder class, which shows the add tile when an item's
   * PhotoInfo is null.
   */
  private static SparseArray<Class> viewTypes = new SparseArray<>();
  private List<PhotoInfo> images = new ArrayList<>();
  private Context context;
  private PickedCountListener pickedImageListener;
  private RecyclerView recyclerView;
  private PublishBaseActionBarActivity activity;
  private PickedImageAdapter adapter;
  private ItemTouchHelper itemTouchHelper;
  /**
   * Built in the same order as images, with any add tile appended after the photos.
   */
  private List<RecyclerItem> items;

  static {
    viewTypes.put(ItemType.PICKED_IMAGE, PickedImageViewHolder.class);
    viewTypes.put(ItemType.ADD_IMAGE, PickedImageViewHolder.class);
  }

  public PickedImagePreviewLayout(Context context,
      PublishBaseActionBarActivity activity) {
    super(context);
    this.context = context;
    this.activity = activity;
  }

  public void setPickedImageListener(PickedCountListener pickedImageListener) {
    this.pickedImageListener = pickedImageListener;
  }

  public void setImages(List<PhotoInfo> images, boolean dragDisabled) {
    // Views are created only on the first call, and the adapter keeps that first call's
    // dragDisabled value.
    if (adapter == null) {
      items = new ArrayList<>();
      recyclerView = new RecyclerView(context);
      adapter = new PickedImageAdapter(context, dragDisabled, viewTypes, items, this);
      recyclerView.setAdapter(adapter);

      GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
      recyclerView.setLayoutManager(layoutManager);
      recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

      GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(3, ScreenUtil.dpToPx(5.0F), true);
      recyclerView.addItemDecoration(gridSpacingDecoration);
      recyclerView.setBackgroundResource(R.color.gray_f4);

      // Dragging is started by hand in onDragStart, since the callback turns off long-press drag.
      ItemTouchAdapter itemTouchHelperAdapter = adapter;
      ItemTouchCallback itemTouchHelperCallback = new PickedImagePreviewTouchHelperCallback(itemTouchHelperAdapter);
      itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
      itemTouchHelper.attachToRecyclerView(recyclerView);

      LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      this.addView(recyclerView, params);
    }

    // Keeps the caller's list itself, so later reorders and deletes also change that list.
    this.images = images;

    if(!dragDisabled) {
      adapter.setOnItemChangeListener(new OnItemChangeListener() {
        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
          // Mirrors the adapter's move on the PhotoInfo list so that getImage returns the new
          // order.
          PhotoInfo photoInfo = PickedImagePreviewLayout.this.images.get(fromPosition);
          PickedImagePreviewLayout.this.images.remove(fromPosition);
          PickedImagePreviewLayout.this.images.add(toPosition, photoInfo);
        }

        @Override
        public void onItemRemoved(int position) {

        }
      });
    }

    this.items.clear();

    for (PhotoInfo photoInfo : this.images) {
      PickedImageViewHoderAdapterItem adapterItem = new PickedImageViewHoderAdapterItem(photoInfo, activity, this);
      items.add(adapterItem);
    }

    if(!dragDisabled) {
      // The add tile is appended only below nine images; for example, 5 images give 6 items, with
      // the add tile at index 5.
      if(this.images.size() < 9) {
        PickedImageViewHoderAdapterItem adapterItem = new PickedImageViewHoderAdapterItem(null, activity, this);
        items.add(adapterItem);
      }
    }

    adapter.notifyDataSetChanged();

    if (pickedImageListener != null) {
      pickedImageListener.onPickedCountChanged(this.images.size());
    }
  }

  public int getImageCount() {
    return images.size();
  }

  public List<PhotoInfo> getImage() {
    return images;
  }

  /**
   * Requires setImages to have run, since recyclerView is created there.
   */
  public void setRecyclerViewOnItemTouchListener(RecyclerView.OnItemTouchListener listener) {
    recyclerView.addOnItemTouchListener(listener);
  }

  @Override
  public void onDragStart(RecyclerView.ViewHolder holder) {
    itemTouchHelper.startDrag(holder);
  }

  @Override
  public void onImageDelete(PhotoInfo photoInfo) {
    // indexOf matches with PhotoInfo.equals, and an image that is not in the list is ignored.
    int index = images.indexOf(photoInfo);
    if (index == -1) {
      return;
    }

    // Relies on items and images having the same order, so index i names the same photo in both
    // lists.
    items.remove(index);
    images.remove(index);

    // A size of 8 here means it was 9 before, when no add tile existed, so one is appended now.
    if (images.size() == 8) {
      PickedImageViewHoderAdapterItem adapterItem = new PickedImageViewHoderAdapterItem(null, activity, this);
      items.add(adapterItem);
    }

    adapter.notifyDataSetChanged();

    if (pickedImageListener != null) {
      pickedImageListener.onPickedCountChanged(images.size());
    }
  }

  public interface PickedCountListener {
    void onPickedCountChanged(int size);
  }
}
