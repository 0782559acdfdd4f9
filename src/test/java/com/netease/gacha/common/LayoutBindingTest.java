/*
 * Checks LayoutIdReader.layoutOf against three holder classes, one for each annotation form:
 * LayoutId's layoutId, ItemLayout's value and ItemLayout's layoutId. Each form carries a different
 * number, so a mix-up between forms would show. A class with neither annotation is expected to
 * throw NullPointerException rather than return a default.
 */
package com.netease.gacha.common;

import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.LayoutIdReader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The list adapters find a row's layout on its holder class, whichever of the two annotations
 * (and of ItemLayout's two members) the holder uses.
 */
public class LayoutBindingTest {

    @LayoutId(layoutId = 11)
    static class ByLayoutId {
    }

    @ItemLayout(22)
    static class ByItemLayoutValue {
    }

    @ItemLayout(layoutId = 33)
    static class ByItemLayoutId {
    }

    @Test
    public void everyAnnotationFormNamesTheLayout() {
        assertEquals(11, LayoutIdReader.layoutOf(ByLayoutId.class));
        assertEquals(22, LayoutIdReader.layoutOf(ByItemLayoutValue.class));
        assertEquals(33, LayoutIdReader.layoutOf(ByItemLayoutId.class));
    }

    @Test(expected = NullPointerException.class)
    public void aHolderWithoutAnnotationFails() {
        // Object carries neither annotation. The failure is pinned to NullPointerException, so
        // returning a default or throwing another exception would fail this test.
        LayoutIdReader.layoutOf(Object.class);
    }
}
