/*
 * Stand-in for zyyoona7's WheelView library (not served): told each item the wheel passes while it turns. See
 * WheelView.java.
 */
package com.zyyoona7.wheel.listener;

import com.zyyoona7.wheel.WheelView;

public interface OnItemPositionChangedListener {

    void onItemPositionChanged(WheelView wheelView, int oldPosition, int newPosition);
}
