/*
 * A settings row that lets the user switch a numeric device property on and pick its value with a
 * SeekBar. setProperty reads unit, min and max from the bean's specs map, sets up the bar, and
 * selects the row when the bean already holds a value. Dragging the bar writes the progress
 * straight back into that same bean. Tapping flState toggles selection, which shows or hides the
 * bar, while property exposes the bean only while the row is selected.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.LayoutActionProgressV2Binding
import com.belderix.mxapp.scene.util.formatInt

class ActionProgress @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), IDeviceActionView {

    /**
     * Called with 1 only when a tap turns the row on; turning it off never notifies.
     */
    private var stateChangedListener: ((Int) -> Unit)? = null

    fun setStateChangedListener(listener: (Int) -> Unit) {
        stateChangedListener = listener
    }

    private val binding: LayoutActionProgressV2Binding =
        LayoutActionProgressV2Binding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    private var propertyBean: PropertyBean? = null
    private var unit = ""
    /**
     * The bar and name are set only when specs holds both max and min; otherwise only the bean and
     * unit are stored.
     */
    override fun setProperty(bean: PropertyBean) {
        propertyBean = bean
        val specs = bean.dataType?.specs as? Map<*, *>
        specs?.run { if (containsKey("unit")) unit = specs["unit"].toString() }
        if (specs != null && specs.containsKey("max") && specs.containsKey("min")) {
            // Bounds are parsed through Double so decimal strings work, e.g. "100.0" becomes 100.
            val max = specs["max"].toString().toDouble().toInt()
            progressMin = specs["min"].toString().toDouble().toInt()
            val value = formatInt(bean.value)
            // When formatInt gives -1 the bar starts at max and the selection state is left
            // untouched; any other value is shown and the row is selected.
            if (value == -1) {
                setProgressMax(max, max)
            } else {
                setProgressMax(max, value)
                updateValueState(true)
            }
            binding.propertyName.text = bean.name
        }
    }

    /**
     * Used only in light mode, to replace a progress of 0; the SeekBar itself still runs from 0.
     */
    private var progressMin = 0

    private var lightMode = false  //任何值都无效不能关灯,最小为min，滚到0位置，0就为min

    fun setLightMode(light: Boolean) {
        lightMode = light
    }

    /**
     * Callers get the bean only for a selected row, so unselected rows contribute nothing.
     */
    override val property: PropertyBean?
        get() = if (binding.valueState.isSelected) {
            propertyBean
        } else {
            null
        }

    private val selectDrawable: GradientDrawable by lazy { createSelectDrawable(this) }

    private val unSelectDrawable: GradientDrawable by lazy { createUnSelectDrawable(this) }

    init {
        initEvent()
    }

    private fun initEvent() {
        binding.progressbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                //不能触摸关灯，手指松开后为最小值,为了区分关灯与开灯,此处滚动到最小位置就设置为最小值,
                // 同时当前进度即为最小值
                if (lightMode) {
                    // Setting progress here fires this callback again with progressMin, which then
                    // stores it. With min 1, dragging to 0 snaps to 1 and stores value 1.
                    if (progress == 0) {
                        binding.progressbar.progress = progressMin
                    } else {
                        propertyBean?.value = progress
                        binding.tvProgress.text = "$progress $unit"
                    }
                } else {
                    propertyBean?.value = progress
                    binding.tvProgress.text = "$progress $unit"
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // The row starts looking unselected until setProperty or a tap changes it.
        binding.valueState.background = unSelectDrawable

        binding.flState.setOnClickListener {
            // flState's own selected flag drives updateValueState, which mirrors it onto
            // valueState.
            it.isSelected = !it.isSelected
            updateValueState(it.isSelected)
            if (it.isSelected) {
                stateChangedListener?.invoke(1)
            }
        }
    }


    override fun updateValueState(selected: Boolean?, disableClick: Boolean) {
        // A null selected leaves the visuals unchanged, but disableClick is still applied below.
        selected?.let {
            if (it) {
                binding.valueState.isSelected = true
                binding.valueState.background = selectDrawable
                binding.propertyName.setTextColor(ContextCompat.getColor(context, AppConfigManager.appColorRes))
                binding.layoutProgress.visibility = VISIBLE
            } else {

                binding.valueState.isSelected = false
                binding.valueState.background = unSelectDrawable
                binding.propertyName.setTextColor(context.getColor(R.color.global_primary_text_color))
                binding.layoutProgress.visibility = GONE
            }
        }
        binding.flState.isEnabled = !disableClick
    }

    private fun setProgressMax(progressMax: Int, progress: Int) {
        // The max is set before the progress, because the SeekBar clamps progress to its current
        // max.
        binding.progressbar.max = progressMax

        setCurrentState(progress)
    }

    private fun setCurrentState(value: Int) {
        binding.progressbar.progress = value
    }
}
