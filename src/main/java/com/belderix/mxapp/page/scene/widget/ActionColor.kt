/*
 * Keeps the colour in the hsv map, which starts at hue 0 with full saturation and value. Every
 * control writes one key through set(), which redraws all controls via show() and copies the map
 * into the property. setProperty loads the three keys from a map value and selects the row. The
 * state toggle selects or deselects the row, which shows or hides the colour controls. Outside
 * code selects, deselects or locks the row through updateValueState.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.LayoutActionColorBinding
import com.belderix.mxapp.scene.util.formatDouble

/**
 * The action row for a colour (HSVColor): a hue wheel, saturation and value bars, and red, green and blue at one
 * tap. Its value is {"Hue": 0-360, "Saturation": 0-100, "Value": 0-100}; the row reports its property only while
 * selected, and a change made by the user tells the state listener 1.
 */
class ActionColor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), IDeviceActionView {

    private val binding = LayoutActionColorBinding.inflate(LayoutInflater.from(context), this, true)
    private val selectDrawable: GradientDrawable by lazy { createSelectDrawable(this) }
    private val unSelectDrawable: GradientDrawable by lazy { ActionColorUnSelectDrawable(this)() }
    private var propertyBean: PropertyBean? = null
    private var stateChangedListener: ((Int) -> Unit)? = null
    /**
     * Only these three keys are read from or written to a property value. Other keys in an
     * incoming map are ignored.
     */
    private val hsv = hashMapOf("Hue" to 0.0, "Saturation" to 100.0, "Value" to 100.0)

    init {
        binding.valueState.background = unSelectDrawable
        binding.red.background = generateShape(Color.RED, 16)
        binding.green.background = generateShape(Color.GREEN, 16)
        binding.blue.background = generateShape(Color.BLUE, 16)
        // A swatch sets only the hue; saturation and value keep their current settings, so red at
        // 40% saturation stays pale.
        binding.red.setOnClickListener { set("Hue", 0.0) }
        binding.green.setOnClickListener { set("Hue", 120.0) }
        binding.blue.setOnClickListener { set("Hue", 240.0) }
        binding.color.onHueChanged = { set("Hue", it.toDouble()) }
        binding.saturationBar.setOnSeekBarChangeListener(bar("Saturation"))
        binding.valueBar.setOnSeekBarChangeListener(bar("Value"))
        binding.flState.setOnClickListener {
            // Deselecting is silent: the listener only hears when the row becomes selected.
            it.isSelected = !it.isSelected
            updateValueState(it.isSelected)
            if (it.isSelected) stateChangedListener?.invoke(1)
        }
    }

    fun setStateChangedListener(listener: (Int) -> Unit) {
        stateChangedListener = listener
    }

    private fun bar(key: String) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // show() also sets the bars' progress; the fromUser check stops that from calling
            // set() again in a loop.
            if (fromUser) set(key, progress.toDouble())
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    private fun set(key: String, value: Double) {
        hsv[key] = value
        show()
        // Reports 1 for every change, whichever key moved.
        stateChangedListener?.invoke(1)
    }

    private fun show() {
        binding.color.hue = hsv.getValue("Hue").toFloat()
        binding.saturationBar.progress = hsv.getValue("Saturation").toInt()
        binding.valueBar.progress = hsv.getValue("Value").toInt()
        binding.tvSaturation.text = "${hsv.getValue("Saturation").toInt()}%"
        binding.tvValue.text = "${hsv.getValue("Value").toInt()}%"
        // A new map each time, so the bean's value is never the live hsv map.
        propertyBean?.value = HashMap(hsv)
    }

    override fun setProperty(bean: PropertyBean) {
        propertyBean = bean
        binding.identifer.text = bean.name
        (bean.value as? Map<*, *>)?.let { value ->
            hsv.keys.forEach { key -> value[key]?.let { hsv[key] = formatDouble(it) } }
            // Only a map value selects the row. Without one, the row keeps its current selection
            // and shows the current hsv values, and any missing key keeps its previous value.
            updateValueState(true)
        }
        show()
    }

    /**
     * Null while the row is unselected, so callers get nothing for an unselected row.
     */
    override val property: PropertyBean?
        get() = if (binding.valueState.isSelected) propertyBean else null

    override fun updateValueState(selected: Boolean?, disableClick: Boolean) {
        // Null leaves the selection as it is and only applies disableClick.
        selected?.let {
            binding.valueState.isSelected = it
            binding.flState.isSelected = it
            binding.valueState.background = if (it) selectDrawable else unSelectDrawable
            binding.identifer.setTextColor(
                if (it) ContextCompat.getColor(context, AppConfigManager.appColorRes)
                else context.getColor(R.color.global_primary_text_color)
            )
            // The colour controls show only while the row is selected.
            binding.layoutColor.visibility = if (it) VISIBLE else GONE
        }
        // disableClick locks the toggle but not the colour controls.
        binding.flState.isEnabled = !disableClick
    }
}
