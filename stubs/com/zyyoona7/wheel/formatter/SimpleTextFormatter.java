/*
 * Stand-in for zyyoona7's WheelView library (com.zyyoona7:wheelview, not served): the text a wheel shows for an
 * item. See WheelView.java.
 */
package com.zyyoona7.wheel.formatter;

public abstract class SimpleTextFormatter<T> {

    public abstract String formatText(T item);
}
