/*
 * Draws a hue ring with a thumb and turns touches into hues by their angle around the centre. hue
 * is the only state: touches write it, its setter wraps the value and redraws, and onDraw reads
 * it.
 */
package com.belderix.mxapp.page.scene.widget.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A hue wheel: a ring of every hue with a thumb on the chosen one. Touching the ring moves the thumb there and tells
 * onHueChanged the hue (0-360).
 */
class ColorPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Fires on each down or move with the hue already wrapped; setting hue from code never fires
     * it.
     */
    var onHueChanged: ((Float) -> Unit)? = null

    var hue: Float = 0f
        set(value) {
            // Wraps any value into 0 until 360: -90 becomes (-90 % 360 + 360) % 360 = 270, and 360
            // becomes 0.
            field = (value % 360 + 360) % 360
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f * 0.8f
        val cx = width / 2f
        val cy = height / 2f
        ringPaint.strokeWidth = radius * 0.25f
        // SweepGradient starts on the positive x axis and turns clockwise on screen, the same way
        // the thumb angle and atan2 run, so the thumb always sits over its own hue.
        ringPaint.shader = SweepGradient(cx, cy, IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }, null)
        canvas.drawCircle(cx, cy, radius, ringPaint)
        val angle = Math.toRadians(hue.toDouble())
        thumbPaint.color = Color.HSVToColor(floatArrayOf(hue, 1f, 1f))
        canvas.drawCircle(cx + radius * cos(angle).toFloat(), cy + radius * sin(angle).toFloat(), radius * 0.15f, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            parent?.requestDisallowInterceptTouchEvent(true)
            // With y growing downward, atan2 gives -180 to 180 degrees; a touch straight above the
            // centre yields -90, which the setter stores as 270.
            hue = Math.toDegrees(atan2(event.y - height / 2f, event.x - width / 2f).toDouble()).toFloat()
            onHueChanged?.invoke(hue)
        }
        return true
    }
}
