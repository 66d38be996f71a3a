/*
 * A text view fixed to one line, with a marquee that repeats without end (-1).
 */
package com.belderix.mxapp.base.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** One line of text that scrolls when it is too long to fit. */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /**
     * TextView runs a marquee only while it is focused or selected, hence the isFocused override
     * below.
     */
    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.MARQUEE
        marqueeRepeatLimit = -1
    }

    /** Scrolls without focus. */
    override fun isFocused(): Boolean = true
}
