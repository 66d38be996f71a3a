/*
 * setProperty rebuilds one button per entry of options() and picks the key whose formatInt matches
 * the property's value. choose() is the one place that sets the chosen key, writes its formatInt
 * (or null) into the property, and recolours the buttons and the name. Subclasses change only
 * options(), as ActionSwitch does. The state listener hears the chosen key's number only for a
 * choice made by a tap, never for a clear or a choice made in code.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.scene.util.formatInt

/**
 * An action row for a property with a few values (an enum's specs, {"0": "low", "1": "high"}): the property's name
 * and one button per value. Tapping a value chooses it, tapping it again clears the row; the row reports its
 * property only while a value is chosen.
 */
open class ActionEnum @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), IDeviceActionView {

    private val nameView = TextView(context)
    private val optionsView = LinearLayout(context)
    private var propertyBean: PropertyBean? = null
    private var chosen: String? = null
    private var stateChangedListener: ((Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        nameView.setTextColor(ContextCompat.getColor(context, R.color.global_primary_text_color))
        addView(nameView)
        addView(optionsView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp2px(8)
        })
    }

    fun setStateChangedListener(listener: (Int) -> Unit) {
        stateChangedListener = listener
    }

    /** The values to offer, key to label. */
    protected open fun options(bean: PropertyBean): Map<String, String> =
        (bean.dataType?.specs as? Map<*, *>)?.entries?.associate { it.key.toString() to it.value.toString() }.orEmpty()

    override fun setProperty(bean: PropertyBean) {
        propertyBean = bean
        // Falls back to the identifier when the property has no name.
        nameView.text = bean.name ?: bean.identifier
        // Cleared because setProperty can be called again for another property.
        optionsView.removeAllViews()
        options(bean).forEach { (key, label) ->
            optionsView.addView(TextView(context).apply {
                text = label
                tag = key
                gravity = Gravity.CENTER
                setPadding(0, dp2px(8), 0, dp2px(8))
                // Tapping the chosen button passes null, which clears the row.
                setOnClickListener { choose(if (chosen == key) null else key, true) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginEnd = dp2px(8) })
        }
        // Both sides go through formatInt, since keys are strings and the value may not be. No
        // match, or a null value, leaves the row cleared.
        choose(bean.value?.let { value -> options(bean).keys.firstOrNull { formatInt(it) == formatInt(value) } }, false)
    }

    private fun choose(key: String?, byUser: Boolean) {
        chosen = key
        // The property holds the number, not the key string. A clear writes null.
        propertyBean?.value = key?.let { formatInt(it) }
        val appColor = ContextCompat.getColor(context, AppConfigManager.appColorRes)
        val plainColor = ContextCompat.getColor(context, R.color.global_primary_text_color)
        for (i in 0 until optionsView.childCount) {
            val option = optionsView.getChildAt(i) as TextView
            // Buttons are matched by their tag, which holds the key.
            option.isSelected = option.tag == key
            option.background = if (option.isSelected) createSelectDrawable(option) else createUnSelectDrawable(option)
            option.setTextColor(if (option.isSelected) appColor else plainColor)
        }
        nameView.setTextColor(if (key != null) appColor else plainColor)
        if (byUser && key != null) stateChangedListener?.invoke(formatInt(key))
    }

    override val property: PropertyBean?
        get() = if (chosen != null) propertyBean else null

    override fun updateValueState(selected: Boolean?, disableClick: Boolean) {
        // Only deselecting changes the choice; true and null leave it as it is, and none of these
        // calls the listener.
        if (selected == false) choose(null, false)
        // Locks every button, so a disabled row can be neither chosen nor cleared.
        for (i in 0 until optionsView.childCount) optionsView.getChildAt(i).isEnabled = !disableClick
    }
}
