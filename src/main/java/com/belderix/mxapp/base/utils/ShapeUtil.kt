/*
 * Builds GradientDrawable backgrounds: filled rectangles with one radius or a radius per corner,
 * and rounded outlines, all sizes in px. The Int extension is renamed on the JVM because it would
 * otherwise share a signature with the two-Int generateShape.
 */
package com.belderix.mxapp.base.utils

import android.graphics.drawable.GradientDrawable

/** A radius for each corner, in px, clockwise from the top left. */
data class ShapeRadius(val topLeft: Int, val topRight: Int, val bottomRight: Int, val bottomLeft: Int)

/** A filled rectangle of color with rounded corners (radius in px). */
fun generateShape(color: Int, cornerRadius: Int): GradientDrawable = GradientDrawable().apply {
    setColor(color)
    this.cornerRadius = cornerRadius.toFloat()
}

/** A filled rectangle of color with a radius of its own for each corner. */
fun generateShape(color: Int, radius: ShapeRadius): GradientDrawable = GradientDrawable().apply {
    setColor(color)
    // cornerRadii takes an x and a y radius for each corner, in the order top-left, top-right,
    // bottom-right, bottom-left, so each value appears twice to keep the corners circular.
    cornerRadii = floatArrayOf(
        radius.topLeft.toFloat(), radius.topLeft.toFloat(), radius.topRight.toFloat(), radius.topRight.toFloat(),
        radius.bottomRight.toFloat(), radius.bottomRight.toFloat(), radius.bottomLeft.toFloat(), radius.bottomLeft.toFloat()
    )
}

/** This color as a filled rectangle with rounded corners. */
@JvmName("colorShape")
fun Int.generateShape(cornerRadius: Int): GradientDrawable = generateShape(this, cornerRadius)

/** An outline of color, storkeWidth px wide, with rounded corners (radius in px) and no fill. */
fun generateStoke(storkeWidth: Int, color: Int, cornerRadius: Int): GradientDrawable = GradientDrawable().apply {
    setStroke(storkeWidth, color)
    this.cornerRadius = cornerRadius.toFloat()
}
