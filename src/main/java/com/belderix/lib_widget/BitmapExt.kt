/*
 * Extension helpers turn a Drawable into a Bitmap and resize or rotate Bitmaps, returning null
 * when the receiver is null. The scaling helpers crop the top-left square whose side is the
 * shorter dimension, then scale that square so its side equals the widget width.
 */
package com.belderix.lib_widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Drawable to Bitmap
 */
fun Drawable?.getBitmapFromDrawable(): Bitmap? {
    return if (this == null) {
        null
    } else if (this is BitmapDrawable) {
        this.bitmap

    } else {
        var bitmap: Bitmap? = null
        try {
            // The shorter intrinsic side makes the result square, so a 100x60 drawable is squeezed
            // into 60x60. A drawable with no intrinsic size reports -1, which makes createBitmap
            // throw; the catch then returns null.
            val min = Math.min(intrinsicWidth, intrinsicHeight)
            bitmap = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            setBounds(0, 0, min, min)
            draw(canvas)
        } catch (ex: Exception) {
            ex.printStackTrace()
            bitmap = null
        }
        bitmap
    }
}

/**
 * Scale Bitmap
 */
fun Bitmap?.scaleBitmap(widgetWidth: Float): Bitmap? {
    return if (this == null) {
        null
    } else {
        val min = Math.min(width, height)
        val matrix = Matrix()
        // For a 200x300 bitmap and widgetWidth 100, min is 200 and the factor is 0.5, so the
        // top-left 200x200 region becomes 100x100.
        val newSize = widgetWidth / min
        matrix.postScale(newSize, newSize)
        Bitmap.createBitmap(this, 0, 0, min, min, matrix, true)
    }
}

/**
 * Rotate Bitmap
 */
fun Bitmap?.rotateBitmap(angle: Float): Bitmap? {
    if (this == null) return null
    val m = Matrix()
    m.postRotate(angle)
    // With rotation alone the full bitmap is kept, and the output grows to fit the rotated bounds;
    // at 90 degrees width and height swap.
    return Bitmap.createBitmap(this, 0, 0, width, height, m, true)
}

/**
 * Scale and rotate bitmap
 */
fun Bitmap?.scaleAndRotateBitmap(widgetWidth: Float, angle: Float): Bitmap? {
    return if (this == null) {
        null
    } else {
        val min = Math.min(width, height)
        val matrix = Matrix()
        val newSize = widgetWidth / min
        matrix.postScale(newSize, newSize)
        // Rotation is applied after scaling, so it turns the already resized square.
        matrix.postRotate(angle)
        Bitmap.createBitmap(this, 0, 0, min, min, matrix, true)
    }
}
