/*
 * Callback that WheelView.setCurrentItem calls with the previous and the new index.
 */
package com.quarorix.in.view.pickview;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
