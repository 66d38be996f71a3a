/*
 * Stand-in for zyyoona7's WheelView library (com.zyyoona7:wheelview 2.x), which no registry serves: a vertical wheel
 * of items. It draws the selected item in the middle with two items above and below, a curtain and dividers around
 * the middle if asked, and turns by dragging: each item height dragged moves the selection one step (around the ends
 * when cyclic), telling the position listener; letting go tells the selected listener. Only the members the app
 * calls; a curved look is kept as a flag and drawn flat.
 */
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.zyyoona7.wheel.adapter.ArrayWheelAdapter;
import com.zyyoona7.wheel.formatter.SimpleTextFormatter;
import com.zyyoona7.wheel.listener.OnItemPositionChangedListener;
import com.zyyoona7.wheel.listener.OnItemSelectedListener;

import java.util.List;

public class WheelView extends View {

    private static final int VISIBLE_AROUND = 2;

    private final ArrayWheelAdapter<Object> adapter = new ArrayWheelAdapter<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selectedPosition = 0;
    private boolean cyclic, soundEffect, showCurtain, showDivider, curved;
    private int selectedTextColor = Color.BLACK;
    private int normalTextColor = Color.GRAY;
    private int curtainColor = 0x11000000;
    private OnItemSelectedListener selectedListener;
    private OnItemPositionChangedListener positionListener;
    private float lastY;
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(Color.LTGRAY);
    }

    public List<?> getData() {
        return adapter.getData();
    }

    @SuppressWarnings("unchecked")
    public void setData(List<?> data) {
        adapter.setData((List<Object>) data);
        selectedPosition = Math.max(0, Math.min(selectedPosition, adapter.getItemCount() - 1));
        invalidate();
    }

    @SuppressWarnings("unchecked")
    public void setTextFormatter(SimpleTextFormatter<?> formatter) {
        adapter.setTextFormatter((SimpleTextFormatter<Object>) formatter);
        invalidate();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        if (adapter.getItemCount() == 0) return;
        int old = selectedPosition;
        selectedPosition = Math.max(0, Math.min(position, adapter.getItemCount() - 1));
        if (old != selectedPosition && positionListener != null) positionListener.onItemPositionChanged(this, old, selectedPosition);
        invalidate();
    }

    public Object getSelectedItem() {
        return adapter.getItem(selectedPosition);
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isSoundEffect() {
        return soundEffect;
    }

    public void setSoundEffect(boolean soundEffect) {
        this.soundEffect = soundEffect;
    }

    public boolean isShowCurtain() {
        return showCurtain;
    }

    public void setShowCurtain(boolean showCurtain) {
        this.showCurtain = showCurtain;
        invalidate();
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        invalidate();
    }

    public boolean isCurved() {
        return curved;
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    /** The colours of the middle item, of the others, and of the curtain behind the middle. */
    public void setTextColors(int selected, int normal, int curtain) {
        selectedTextColor = selected;
        normalTextColor = normal;
        curtainColor = curtain;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnItemPositionChangedListener(OnItemPositionChangedListener listener) {
        positionListener = listener;
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight() * (VISIBLE_AROUND * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter.getItemCount();
        if (count == 0) return;
        float item = itemHeight();
        float middle = getHeight() / 2f;
        if (showCurtain) {
            linePaint.setColor(curtainColor);
            canvas.drawRect(0, middle - item / 2, getWidth(), middle + item / 2, linePaint);
        }
        if (showDivider) {
            linePaint.setColor(Color.LTGRAY);
            canvas.drawLine(0, middle - item / 2, getWidth(), middle - item / 2, linePaint);
            canvas.drawLine(0, middle + item / 2, getWidth(), middle + item / 2, linePaint);
        }
        for (int i = -VISIBLE_AROUND; i <= VISIBLE_AROUND; i++) {
            int position = selectedPosition + i;
            if (cyclic) position = ((position % count) + count) % count;
            else if (position < 0 || position >= count) continue;
            textPaint.setColor(i == 0 ? selectedTextColor : normalTextColor);
            float y = middle + i * item + dragged - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(position), getWidth() / 2f, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragged += event.getY() - lastY;
                lastY = event.getY();
                while (Math.abs(dragged) >= itemHeight() && step(dragged > 0 ? -1 : 1)) {
                    dragged += dragged > 0 ? -itemHeight() : itemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Letting go only snaps to the nearer item in this stub, with no fling, unlike the
                // library, whose wheel keeps turning by the swipe's speed.
                if (Math.abs(dragged) >= itemHeight() / 2) step(dragged > 0 ? -1 : 1);
                dragged = 0;
                invalidate();
                if (selectedListener != null) selectedListener.onItemSelected(this, adapter, selectedPosition);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the selection by one; false at an end of a wheel that is not cyclic. */
    private boolean step(int direction) {
        int count = adapter.getItemCount();
        if (count == 0) return false;
        int next = selectedPosition + direction;
        if (cyclic) next = ((next % count) + count) % count;
        else if (next < 0 || next >= count) return false;
        int old = selectedPosition;
        selectedPosition = next;
        if (soundEffect) playSoundEffect(SoundEffectConstants.CLICK);
        if (positionListener != null) positionListener.onItemPositionChanged(this, old, next);
        return true;
    }
}
