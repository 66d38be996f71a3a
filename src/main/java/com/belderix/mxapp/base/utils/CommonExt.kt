/*
 * Small helpers for screen size, vibration, copying and version strings. Display values come from
 * the system Resources, so they reflect the device rather than the app's configuration.
 */
package com.belderix.mxapp.base.utils

import android.content.Context
import android.content.res.Resources
import android.os.Parcel
import android.os.Parcelable
import android.os.VibrationEffect
import android.os.Vibrator

/** This many dp in px on the device's screen. */
fun Int.dp2px(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/**
 * The extension above and this function would both compile to dp2px(int) in the same class, so
 * this one gets another JVM name; both round to nearest through the +0.5, so 10dp at density 2.75
 * gives 28.
 */
@JvmName("dp2pxOf")
fun dp2px(dp: Int): Int = dp.dp2px()

fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels

fun getScreenHeight(): Int = Resources.getSystem().displayMetrics.heightPixels

/** A short vibration of millis ms. */
fun Context.vibrateShot(millis: Long) {
    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE))
}

/** A copy of value made through a Parcel, sharing nothing with it. */
fun <T : Parcelable> deepCopy(value: T): T {
    val parcel = Parcel.obtain()
    try {
        parcel.writeParcelable(value, 0)
        // Rewinds to the start; without this, the read would begin after the written data.
        parcel.setDataPosition(0)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        return parcel.readParcelable<T>(value.javaClass.classLoader) as T
    } finally {
        parcel.recycle()
    }
}

/** A new list with this list's items. */
fun <T> List<T>.deepCopy(): ArrayList<T> = ArrayList(this)

/**
 * Compares dotted versions part by part as numbers: 1 when target is newer than current, -1 when it is older,
 * 0 when they are the same (a missing part counts as 0, so "1.2" equals "1.2.0").
 */
fun compareVersion(current: String?, target: String?): Int {
    // Parts that are not numbers count as 0 and null counts as an empty string, so "1.2-beta"
    // reads as [1, 0]. For example, current "1.2.10" against target "1.10" first differs at the
    // second part, where 10 > 2, giving 1.
    val a = current.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
    val b = target.orEmpty().split(".").map { it.trim().toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val diff = b.getOrElse(i) { 0 }.compareTo(a.getOrElse(i) { 0 })
        if (diff != 0) return diff
    }
    return 0
}
