/*
 * Runs the photo pick for the product the app marks as current. onCreate builds the list of
 * offered photos and binds it to a PhotoGridAdapter. A tap goes through onPhotoClick and take, the
 * next button through next(), and an edited photo comes back through onActivityResult. All of
 * these work on the list that the controller picker's selection returns, and the grid adapter is
 * given that same list, so each change is followed by updateHint to refresh both the hint and the
 * frames.
 */
package com.quarorix.in.picker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.quarorix.in.R;
import com.quarorix.in.activity.CropEditActivity;
import com.quarorix.in.activity.PShellOrderActivity;
import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.activity.TshirtEditActivity;
import com.quarorix.in.activity.TshirtSizeSelectActivity;
import com.quarorix.in.activity.TrackedBaseActivity;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.product.ProductBase;
import com.quarorix.in.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the device's photos for the current product: as many as its pick config asks, each large
 * enough (a too small one is refused, or taken after a warning where the product gives one).
 * Mode 0 picks and goes on to the product's next screen with this screen's extras; mode 1 picks one
 * photo to replace "removeGalleryItem" and returns it as "changeGalleryItem". Photos in
 * "banGalleryItems" are not offered. When the product's next screen edits the photo (a
 * CropEditActivity), the edited photo comes back here and goes on to the product's order step.
 */
public class PickerActivity extends TrackedBaseActivity {
    static final int REQUEST_EDIT = 1;
    private ProductBase product;
    private PickConfig config;
    private int mode;
    private final List<QuarorixGalleryItem> photos = new ArrayList<QuarorixGalleryItem>();
    private List<QuarorixGalleryItem> selection;
    private TextView hintView;
    private PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lofterin_picker);
        product = QuarorixInApp.getInstance().getCurrentProduct();
        config = product.getPickConfig();
        mode = getIntent().getIntExtra("mode", 0);
        selection = QuarorixInApp.getInstance().getController().getPicker().getSelection().getItems();
        // A new pick starts empty; mode 1 keeps the current selection, because it only swaps one
        // of its photos.
        if (mode == 0) {
            selection.clear();
        }

        List<String> banned = new ArrayList<String>();
        Object ban = getIntent().getSerializableExtra("banGalleryItems");
        // Banned photos are matched by file path, so any item with the same path is left out; a
        // missing extra, or one that is not a list, bans nothing.
        if (ban instanceof List) {
            for (Object o : (List<?>) ban) {
                banned.add(((QuarorixGalleryItem) o).getFilePath());
            }
        }
        for (QuarorixGalleryItem item : QuarorixInApp.getInstance().getController().getAlbumController().getPhotos(this)) {
            if (!banned.contains(item.getFilePath())) {
                photos.add(item);
            }
        }

        ((TextView) findViewById(R.id.nav_bar_title)).setText(product.getName());
        hintView = (TextView) findViewById(R.id.picker_hint);
        GridView grid = (GridView) findViewById(R.id.picker_grid);
        adapter = new PhotoGridAdapter(this, photos, selection);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPhotoClick(photos.get(position));
            }
        });
        findViewById(R.id.back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.picker_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        // Mode 1 has no next button: tapping a photo finishes the screen with that photo.
        findViewById(R.id.picker_next).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        updateHint();
    }

    private void onPhotoClick(final QuarorixGalleryItem item) {
        // In mode 0 a second tap on a picked photo unpicks it before any size check, so even a too
        // small photo that was accepted after the warning can be dropped.
        if (mode == 0 && selection.contains(item)) {
            selection.remove(item);
            updateHint();
            return;
        }
        if (!product.isValidItem(item)) {
            // Without a low-resolution title the photo is refused with a toast; with one, a dialog
            // warns, its OK button takes the photo anyway, and cancel changes nothing.
            if (TextUtils.isEmpty(config.getLowResolutionTitle())) {
                ActivityUtils.showToastWithIcon(this, "图片尺寸太小，请选择其他图片", false);
                return;
            }
            new AlertDialog.Builder(this)
                    .setTitle(config.getLowResolutionTitle())
                    .setMessage(config.getLowResolutionMessage())
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            take(item);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return;
        }
        take(item);
    }

    private void take(QuarorixGalleryItem item) {
        if (mode == 1) {
            QuarorixGalleryItem removed = (QuarorixGalleryItem) getIntent().getSerializableExtra("removeGalleryItem");
            // If there is no "removeGalleryItem" extra, nothing in the selection is replaced, but
            // the chosen photo is still returned to the caller.
            if (removed != null) {
                QuarorixInApp.getInstance().getController().getPicker().getSelection().replaceItem(removed, item);
            }
            Intent data = new Intent();
            data.putExtra("changeGalleryItem", item);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Mode 0 stops at the config's maximum; with the default of 1, a second photo is refused
        // until the first is unpicked.
        if (selection.size() >= config.getMaxCount()) {
            ActivityUtils.showToastWithIcon(this, product.getSelectedHint(), false);
            return;
        }
        selection.add(item);
        updateHint();
    }

    /**
     * Goes on once the product's count is reached; a product without a fixed count
     * (Integer.MAX_VALUE) needs at least one photo.
     */
    private void next() {
        // With a count of 3, two picked photos get the need-select hint; four cannot happen,
        // because take stops at 3.
        boolean enough = config.getMaxCount() == Integer.MAX_VALUE ? !selection.isEmpty()
                : selection.size() == config.getMaxCount();
        if (!enough) {
            ActivityUtils.showToastWithIcon(this, product.getNeedSelectHint(), false);
            return;
        }
        Intent intent = new Intent(this, config.getTargetActivity());
        // Passes this screen's own extras on to the next screen.
        intent.putExtras(getIntent());
        // Subclasses of CropEditActivity count as edit screens too.
        if (CropEditActivity.class.isAssignableFrom(config.getTargetActivity())) {
            // an edit screen edits the one photo and hands it back for the order step
            intent.putExtra("galleryItem", selection.get(0));
            startActivityForResult(intent, REQUEST_EDIT);
            return;
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits, other request codes and results without data leave the selection
        // unchanged.
        if (requestCode != REQUEST_EDIT || resultCode != RESULT_OK || data == null) {
            return;
        }
        QuarorixGalleryItem edited = (QuarorixGalleryItem) data.getSerializableExtra("galleryItem");
        if (edited == null) {
            return;
        }
        // The edited photo replaces the whole selection, so the next step sees only that photo.
        selection.clear();
        selection.add(edited);
        // Only a target of exactly TshirtEditActivity leads to size selection; every other edit
        // screen, subclasses of it included, goes to PShellOrderActivity.
        Intent intent = new Intent(this, config.getTargetActivity() == TshirtEditActivity.class
                ? TshirtSizeSelectActivity.class : PShellOrderActivity.class);
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    private void updateHint() {
        // Also refreshes the grid, because the adapter frames photos by reading this same
        // selection list.
        hintView.setText(mode == 0 ? product.getPickHint(selection.size()) : product.getReplaceHint());
        adapter.notifyDataSetChanged();
    }
}
