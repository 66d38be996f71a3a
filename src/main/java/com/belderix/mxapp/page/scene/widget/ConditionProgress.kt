/*
 * The bar's progress runs from 0 to max − min, and value adds min back, so the bar can show a
 * range that doesn't start at 0. setProperty reads min, max and unit from the specs map before
 * moving the bar. compare() marks one of the three comparison buttons and stores it in
 * compareType, which callers read along with value. The value text follows every progress change,
 * whether it comes from the user or from code.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.scene.consts.SceneConstants
import com.belderix.mxapp.scene.util.formatInt

/**
 * A number condition: the comparison (less than, equal to, greater than) and the value on a bar between the
 * property's specs min and max, with its unit.
 */
class ConditionProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val compares = LinearLayout(context)
    private val valueView = TextView(context)
    private val bar = SeekBar(context)
    private var min = 0
    private var unit = ""

    var compareType: String = SceneConstants.COMPARE_TYPE_EQUAL
        private set

    /**
     * With min 16 and max 30 the bar runs from 0 to 14, and progress 4 is value 20.
     */
    val value: Int get() = bar.progress + min

    init {
        orientation = VERTICAL
        listOf(SceneConstants.COMPARE_TYPE_LESS_THAN, SceneConstants.COMPARE_TYPE_EQUAL, SceneConstants.COMPARE_TYPE_GREATER_THAN)
            .forEach { type ->
                compares.addView(TextView(context).apply {
                    // The buttons show the comparison constant itself as their text.
                    text = type
                    tag = type
                    gravity = Gravity.CENTER
                    setPadding(0, dp2px(8), 0, dp2px(8))
                    setOnClickListener { compare(type) }
                }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            }
        addView(compares)
        valueView.gravity = Gravity.CENTER
        addView(valueView)
        addView(bar)
        bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Runs for changes made in code as well, so setValue also refreshes the text.
                valueView.text = "$value $unit"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    fun setProperty(bean: PropertyBean) {
        val specs = bean.dataType?.specs as? Map<*, *>
        min = formatInt(specs?.get("min"))
        // Raised to min so the bar's max is never negative.
        val max = formatInt(specs?.get("max")).coerceAtLeast(min)
        unit = specs?.get("unit")?.toString().orEmpty()
        // Max is set before progress so the new progress isn't cut to the old max.
        bar.max = max - min
        // A value below min starts the bar at min. A value above max is cut to max by the SeekBar.
        bar.progress = (formatInt(bean.value).takeIf { it >= min } ?: min) - min
        // Set here as well because setting the same progress again may not call the listener.
        valueView.text = "$value $unit"
        // A property without a comparison starts as equal.
        compare(bean.compare_type ?: SceneConstants.COMPARE_TYPE_EQUAL)
    }

    /** Sets the value as the user would; it is kept within min and max. */
    fun setValue(value: Int) {
        // Below min the progress goes negative and the SeekBar holds it at 0, which is min.
        bar.progress = value - min
    }

    /**
     * Public so a caller can set the comparison without a property. A type that matches no button
     * selects none, but is still stored.
     */
    fun compare(type: String) {
        compareType = type
        val appColor = ContextCompat.getColor(context, AppConfigManager.appColorRes)
        for (i in 0 until compares.childCount) {
            val view = compares.getChildAt(i) as TextView
            view.isSelected = view.tag == type
            view.background = if (view.isSelected) createSelectDrawable(view) else createUnSelectDrawable(view)
            view.setTextColor(if (view.isSelected) appColor else context.getColor(R.color.global_primary_text_color))
        }
    }
}
