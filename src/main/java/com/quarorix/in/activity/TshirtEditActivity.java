package com.quarorix.in.activity;

/**
 * The T-shirt: the one photo printed on it.
 */
public class TshirtEditActivity extends PhotoOrderActivity {
}
