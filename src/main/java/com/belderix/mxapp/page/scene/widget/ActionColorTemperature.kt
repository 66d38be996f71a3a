/*
 * A LinearLayout that edits a scene action's color temperature, kept in a PropertyBean as a 0–100
 * state and shown as 2700 + 38 × state. The state can be set in three ways: dragging the
 * ColorTemperaturePicker (angle turned into a percentage), tapping the cool, white or warm
 * presets, or double-tapping to type a value into a dialog. Every path writes propertyBean.value
 * and refreshes the text. setProperty must run before any of these handlers fire, because they
 * dereference propertyBean with !!. The flState toggle decides whether property returns the bean
 * or null.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.LayoutActionColorTemperatureBinding
import com.belderix.mxapp.page.scene.widget.colorpicker.ColorTemperaturePicker
import com.belderix.mxapp.scene.util.formatInt
import com.belderix.mxapp.scene.util.formatLong

class ActionColorTemperature @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), IDeviceActionView {

    /**
     * Lazily built outline in the app color (stroke 3, radius 10), applied to valueState while the
     * action is selected.
     */
    private val selectDrawable: GradientDrawable by lazy {
        generateStoke(3, ContextCompat.getColor(context, AppConfigManager.appColorRes), 10)
    }
    private val unSelectDrawable: GradientDrawable by lazy {
        generateShape(ContextCompat.getColor(context, R.color.global_dividers_color), 10)
    }

    /**
     * Holds the 0–100 state and stays null until setProperty is called.
     */
    private var propertyBean: PropertyBean? = null
    private var brightnessProperty: PropertyBean? = null

    private lateinit var binding: LayoutActionColorTemperatureBinding
    /**
     * Called only with 1, and only when flState toggles to selected.
     */
    private var stateChangedListener: ((Int) -> Unit)? = null
    private lateinit var normalSwitch: Drawable
    private lateinit var selectSwitch: Drawable
    /**
     * One drawable instance shared by all three presets; temperatureFastSwitch tints it for
     * whichever preset is active.
     */
    private lateinit var selectFastPropertySwitch: Drawable
    private lateinit var normalCool: Drawable
    private lateinit var normalWhite: Drawable
    private lateinit var normalWarm: Drawable

    /**
     * initView must run before initEvent because the listeners set up there read the lateinit
     * drawables.
     */
    init {
        binding = LayoutActionColorTemperatureBinding.inflate(LayoutInflater.from(getContext()), this, true)
        initView()
        initEvent()
    }

    fun setStateChangedListener(listener: (Int) -> Unit) {
        this.stateChangedListener = listener
    }

    private fun initView() {
        // 初始化Drawable资源
        normalSwitch = generateShape(context.getColor(R.color.global_dividers_color), 10)
        selectSwitch = generateStoke(3, ContextCompat.getColor(context, AppConfigManager.appColorRes), 10)
        selectFastPropertySwitch = context.getDrawable(R.drawable.ic_ring)!!

        // 使用Color.parseColor直接定义颜色
        normalCool = generateShape(Color.parseColor("#30B5FF"), 16)
        normalWhite = generateShape(Color.parseColor("#FCE9C9"), 16)
        normalWarm = generateShape(Color.parseColor("#F5B958"), 16)

        binding.cool.background = normalCool
        binding.white.background = normalWhite
        binding.warm.background = normalWarm
    }

    private fun initEvent() {
        // Starts the picker at 0 with the matching text, since 2700 + 38 × 0 = 2700.
        binding.colorTemperature.setValue(0.0)
        binding.tvColorTemperature.text = "2700"
        binding.colorTemperature.onColorSelectedListener =
            object : ColorTemperaturePicker.OnColorSelectedListener {
                override fun onColorSelected(selectedColor: Int) {
                    MXLog.i("cxk", "ColorTemperature select color = $selectedColor")
                }

                // For example, angle π/4 gives 75, so the text becomes 2700 + 38 × 75 = 5550; each
                // preset keeps its highlight only while the integer value equals its own state.
                override fun onAngle(angle: Float) {
                    val percentage = calculatePercentage(angle)
                    propertyBean!!.value = percentage
                    updateColorTemperatureText(percentage)

                    if (formatInt(propertyBean!!.value) != 0) {
                        binding.warm.background = normalWarm
                    }
                    if (formatInt(propertyBean!!.value) != 50) {
                        binding.white.background = normalWhite
                    }
                    if (formatInt(propertyBean!!.value) != 100) {
                        binding.cool.background = normalCool
                    }
                }

            }
        // Cool is state 100 (6500) with index 0, white is 50 (4600) with index 1, and warm is 0
        // (2700) with index 2.
        binding.cool.setOnClickListener {
            setCurrentState(100.0)
            temperatureFastSwitch(0)
        }
        binding.white.setOnClickListener {
            setCurrentState(50.0)
            temperatureFastSwitch(1)
        }
        binding.warm.setOnClickListener {
            setCurrentState(0.0)
            temperatureFastSwitch(2)
        }
        // These locals are captured by the listener closure, so they persist between clicks.
        var lastClickTime: Long = 0
        var clickCount = 0
        binding.colorTemperatureDoubleClick.setOnClickListener {
            val currentTime = System.currentTimeMillis()
            // The first click of a sequence starts the 1000 ms window.
            if (clickCount == 0) {
                lastClickTime = currentTime
            }
            // A click more than 1000 ms after the window start is not counted and only resets the
            // count, so the next click opens a new window.
            if (currentTime - lastClickTime > 1000) {
                // 如果两次点击时间间隔过长，则重置点击计数
                clickCount = 0
                return@setOnClickListener
            }
            clickCount++
            if (clickCount == 2) {
                MXDialog.Builder(context)
                    .title(context.getString(R.string.mx_temperature))
                    .edittextText(binding.tvColorTemperature.text.toString())
                    .edittextBg(generateStoke(2, ContextCompat.getColor(context, AppConfigManager.appColorRes), 8))
                    .edittextInputType(InputType.TYPE_CLASS_NUMBER)
                    .leftButton(context.getString(R.string.mx_cancel)) { dialog, _ ->
                        dialog.cancel()
                    }
                    .rightButton(context.getString(R.string.mx_confirm)) { dialog, input ->
                        if (input.isNullOrBlank()) {
                            ToastUtil.showToast(context, context.getString(R.string.mx_no_input))
                            return@rightButton
                        }
                        // Non-numeric input returns without closing the dialog.
                        val cctValue = input.toLongOrNull() ?: return@rightButton
                        // Values outside 2700–6500 also leave the dialog open with no message; for
                        // example, 4600 maps to (4600 − 2700) / 38 = 50.
                        if (cctValue in 2700..6500) {
                            dialog.cancel()
                            setCurrentState((cctValue - 2700) / 38.0)
                        }
                    }.create().show()
            }
        }

        // The action starts in the unselected look until setProperty or a toggle changes it.
        binding.valueState.background = unSelectDrawable
        // Toggles inclusion of this action; the listener is notified only on selection, not on
        // deselection.
        binding.flState.setOnClickListener {
            it.isSelected = !it.isSelected
            updateValueState(it.isSelected)
            if (it.isSelected) {
                stateChangedListener?.invoke(1)
            }
        }
    }

    /**
     * 0 highlights cool, 1 white and 2 warm; each other preset gets its plain background, and any
     * other index clears all three.
     */
    private fun temperatureFastSwitch(temperature: Int) {
        // 选中的颜色
        binding.cool.background =
            if (temperature == 0) selectFastPropertySwitch.apply { setTint(Color.parseColor("#30B5FF")) } else normalCool
        binding.white.background =
            if (temperature == 1) selectFastPropertySwitch.apply { setTint(Color.parseColor("#FCE9C9")) } else normalWhite
        binding.warm.background =
            if (temperature == 2) selectFastPropertySwitch.apply { setTint(Color.parseColor("#F5B958")) } else normalWarm
    }

    /**
     * 获取控件的选择状态
     */
    override val property: PropertyBean?
        get() = if (binding.valueState.isSelected) propertyBean else null

    /**
     * 设置控件属性
     */
    override fun setProperty(bean: PropertyBean) {
        // A non-null value marks the action selected and is parsed through toString(); a null
        // value leaves the selection untouched and ends up stored as 0.0.
        this.propertyBean = bean
        binding.identifer.text = bean.name
        var value: Double = 0.0
        bean.value?.let {
            updateValueState(true)
            value = it.toString().toDouble()
        }

        brightnessProperty?.let {
            var brightnessValue = formatLong(it.value)
            brightnessValue = when {
                brightnessValue == -1L -> 100
                brightnessValue.toInt() == 0 -> 1
                else -> brightnessValue
            }
            it.value = brightnessValue
            brightnessProperty!!.value = brightnessValue
        }
        // The picker, text and bean are synced to the same value, and writing a Double back means
        // later reads see a Double.
        binding.colorTemperature.setValue(value)
        updateColorTemperatureText(value)
        propertyBean!!.value = value
    }

    /**
     * A null selected changes nothing about the selection but still applies the enabled state of
     * flState.
     */
    override fun updateValueState(selected: Boolean?, disableClick: Boolean) {
        selected?.let {
            if (it) {
                binding.valueState.isSelected = true
                binding.identifer.setTextColor(ContextCompat.getColor(context, AppConfigManager.appColorRes))
                binding.valueState.background = selectDrawable
                // The picker area is visible only while the action is selected.
                binding.layoutColorTemperature.visibility = VISIBLE
            } else {
                binding.valueState.isSelected = false
                binding.identifer.setTextColor(context.getColor(R.color.global_primary_text_color))
                binding.valueState.background = unSelectDrawable
                binding.layoutColorTemperature.visibility = GONE
            }
        }
        binding.flState.isEnabled = !disableClick
    }

    /**
     * 2700-6500 是cctValue
     * state的范围是0-100，所以cctValue = 2700 + 38 * state
     */
    internal fun setCurrentState(state: Double) {
        // Requires setProperty to have been called first; the bean, picker and text are updated
        // together.
        propertyBean!!.value = state
        binding.colorTemperature.setValue(state)
        updateColorTemperatureText(state)
    }

    private fun updateColorTemperatureText(state: Double) {
        // toInt truncates the result, so state 33.3 gives 3965.4, shown as 3965.
        binding.tvColorTemperature.text = (2700 + 38 * state).toInt().toString()
    }

    /**
     * 将取色盘角度换算为0-100的百分比
     */
    private fun calculatePercentage(angle: Float): Double {
        // Angles from −π/2 to π/2 map linearly to 0–100 (−π/2 → 0, 0 → 50, π/2 → 100). Beyond ±π/2
        // the mapping folds back: 3π/4 gives 150 − 75 = 75, and −3π/4 gives −50 + 75 = 25.
        return if (angle.toDouble() > -Math.PI / 2 && angle < 0) {
            (50 + 100 * angle / Math.PI)
        } else if (angle > 0 && angle.toDouble() < Math.PI / 2) {
            (100 * angle / Math.PI + 50)
        } else if (angle.toDouble() > Math.PI / 2 && angle.toDouble() < Math.PI) {
            (150 - 100 * angle / Math.PI)
        } else if (angle.toDouble() > -Math.PI && angle.toDouble() < -Math.PI / 2) {
            (-50 - 100 * angle / Math.PI)
        } else {
            // Angles exactly at 0, ±π/2 or ±π match none of the open ranges above, so they fall
            // through to 0.0.
            0.0
        }
    }
}
