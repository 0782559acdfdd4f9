/*
 * Reads a ViewHolder class's layout resource by reflection, from the class's own annotations only.
 */
package com.netease.gacha.common.view.recycleview;

/**
 * Finds the layout a ViewHolder class is bound to, from its own @LayoutId or @ItemLayout
 * (neither is inherited). Throws NullPointerException when the class has neither, as reading the
 * missing annotation did.
 */
public class LayoutIdReader {

    public static int layoutOf(Class<?> cls) {
        LayoutId layoutId = cls.getAnnotation(LayoutId.class);
        // When a class carries both annotations, @LayoutId wins.
        if (layoutId != null) {
            return layoutId.layoutId();
        }
        ItemLayout itemLayout = cls.getAnnotation(ItemLayout.class);
        // Example: @ItemLayout(5) gives 5, and @ItemLayout(value = 5, layoutId = 7) gives 7. If
        // both elements are zero, the result is 0.
        return itemLayout.layoutId() != 0 ? itemLayout.layoutId() : itemLayout.value();
    }
}
