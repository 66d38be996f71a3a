/*
 * A bottom dialog for picking one HSV swatch from a horizontal list and adjusting its saturation
 * before confirming. Swatches come in through setDatas, which may run before or after the view
 * exists. The seek bar writes saturation straight into index 1 of the adapter's selectedSwatch
 * array, so that array carries the edit. Confirm passes the array, which is null if nothing is
 * selected, and cancel passes null. In both cases the dialog is dismissed before the callback
 * runs.
 */
package com.belderix.mxapp.page.device.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.SeekBar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.mxapp.base.utils.ShapeRadius
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.device.R
import com.belderix.mxapp.page.device.adapter.SelectorPhotoColorAdapter
import com.belderix.mxapp.page.device.databinding.DialogSelectorColorBinding

/**
 * 选择外部照片取色
 */
class SelectorPhotoColorDialog(private val confirm: (FloatArray?) -> Unit = {}) : DialogFragment() {
    private lateinit var binding: DialogSelectorColorBinding
    // Keeps the swatches given before the view exists so that initView can hand them to the
    // adapter.
    private val datas by lazy { mutableListOf<FloatArray>() }
    private val adapter by lazy {
        // Index 1 of an HSV array is saturation, from 0 to 1. For example, 0.456 becomes 45
        // because toInt truncates. When the progress changes, the seek bar listener writes 0.45
        // back into the selected swatch.
        SelectorPhotoColorAdapter { position, hsv ->
            val int = (hsv[1]*100).toInt()
            binding.seekBar.progress = int
            binding.tvSaturation.text = "$int%"
        }
    }

    // When the fragment is not added, the swatches are only stored for initView. Otherwise they go
    // straight to the adapter, the list returns to its start, and the seek bar and label follow
    // the selected swatch's saturation.
    fun setDatas(list: MutableList<FloatArray>) {
        datas.clear()
        datas.addAll(list)
        if (isAdded){
            binding.rvColors.scrollToPosition(0)
            adapter.setData(list)
            adapter.notifyDataSetChanged()
            adapter.selectedSwatch?.let {
                val progress = (it[1] * 100).toInt()
                binding.seekBar.progress = progress
                binding.tvSaturation.text = "${progress}%"
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system, the dialog has lost what its screen handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The no-title feature is requested here, before the inflated view becomes the dialog's
        // content.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogSelectorColorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        inject()
    }

    private fun initView() {
        // 设置对话框不可取消
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // The window is set to full width at the bottom with a transparent background, so the
        // shape on the root is what shows.
        val window = dialog?.window
        val attr = window?.attributes
        attr?.gravity = Gravity.BOTTOM
        attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = attr
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding.root.background = generateShape(
            requireContext().getColor(R.color.black),
            radius = ShapeRadius(20, 20, 0, 0))

        binding.rvColors.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvColors.adapter = adapter
        // toMutableList copies the list but not the arrays, so the adapter and datas hold the same
        // swatch objects.
        adapter.setData(datas.toMutableList())
        adapter.notifyDataSetChanged()

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Moving to 70 writes 0.7 into the selected swatch in place. With no swatch
                // selected, only the label changes.
                val saturation = progress / 100f
                binding.tvSaturation.text = "${progress}%"
                adapter.selectedSwatch?.set(1, saturation)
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

        binding.btnConfirm.setOnClickListener {
            dismiss()
            confirm.invoke(adapter.selectedSwatch)
        }
    }
}
