/*
 * A popup version of the photo color picker that is built and wired in its constructor. It shows
 * HSV swatches in a horizontal list with a saturation seek bar. Unlike the dialog, the seek bar
 * value is kept in a field and written into the selected swatch only on confirm. setDatas appends
 * swatches only while the popup is showing. updateCenterColor passes an HSV value through to the
 * adapter.
 */
package com.belderix.mxapp.page.device.ui.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.mxapp.base.utils.ShapeRadius
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.device.R
import com.belderix.mxapp.page.device.adapter.SelectorPhotoColorAdapter
import com.belderix.mxapp.page.device.databinding.DialogSelectorColorBinding

/**
 * 选择外部照片取色
 */
class SelectorPhotoColorPopWindow(private val context: Context, private val confirm: (FloatArray?) -> Unit) : PopupWindow() {
    private val binding: DialogSelectorColorBinding = DialogSelectorColorBinding.inflate(LayoutInflater.from(context), null, false)
    private var adapter: SelectorPhotoColorAdapter? = null
    /**
     * Seek bar value from 0 to 1. It stays at 0 until the progress first changes.
     */
    private var saturation = 0f

    init {
        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isClippingEnabled = false
        // Not focusable and not outside-touchable, so the popup takes no focus and only the
        // buttons close it.
        isFocusable = false
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = false
        // The adapter is built before initView, because initView attaches it to the list.
        adapter = SelectorPhotoColorAdapter { _, hsv ->
            val int = (hsv[1]*100).toInt()
            binding.seekBar.progress = int
            binding.tvSaturation.text = "$int%"
        }
        initView()
        inject()
    }

    /**
     * Calls made while the popup is hidden are dropped. Otherwise the swatches are appended to the
     * adapter's existing ones.
     */
    fun setDatas(list: MutableList<FloatArray>) {
        if (isShowing){
            binding.rvColors.scrollToPosition(0)
            adapter?.appendData(list)
            adapter?.notifyDataSetChanged()
            adapter?.selectedSwatch?.let {
                val progress = (it[1] * 100).toInt()
                binding.seekBar.progress = progress
                binding.tvSaturation.text = "${progress}%"
            }
        }
    }

    private fun initView() {
        binding.root.background = generateShape(
            context.getColor(R.color.black),
            radius = ShapeRadius(20, 20, 0, 0))

        binding.rvColors.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvColors.adapter = adapter

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                saturation = progress / 100f
                binding.tvSaturation.text = "${progress}%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun inject() {
        binding.btnCancel.setOnClickListener {
            dismiss()
            confirm.invoke(null)
        }

        // For example, progress 35 sets index 1 of the selected swatch to 0.35 before that array
        // is handed to confirm. With nothing selected, confirm gets null.
        binding.btnConfirm.setOnClickListener {
            dismiss()
            adapter?.selectedSwatch?.let {
                it[1] = saturation
            }
            confirm.invoke(adapter?.selectedSwatch)
        }
    }

    fun updateCenterColor(hsv: FloatArray){
        adapter?.updateCenterColor(hsv)
    }
}
