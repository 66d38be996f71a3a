/*
 * Stand-in for zyyoona7's WheelView library (not served): a wheel's items and the text shown for each. See
 * WheelView.java.
 */
package com.zyyoona7.wheel.adapter;

import com.zyyoona7.wheel.formatter.SimpleTextFormatter;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> {

    private List<T> data = new ArrayList<>();
    private SimpleTextFormatter<T> formatter;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<>() : data;
    }

    public void setTextFormatter(SimpleTextFormatter<T> formatter) {
        this.formatter = formatter;
    }

    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.isEmpty() ? null : data.get(position);
    }

    public String getItemText(int position) {
        T item = getItem(position);
        if (formatter != null) return formatter.formatText(item);
        return item == null ? "" : item.toString();
    }
}
