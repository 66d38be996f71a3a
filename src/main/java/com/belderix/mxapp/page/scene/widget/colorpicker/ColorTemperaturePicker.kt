/*
 * Draws a disc shaded from warm at the top to cool at the bottom, with a ring thumb at 80% of its
 * radius. angle is the only state: setValue and touches write it and onDraw reads it. Each touch
 * also reports the blended colour first, then the angle.
 */
package com.belderix.mxapp.page.scene.widget.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * A colour-temperature wheel: warm at the top, cool at the bottom, with a thumb. Touching it moves the thumb and tells
 * the listener the thumb's angle (radians, as atan2 on the screen gives it: -π/2 at the top) and the colour there.
 * setValue(0-100) puts the thumb on the right half, from the top (0, warm) to the bottom (100, cool).
 */
class ColorTemperaturePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface OnColorSelectedListener {
        fun onColorSelected(selectedColor: Int)
        fun onAngle(angle: Float)
    }

    var onColorSelectedListener: OnColorSelectedListener? = null

    private val warm = Color.parseColor("#F5B958")
    private val cool = Color.parseColor("#30B5FF")
    private val discPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }
    /**
     * -π/2 points straight up, so a new picker shows its thumb at the warm end.
     */
    private var angle = (-Math.PI / 2).toFloat()

    fun setValue(value: Double) {
        // Value 0 gives (0 - 50) * π / 100 = -π/2 (top), 50 gives 0 (right edge) and 100 gives π/2
        // (bottom). Nothing clamps, so 150 lands on π, the left edge. The listener is not called.
        angle = ((value - 50) * Math.PI / 100).toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f * 0.9f
        val cx = width / 2f
        val cy = height / 2f
        discPaint.shader = LinearGradient(cx, cy - radius, cx, cy + radius, warm, cool, Shader.TileMode.CLAMP)
        canvas.drawCircle(cx, cy, radius, discPaint)
        thumbPaint.strokeWidth = radius * 0.05f
        canvas.drawCircle(cx + radius * 0.8f * cos(angle), cy + radius * 0.8f * sin(angle), radius * 0.12f, thumbPaint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN || event.actionMasked == MotionEvent.ACTION_MOVE) {
            parent?.requestDisallowInterceptTouchEvent(true)
            angle = atan2(event.y - height / 2f, event.x - width / 2f)
            invalidate()
            // Only the angle counts, not the distance from the centre. sin runs from -1 at the top
            // to 1 at the bottom, so share runs from 0 (warm) to 1 (cool); a touch level with the
            // centre gives 0.5.
            val share = ((sin(angle) + 1) / 2)
            onColorSelectedListener?.onColorSelected(blend(share))
            onColorSelectedListener?.onAngle(angle)
        }
        return true
    }

    /**
     * Mixes each channel linearly and truncates it with toInt. share 0 returns warm and 1 returns
     * cool, always fully opaque.
     */
    private fun blend(share: Float): Int = Color.rgb(
        (Color.red(warm) + (Color.red(cool) - Color.red(warm)) * share).toInt(),
        (Color.green(warm) + (Color.green(cool) - Color.green(warm)) * share).toInt(),
        (Color.blue(warm) + (Color.blue(cool) - Color.blue(warm)) * share).toInt()
    )
}
