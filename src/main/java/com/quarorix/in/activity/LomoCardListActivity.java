package com.quarorix.in.activity;

/**
 * Lomo cards and six-in-one prints: the picked photos, one card each.
 */
public class LomoCardListActivity extends PhotoOrderActivity {
}
