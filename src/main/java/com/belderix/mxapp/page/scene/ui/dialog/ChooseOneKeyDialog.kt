/*
 * A full-height screen that lists "one_click" scenes from SceneViewModel in a paged list, lets the
 * user toggle any number of them, and returns the selection as a fragment result under
 * REQUEST_KEY. onViewCreated sets up the window, the views and the listeners before it starts
 * collecting data, so the load-state listener is in place when the first page arrives.
 * selectedData is kept in step with each item's isSelected flag. The confirm button is shown only
 * while the list has items, and confirming with nothing selected shows a toast instead of closing.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.getScreenHeight
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.ChooseOneKeyAdapter
import com.belderix.mxapp.page.scene.databinding.DialogChooseOneKeyBinding
import kotlinx.coroutines.launch

/**
 * 一键执行
 */
class ChooseOneKeyDialog :
    DialogFragment() {
    companion object {
        /**
         * Receivers must register their result listener with this key on the same fragment manager
         * that shows this dialog.
         */
        const val REQUEST_KEY = "ChooseOneKeyDialog"
    }

    private lateinit var binding: DialogChooseOneKeyBinding
    /**
     * viewModels() scopes the view model to this dialog fragment.
     */
    private val vm: SceneViewModel by viewModels()

    val adapter = ChooseOneKeyAdapter()
    /**
     * Holds the selected scenes in tap order; this list is what gets sent back as the result.
     */
    private val selectedData = arrayListOf<SceneBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogChooseOneKeyBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initDialog()
        initView()
        initEvent()
        initData()
    }

    private fun initDialog() {
        // Taps outside do not close the dialog; only the back icon or the confirm path do.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.let {
            // With no background drawable and no dim, the window shows only the inflated layout.
            it.setBackgroundDrawable(null)
            it.setDimAmount(0f)//背景透明度
            it.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getScreenHeight()
            )
        }
    }

    private fun initView() {

        binding.ivBack.setOnClickListener {
            dismiss()
        }
        binding.tvRight.setOnClickListener {
            setResult()
        }

        binding.rvOneKeyList.layoutManager =
            LinearLayoutManager(requireContext())
        binding.rvOneKeyList.adapter = adapter

        val color = ContextCompat.getColor(requireContext(), AppConfigManager.appColorRes)
        binding.emptyView.setIconColor(color)
    }

    private fun initEvent() {
        adapter.addLoadStateListener {
            // Acts only after a refresh finishes or fails, and leaves the Loading state alone. A
            // failed first load usually leaves zero items, so it shows the empty view and hides
            // confirm.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) {
                if (adapter.itemCount > 0) {
                    binding.emptyView.visibility = View.GONE
                    //有数据启用右侧选择按钮
                    binding.tvRight.visibility = View.VISIBLE
                } else {
                    binding.emptyView.visibility = View.VISIBLE
                    //无数据禁用右侧选择按钮
                    binding.tvRight.visibility = View.GONE
                }
            }
        }
        adapter.setItemClickListener { pos, item ->
            if (item.isSelected != true) {
                item.isSelected = true
                selectedData.add(item)
            } else {
                item.isSelected = false
                // Matches on scene_id rather than object identity, so a reloaded copy of the same
                // scene is still removed.
                selectedData.removeIf {
                    it.scene_id == item.scene_id
                }
            }
            // Redraws only the tapped row so that its selected state updates.
            adapter.notifyItemChanged(pos)
        }
    }


    private fun initData() {
        // Collection runs in the fragment's lifecycleScope and stops when that lifecycle is
        // destroyed.
        lifecycleScope.launch {
            vm.getSceneList("one_click").collect {
                adapter.submitData(it)
            }
        }
    }

    private fun setResult() {
        if (selectedData.size > 0) {
            // Closes first and then posts the result, so the receiver gets it after this dialog is
            // gone.
            dismiss()
            val result = Bundle()
            // The receiver must read the list back with this exact key.
            result.putParcelableArrayList("scene.bean.list", selectedData)
            setFragmentResult(REQUEST_KEY, result)
        } else {
            ToastUtil.showLongToast(
                requireActivity(),
                getString(R.string.mx_scene_select)
            )
        }
    }

}
