package com.quarorix.in.activity;

/**
 * The SDK's entry screen, opened by QuarorixInSDK.startQuarorixInAPP: the print home, that is the
 * product list.
 */
public class QuarorixInEntryActivity extends HomeProductListActivity {
}
