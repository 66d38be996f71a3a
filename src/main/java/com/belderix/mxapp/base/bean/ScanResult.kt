package com.belderix.mxapp.base.bean

import android.graphics.Bitmap
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A scanned code: its text, the picture it was read from, its kind and form, and its raw bytes. */
@Parcelize
data class ScanResult(
    val originValue: String?,
    val originalBitmap: Bitmap?,
    val scanType: Int,
    val scanTypeForm: Int,
    val showResult: String?,
    val zoomValue: Double,
    val originValueByte: ByteArray?
) : Parcelable
