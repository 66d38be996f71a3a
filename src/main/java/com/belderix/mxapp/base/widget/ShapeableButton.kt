/*
 * Styles a text view as a button by drawing one GradientDrawable with 22dp corners behind it, and
 * the two setters reshape that same drawable in place: a solid fill, or a 1dp outline on a
 * transparent fill.
 */
package com.belderix.mxapp.base.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.belderix.mxapp.base.R
import com.belderix.mxapp.base.utils.dp2px

/** A rounded button: filled with the app's colour, or outlined (setBtnStokeColor). */
class ShapeableButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val shape = GradientDrawable().apply { cornerRadius = 22.dp2px().toFloat() }

    init {
        gravity = Gravity.CENTER
        // shape is declared above init, so it already exists when this runs; if it were declared
        // below init, it would still be null here.
        setBtnBackgroundColor(ContextCompat.getColor(context, R.color.global_main_color))
        // The secondary background colour is used for the text only when the layout sets no
        // android:textColor, so a colour set in the layout wins.
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
            setTextColor(ContextCompat.getColor(context, R.color.global_background_second))
        }
    }

    fun setBtnBackgroundColor(color: Int) {
        shape.setColor(color)
        // A zero-width stroke clears any outline that an earlier setBtnStokeColor call left on the
        // shared drawable.
        shape.setStroke(0, color)
        background = shape
    }

    /** An outline of color on no fill, with text of the same colour. */
    fun setBtnStokeColor(color: Int) {
        // Colour 0 is fully transparent, so only the stroke shows.
        shape.setColor(0)
        shape.setStroke(1.dp2px(), color)
        background = shape
        setTextColor(color)
    }
}
