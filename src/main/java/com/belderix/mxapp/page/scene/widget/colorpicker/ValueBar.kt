/*
 * init runs after AppCompatSeekBar has applied attrs, so the max of 100 always wins over one set
 * in the layout.
 */
package com.belderix.mxapp.page.scene.widget.colorpicker

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/** The value (brightness) of a colour, 0-100, as a bar. */
class ValueBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatSeekBar(context, attrs) {

    init {
        max = 100
    }
}
