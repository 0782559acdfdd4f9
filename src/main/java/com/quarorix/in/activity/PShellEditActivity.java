package com.quarorix.in.activity;

/**
 * The phone shell: the one photo printed on the chosen model.
 */
public class PShellEditActivity extends PhotoOrderActivity {
}
