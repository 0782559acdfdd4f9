/*
 * Orders the edited phone shell: it adds the model's attribute group and label to the base order
 * parameters, and it prints the editor's composite file instead of the cropped or original photo.
 */
package com.quarorix.in.activity;

import com.quarorix.in.entity.QuarorixGalleryItem;

import java.util.Map;

/**
 * The phone shell's order step: the edited shell for the chosen model, whose attribute group
 * ("attrGroupIds") and name ("label") go with the order.
 */
public class PShellOrderActivity extends PhotoOrderActivity {

    @Override
    protected void addOrderParams(Map<String, String> params) {
        super.addOrderParams(params);
        // Without the extra the group is sent as 0, and the label is added only when it is
        // present.
        params.put("attrGroupIds", String.valueOf(getIntent().getIntExtra("attrGroupIds", 0)));
        if (getIntent().getStringExtra("label") != null) {
            params.put("label", getIntent().getStringExtra("label"));
        }
    }

    /**
     * The case as the user placed the photo in it: the editor's composite, not the scaled photo.
     */
    @Override
    protected String printFile(QuarorixGalleryItem item) {
        // Unlike the base, this does not fall back to the original photo.
        return item.getLomoPath() + ".edit";
    }
}
