/*
 * Narrows the parent's options to exactly the keys "1" and "0", in that order, so on comes first.
 * Other specs entries are dropped, and a missing label falls back to the app's on and off strings.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.util.AttributeSet
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.page.scene.R

/**
 * An action row for an on/off property: off (0) and on (1), labelled by the property's specs when it names them.
 * Choosing a value tells the state listener 0 or 1.
 */
class ActionSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ActionEnum(context, attrs) {

    override fun options(bean: PropertyBean): Map<String, String> {
        val specs = super.options(bean)
        return linkedMapOf(
            "1" to (specs["1"] ?: context.getString(R.string.mx_on)),
            "0" to (specs["0"] ?: context.getString(R.string.mx_off))
        )
    }
}
