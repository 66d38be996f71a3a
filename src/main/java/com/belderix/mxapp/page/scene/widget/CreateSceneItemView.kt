/*
 * Wraps one inflated layout; each setter writes one of its views and returns this. The end side's
 * names are shifted: endContent fills the midContent view and endContentDesc fills the endContent
 * view, which getEndDescContent reads back. implement() must come after the text setters, since it
 * decides visibility from the texts present at that moment. The icons become visible in their own
 * setters, and implement leaves them alone.
 */
package com.belderix.mxapp.page.scene.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import coil.load
import com.belderix.lib_widget.CustomizeSwitchView
import com.belderix.mxapp.page.scene.databinding.LayoutCreateSceneItemViewBinding

/**
 * A row of the scene pages: an icon, a title and a description on the start side; on the end side a text with a
 * line below it (endContent / endContentDesc), an icon, and an arrow or a switch. Each setter shows its part at
 * once and returns the row, so calls chain; implement() ends the chain by hiding the parts that were given nothing.
 */
class CreateSceneItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val binding = LayoutCreateSceneItemViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun startIcon(drawable: Int): CreateSceneItemView = apply {
        binding.startIcon.setImageResource(drawable)
        // The icon only shows once a drawable is given.
        binding.startIcon.isVisible = true
    }

    fun setStartIconColor(color: Int): CreateSceneItemView = apply {
        binding.startIcon.imageTintList = ColorStateList.valueOf(color)
    }

    /**
     * The size is in pixels and applies to both width and height.
     */
    fun trimStartIconMeasure(size: Int): CreateSceneItemView = apply {
        binding.startIcon.layoutParams = binding.startIcon.layoutParams.apply {
            width = size
            height = size
        }
    }

    fun startContent(content: String): CreateSceneItemView = apply { binding.startContent.text = content }

    fun startDesc(desc: String): CreateSceneItemView = apply { binding.startDesc.text = desc }

    fun endContent(content: String): CreateSceneItemView = apply { binding.midContent.text = content }

    fun endContentDesc(desc: String): CreateSceneItemView = apply { binding.endContent.text = desc }

    fun getEndDescContent(): String = binding.endContent.text.toString()

    /**
     * Loads the image from the URL and tints it with color, which replaces the image's own
     * colours.
     */
    fun endIcon(url: String, color: Int): CreateSceneItemView = apply {
        binding.endIcon.load(url)
        binding.endIcon.imageTintList = ColorStateList.valueOf(color)
        binding.endIcon.isVisible = true
    }

    /** Shows (or hides) a switch in place of the arrow; a flip tells listener the new state and the switch. */
    fun showSwitchAction(
        show: Boolean, checked: Boolean, listener: (Boolean, CustomizeSwitchView) -> Unit
    ): CreateSceneItemView = apply {
        // The switch and the arrow never show together.
        binding.switchAction.isVisible = show
        binding.rightArrow.isVisible = !show
        binding.switchAction.isChecked = checked
        // The listener gets the switch's checked state as it reads when the click arrives.
        binding.switchAction.setOnClickListener { listener(binding.switchAction.isChecked, binding.switchAction) }
    }

    fun implement(): CreateSceneItemView = apply {
        binding.startDesc.isVisible = binding.startDesc.text.isNotEmpty()
        binding.midContent.isVisible = binding.midContent.text.isNotEmpty()
        binding.endContent.isVisible = binding.endContent.text.isNotEmpty()
        // The wrapper hides only when both of its texts are hidden.
        binding.llMidContent.isVisible = binding.midContent.isVisible || binding.endContent.isVisible
    }
}
