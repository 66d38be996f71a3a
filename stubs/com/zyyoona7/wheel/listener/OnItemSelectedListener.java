/*
 * Stand-in for zyyoona7's WheelView library (not served): told the item a wheel stopped on. See WheelView.java.
 */
package com.zyyoona7.wheel.listener;

import com.zyyoona7.wheel.WheelView;
import com.zyyoona7.wheel.adapter.ArrayWheelAdapter;

public interface OnItemSelectedListener {

    void onItemSelected(WheelView wheelView, ArrayWheelAdapter<?> adapter, int position);
}
