package com.quarorix.in.activity;

/**
 * The calendar: one picked photo a month, from the month picked before.
 */
public class CalendarListActivity extends PhotoOrderActivity {
}
