/*
 * Shows a paged list of devices for a scene condition and passes the tapped one on to the property
 * screen. The screen calls setChosenAction before the dialog's view is made. onViewCreated copies
 * those actions into the adapter, and open() carries them, with sceneType and type, on the route
 * it builds.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.scene.adapter.DeviceV2Adapter
import com.belderix.mxapp.page.scene.databinding.DialogDeviceListBinding
import kotlinx.coroutines.launch

/**
 * The home's devices that can be a condition of a sceneType scene, as the device list page shows them; a tap opens
 * the device's properties (settingProperty) with the chosen actions and type, and closes the dialog.
 */
class DeviceListDialog(private val sceneType: String = "", private val type: Int = -1) : BaseDialogFragment() {

    private lateinit var binding: DialogDeviceListBinding
    private val vm: SceneViewModel by viewModels()
    /**
     * Built on first use, which needs the fragment attached because it reads requireContext().
     * Each tapped device's iotid goes to open().
     */
    private val adapter: DeviceV2Adapter by lazy { DeviceV2Adapter(requireContext()) { device -> open(device.iotid) } }
    private val chosenActions = ArrayList<ItemsBean>()

    private fun open(iotId: String?) {
        dismiss()
        // A device with no iotid gets no "iotId" extra at all, rather than an empty one.
        MxRouter.build("/page/scene/settingProperty").withString("sceneType", sceneType).withInt("type", type)
            .apply { iotId?.let { withString("iotId", it) } }
            .withParcelableArrayList("scene.item.list", adapter.getChooseActions()).navigation(requireContext())
    }

    /**
     * Takes effect only when called before onViewCreated, where the list is copied into the
     * adapter; later calls change nothing that is shown.
     */
    fun setChosenAction(actions: ArrayList<ItemsBean>) {
        chosenActions.clear()
        chosenActions.addAll(actions)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the system, the dialog has lost what its screen handed it, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Requested here because a window feature must be requested before the window's content is
        // set.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DialogDeviceListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.close.setOnClickListener { dismiss() }
        binding.emptyView.setIconColor(ContextCompat.getColor(requireContext(), AppConfigManager.appColorRes))
        adapter.setChooseActions(ArrayList(chosenActions))
        binding.deviceList.layoutManager = LinearLayoutManager(requireContext())
        binding.deviceList.adapter = adapter
        adapter.addLoadStateListener {
            // The empty view is judged only once a refresh ends, in success or in error. For
            // example, a finished refresh with 0 items shows it, while a refresh still loading
            // leaves it as it was.
            if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) binding.emptyView.isVisible = adapter.itemCount == 0
        }
        // Each paging snapshot for sceneType is submitted to the adapter for as long as the
        // fragment's lifecycle scope lives.
        lifecycleScope.launch { vm.findDeviceList(sceneType, 0, -1).collect { adapter.submitData(it) } }
    }
}
