/*
 * A WheelView whose three text colours are resolved from resources in its constructor, so scene
 * pages get the same look without setting colours in each layout.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.R
import com.zyyoona7.wheel.WheelView

/** The scene pages' wheel: the middle item in the app colour, the others in the plain text colour. */
class CustomizeWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WheelView(context, attrs) {

    init {
        // Read once at construction, so a later change to AppConfigManager.appColorRes does not
        // recolour a wheel that already exists.
        val appColor = ContextCompat.getColor(context, AppConfigManager.appColorRes)
        setTextColors(
            appColor, ContextCompat.getColor(context, R.color.global_ordinary_text_color),
            ContextCompat.getColor(context, R.color.global_background_color)
        )
    }
}
