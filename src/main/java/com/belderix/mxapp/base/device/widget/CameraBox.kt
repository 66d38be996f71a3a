/*
 * Draws a green box that the user drags within the view. A down inside it starts the drag, each
 * move shifts and redraws it, and the lift reports its edges to the watchers. A resize puts it
 * back in the middle.
 */
package com.belderix.mxapp.base.device.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * The box over the camera's picture that marks where the camera looks for its target. The user drags it; when the
 * finger lifts, every watcher gets the box's edges (left, top, right, bottom) in this view's pixels.
 */
class CameraBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val box = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GREEN
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val watchers = mutableListOf<(Int, Int, Int, Int) -> Unit>()
    private var lastX = 0f
    private var lastY = 0f
    private var dragging = false

    fun addWatcher(watcher: (left: Int, top: Int, right: Int, bottom: Int) -> Unit) {
        watchers.add(watcher)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The box takes the middle half of each side, so an 800×600 view gives 200,150 to 600,450.
        box.set(w / 4f, h / 4f, w * 3 / 4f, h * 3 / 4f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(box, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A down outside the box starts no drag, and the rest of that gesture goes to
                // View's own handling.
                dragging = box.contains(event.x, event.y)
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> if (dragging) {
                // The move is clamped so no edge leaves the view. With left 200, right 600 and
                // width 800, a 300 px move right shifts only 200, and the excess is dropped
                // because lastX still follows the finger.
                val dx = (event.x - lastX).coerceIn(-box.left, width - box.right)
                val dy = (event.y - lastY).coerceIn(-box.top, height - box.bottom)
                box.offset(dx, dy)
                lastX = event.x
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP -> if (dragging) {
                dragging = false
                // The edges are cut to whole pixels by toInt.
                watchers.forEach { it(box.left.toInt(), box.top.toInt(), box.right.toInt(), box.bottom.toInt()) }
            }
        }
        return dragging || super.onTouchEvent(event)
    }
}
