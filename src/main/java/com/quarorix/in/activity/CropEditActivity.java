/*
 * Lets the user adjust one picked picture in an edit view supplied by a subclass, swap it for
 * another picture through the picker, and return the result. onCreate takes the item from the
 * intent or from the saved state, inflates the layout, and adds the edit view on the first
 * pre-draw pass. Completing re-renders through the edit view only when something may have changed,
 * then returns the item with RESULT_OK. Replacing launches the picker and, on return, loads the
 * new item. Backing out after a replacement hands the current and the first item to the picker
 * selection.
 */
package com.quarorix.in.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.quarorix.in.R;
import com.quarorix.in.dialog.LoadingDialog;
import com.quarorix.in.entity.QuarorixGalleryItem;
import com.quarorix.in.picker.PickerActivity;
import com.quarorix.in.view.singleeditview.EditHelper;
import com.quarorix.in.view.singleeditview.SingleEditView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class CropEditActivity extends TrackedBaseActivity {
    /**
     * Null until the first pre-draw adds it, so code that may run earlier, such as
     * onActivityResult after recreation, checks it.
     */
    protected SingleEditView editView;
    protected QuarorixGalleryItem galleryItem;
    /**
     * Null until a replacement happens, and it stays on the first item after any later
     * replacements.
     */
    protected QuarorixGalleryItem originalItem;
    protected LoadingDialog progressDialog;

    /**
     * Set by any replacement and kept in the saved state, so completing always re-renders after a
     * swap, even across recreation.
     */
    boolean changed;
    private RelativeLayout middleLayout;
    private View wholeLayout;
    private View cancelButton;
    private View completeButton;
    private View replaceButton;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // All three values go into the state so a recreated screen still knows about earlier
        // replacements.
        outState.putSerializable("galleryItem", galleryItem);
        outState.putSerializable("originalItem", originalItem);
        outState.putBoolean("changed", changed);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.gc();
        if (savedInstanceState == null) {
            galleryItem = (QuarorixGalleryItem) getIntent().getSerializableExtra("galleryItem");
        } else {
            galleryItem = (QuarorixGalleryItem) savedInstanceState.getSerializable("galleryItem");
            originalItem = (QuarorixGalleryItem) savedInstanceState.getSerializable("originalItem");
            changed = savedInstanceState.getBoolean("changed");
        }
        initView();
    }

    private void initView() {
        setContentView(R.layout.lofterin_common_edit_layout);
        findViews();
        bindListeners();
        // the edit view is added once the layout has been measured
        wholeLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener is removed first so the edit view is added once, not on every
                // redraw.
                wholeLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                addEditView();
                // Returning false cancels this draw pass, so the screen is drawn again with the
                // edit view in place.
                return false;
            }
        });
        progressDialog = new LoadingDialog(this, "");
    }

    protected void addEditView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // createEditView is the subclass hook, and it runs only after the layout has been
        // measured.
        editView = createEditView();
        middleLayout.addView(editView, layoutParams);
    }

    private void bindListeners() {
        replaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking restarts at pick config slot 0 of the current product.
                QuarorixInApp.getInstance().getCurrentProduct().setPickIndex(0);

                Intent intent = new Intent(CropEditActivity.this, PickerActivity.class);
                // This copies every extra this screen was started with, then sets mode 1 for the
                // picker.
                intent.putExtras(getIntent());
                intent.putExtra("mode", 1);

                intent.putExtra("banGalleryItems", (ArrayList<QuarorixGalleryItem>) QuarorixInApp.getInstance().getController().getPicker()
                        .getSelection().getItems());

                intent.putExtra("removeGalleryItem", galleryItem);
                // Any RESULT_OK reply is handled by onActivityResult, whatever its request code.
                startActivityForResult(intent, 0);
            }
        });
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A re-render is needed after a replacement, when the edit view's matrix differs
                // from the last crop stored on the item, or when no crop file exists on disk.
                // Otherwise the existing crop is returned as it is. For example, an item with a
                // null crop path always re-renders.
                if (changed
                        || !Arrays.equals(galleryItem.getLastCropMatrix(), editView
                        .getMatrixValue())
                        || galleryItem.getCropFilePath() == null
                        || !new File(galleryItem.getCropFilePath()).exists()) {
                    progressDialog.show();
                    // Failure and cancel only close the dialog, which leaves the user on this
                    // screen.
                    editView.performAction(new EditHelper.EditAction() {
                        @Override
                        public void onFailure() {
                            progressDialog.cancel();
                        }

                        @Override
                        public void onCancel() {
                            progressDialog.cancel();
                        }

                        @Override
                        public void onSuccess(ArrayList<QuarorixGalleryItem> list) {
                            // The list passed to onSuccess is not read; the result is galleryItem
                            // itself.
                            progressDialog.cancel();
                            finishWithResult();
                        }
                    });
                } else {
                    finishWithResult();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling goes through onBackPressed so that it also hands back a replaced
                // item.
                onBackPressed();
            }
        });
    }

    /**
     * The caller receives the item under the same "galleryItem" key that this screen reads from
     * its intent.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("galleryItem", galleryItem);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Called once, from addEditView, after the layout has been measured.
     */
    protected abstract SingleEditView createEditView();

    private void findViews() {
        wholeLayout = findViewById(R.id.whole_layout);
        middleLayout = (RelativeLayout) findViewById(R.id.middle_layout);
        replaceButton = findViewById(R.id.tv_phbook_replace);
        completeButton = findViewById(R.id.complete_crop);
        cancelButton = findViewById(R.id.cancel_crop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This reacts to every OK result, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (editView != null) {
                // Clearing the last crop matrix makes the next complete re-render for the new
                // picture.
                editView.clearLastCropMatrix();
            }
            changed = true;
            // Holds the item current before the first replacement: after A→B→C it is A.
            if (originalItem == null) {
                originalItem = galleryItem;
            }
            galleryItem = (QuarorixGalleryItem) data.getSerializableExtra("changeGalleryItem");
            // The new item takes the extra number of the first item, so every swap in a chain
            // keeps the same value.
            galleryItem.setExtraNum(originalItem.getExtraNum());
            if (editView != null) {
                // Only an existing edit view is told to load; galleryItem holds the new item
                // either way.
                editView.loadItem(galleryItem);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first. The selection is then changed only when a replacement
        // happened.
        super.onBackPressed();
        if (originalItem != null) {
            QuarorixInApp.getInstance().getController().getPicker().getSelection().replaceItem(galleryItem, originalItem);
        }
    }
}
