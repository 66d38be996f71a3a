package com.belderix.lib_widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/** The app's on/off switch: a click flips isChecked, then reaches the click listener. */
class CustomizeSwitchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs)
