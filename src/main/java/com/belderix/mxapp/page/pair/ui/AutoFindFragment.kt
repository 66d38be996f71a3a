/*
 * Drives the Nearby list from two view-model streams. Each found device is appended once to
 * PairDataCenter's shared list, and each pair state is written onto the device last tapped. Both
 * streams end by redrawing every row through pairRows, which CategoryFragment also uses. The
 * collectors start before registerScanProvisioningData, and onDestroyView stops discovery.
 */
package com.belderix.mxapp.page.pair.ui

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.belderix.lib.api.pair.bean.PairDeviceBean
import com.belderix.lib.api.pair.consts.PairState
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.page.pair.R
import com.belderix.mxapp.page.pair.utils.PairDataCenter
import com.belderix.mxapp.page.pair.viewmodel.PairViewModel

/**
 * The Nearby page of the pairing entry: the devices that the scan finds, kept in the session's pair device list,
 * each with the state of its pairing. A tap pairs the device, with the Wi-Fi settings that the session holds for
 * the links that carry them; a device the server bound makes the home's screens reload.
 */
class AutoFindFragment : Fragment(R.layout.fragment_pair_list) {

    private val vm by viewModels<PairViewModel>()

    /** The device whose pairing the pair states tell of. */
    private var pairing: PairDeviceBean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.requireViewById<TextView>(R.id.pair_hint).setText(R.string.mx_pair_searching)
        vm.autoFindDevices.launchAndCollectIn(viewLifecycleOwner, Lifecycle.State.CREATED) { device ->
            val devices = PairDataCenter.getPairDeviceList()
            // Membership is tested with equals, so a device already in the session list is not
            // added twice. A null emission only causes a redraw.
            if (device != null && device !in devices) devices.add(device)
            show()
        }
        vm.pairState.launchAndCollectIn(viewLifecycleOwner, Lifecycle.State.CREATED) { state ->
            val device = pairing ?: return@launchAndCollectIn
            device.pairState = state
            if (state == PairState.PAIR_STATE_SUCCESS) {
                LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.DEVICE)
            }
            // Success and failure end the pairing, so pairing is cleared and later states no
            // longer change this device's shown state.
            if (state == PairState.PAIR_STATE_SUCCESS || state == PairState.PAIR_STATE_FAIL) pairing = null
            show()
        }
        vm.registerScanProvisioningData()
    }

    override fun onDestroyView() {
        vm.stopDiscoveryDevice()
        super.onDestroyView()
    }

    private fun show() {
        val states = resources.getStringArray(R.array.mx_pair_states)
        pairRows(PairDataCenter.getPairDeviceList()) { device, row ->
            row.requireViewById<TextView>(R.id.tv_name).text = device.name
            // The state text is picked by enum ordinal, so mx_pair_states needs one entry per
            // PairState, in declaration order. A device without a state shows empty text.
            row.requireViewById<TextView>(R.id.tv_state).text = device.pairState?.let { states[it.ordinal] }.orEmpty()
            row.setOnClickListener {
                pairing = device
                vm.starPair(device)
            }
        }
    }
}

/** Puts a row of item_pair_device under the page's hint for each item, as bind fills it in. */
internal fun <T> Fragment.pairRows(items: List<T>, bind: (T, View) -> Unit) {
    val list = requireView().requireViewById<LinearLayout>(R.id.pair_list)
    // Index 0 is the pair_hint, which is kept across redraws. Every row after it is removed and
    // rebuilt from items.
    list.removeViews(1, list.childCount - 1)
    items.forEach { item ->
        list.addView(layoutInflater.inflate(R.layout.item_pair_device, list, false).also { bind(item, it) })
    }
}
