package com.belderix.mxapp.page.group.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib.api.group.bean.GroupItemBean
import com.belderix.lib.api.group.vm.GroupViewModel
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.page.group.R
import com.belderix.mxapp.page.group.adapter.GroupDeviceEditAdapter

/**
 * The devices of a product category to choose for a group; a group's own devices come first, chosen. For a new group
 * (groupId 0) Confirm opens CreateGroupActivity with the chosen devices; for a group (groupId > 0) it hands them to
 * the GroupEditActivity that shows it.
 */
class GroupDeviceListDialog(
    private val categoryId: Int = 0,
    private val groupId: Int = 0,
    private val title: String? = null
) : DialogFragment() {

    private val vm: GroupViewModel by viewModels()
    private val adapter = GroupDeviceEditAdapter(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system, the dialog has lost what its screen handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_group_device_list, container, false)
        view.requireViewById<TextView>(R.id.tv_title).text = title ?: getString(R.string.mx_group_edit_devices)
        view.requireViewById<RecyclerView>(R.id.rv_device).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@GroupDeviceListDialog.adapter
        }
        view.requireViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        view.requireViewById<View>(R.id.tv_confirm).setOnClickListener { confirm() }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.deviceListDialogStyle.observe(viewLifecycleOwner) { adapter.setData(it.toMutableList()) }
        vm.findDevicesDialogStyle(categoryId, groupId)
    }

    private fun confirm() {
        val selected = adapter.data.filter { it.isSelect }.toMutableList()
        if (groupId > 0) {
            (activity as GroupEditActivity).next(selected)
        } else if (selected.isEmpty()) {
            ToastUtil.showToast(requireContext(), getString(R.string.mx_group_choose_devices))
            return
        } else {
            MxRouter.build("/page/device/CreateGroupActivity").withInt("category_id", categoryId)
                .withParcelableArrayList("group.devices", ArrayList<GroupItemBean>(selected)).navigation(requireContext())
        }
        dismiss()
    }
}
