/*
 * Acts as a zero-argument function, so callers invoke it to get the unselected background, and
 * each call runs generateShape again.
 */
package com.belderix.mxapp.page.scene.widget

import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R

// Builds the rounded background used for an unselected colour item.
internal class ActionColorUnSelectDrawable(private val actionColor: ActionColor) :
    () -> GradientDrawable {

    /**
     * The divider colour is looked up from the ActionColor's context on every call rather than
     * being cached.
     */
    override fun invoke() = generateShape(
        ContextCompat.getColor(actionColor.context, R.color.global_dividers_color),
        10
    )
}
