/*
 * Lets the user split one room's devices between a favorite list and a not-displayed list, reorder
 * the favorites, and submit the new favorite order. onInit builds both lists, wires their
 * listeners and starts collecting the view model's areaData, then requests the room's devices; the
 * collected map fills the two adapters. Moves and drags edit the adapters' data lists in place and
 * set isSortChange. save() checks that flag, builds the request from favoriteAdapter's current
 * order, and on success broadcasts a smart-home refresh and closes the screen.
 */
package com.belderix.mxapp.page.smarthome.ui

import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.device.bean.DeviceBean
import com.belderix.lib.api.smart_home.viewmodel.SmartHomeViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.widget.SimpleItemTouchHelperCallback
import com.belderix.mxapp.page.smarthome.R
import com.belderix.mxapp.page.smarthome.adapter.SmartHomeEditDeviceAdapter
import com.belderix.mxapp.page.smarthome.databinding.ActivitySmarthomeEditAreaBinding
import kotlinx.coroutines.launch

class SmartHomeEditAreaActivity : MXBusinessActivity<ActivitySmarthomeEditAreaBinding>() {
    private val viewModel by viewModels<SmartHomeViewModel>()

    /**
     * Read from the "room_id" extra in initData, defaulting to 0 when the extra is absent; save()
     * sends it along with the new order.
     */
    private var roomId: Int? = null

    private val favoriteAdapter by lazy { SmartHomeEditDeviceAdapter(true) }
    private val noDisplayAdapter by lazy { SmartHomeEditDeviceAdapter() }

    /**
     * Set by any move between the lists or any drag in the favorite list; while it stays false,
     * the toolbar's right action sends nothing.
     */
    private var isSortChange = false

    override fun getLayoutBinding(): ActivitySmarthomeEditAreaBinding {
        return ActivitySmarthomeEditAreaBinding.inflate(layoutInflater)
    }

    /**
     * inject runs before initData, so the areaData collector is launched before the device request
     * is sent.
     */
    override fun onInit() {
        initView()
        inject()
        initData()
    }

    private fun initView() {
        val name = intent.getStringExtra("room_name")
        binding.toolbar.title(name?:"")

        // Drag handling is attached only to the favorite list, so only favorites can be reordered;
        // the not-displayed list just grows at its end.
        ItemTouchHelper(SimpleItemTouchHelperCallback(favoriteAdapter)).attachToRecyclerView(binding.rvFavorite)

        binding.rvFavorite.layoutManager = LinearLayoutManager(this@SmartHomeEditAreaActivity)
        binding.rvFavorite.addItemDecoration(RVItemDecorationSpace(ver = 10.dp2px()))
        binding.rvFavorite.adapter = favoriteAdapter

        binding.rvNotDisplay.layoutManager = LinearLayoutManager(this@SmartHomeEditAreaActivity)
        binding.rvNotDisplay.addItemDecoration(RVItemDecorationSpace(ver = 10.dp2px()))
        binding.rvNotDisplay.adapter = noDisplayAdapter

        val appColorRes = ContextCompat.getColor(applicationContext, AppConfigManager.getAppColorRes())
        binding.emptyView.setIconColor(appColorRes)
    }

    private fun inject() {
        binding.toolbar.left { onBackPressed() }
        binding.toolbar.right { save() }

        // edit reads isAdd true as a position in the not-displayed list and false as a position in
        // the favorite list, whichever adapter reports it.
        favoriteAdapter.setItemRemoveClick { isAdd, i ->
            isSortChange = true
            edit(isAdd, i)
        }
        favoriteAdapter.setSortListener { isSortChange = true }
        noDisplayAdapter.setItemRemoveClick { isAdd, i ->
            isSortChange = true
            edit(isAdd, i)
        }

        // 注册监听
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.areaData.collect {
                    // A null value is skipped and leaves the loading indicator showing; an empty
                    // map shows the empty view and hides both section titles.
                    if (it != null) {
                        dismissLoading()
                        if (it.isEmpty()) {
                            binding.emptyView.visibility = View.VISIBLE
                            binding.titleFavorite.visibility = View.GONE
                            binding.titleNotDisplay.visibility = View.GONE
                        } else {
                            // A missing key leaves that section untouched, while a present but
                            // empty list hides only its title; edit later recomputes these
                            // visibilities.
                            if (it.containsKey("favorite")) {
                                val favoriteList = it["favorite"]!!
                                if (favoriteList.isNotEmpty()) {
                                    favoriteAdapter.setData(favoriteList)
                                } else {
                                    binding.titleFavorite.visibility = View.GONE
                                }
                            }

                            if (it.containsKey("unFavorite")) {
                                val unFavoriteList = it["unFavorite"]!!
                                if (unFavoriteList.isNotEmpty()) {
                                    noDisplayAdapter.setData(unFavoriteList)
                                } else {
                                    binding.titleNotDisplay.visibility = View.GONE
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initData() {
        roomId = intent.getIntExtra("room_id", 0)

        showLoading()
        // roomId was assigned a non-null Int on the line above, so the !! cannot throw here.
        viewModel.findEditAreaDevice(roomId!!)
    }

    /**
     * The item is read at pos and appended to the other list before it is removed, so pos still
     * points at the moved device. For example, with not-displayed [A, B, C] and pos 1, B goes to
     * the end of the favorites and the not-displayed list becomes [A, C].
     */
    private fun edit(isAdd: Boolean, pos: Int) {
        if (isAdd) {
            appendAndNotify(noDisplayAdapter.getData()[pos], favoriteAdapter)
            removeAndNotify(pos, noDisplayAdapter)
        } else {
            appendAndNotify(favoriteAdapter.getData()[pos], noDisplayAdapter)
            removeAndNotify(pos, favoriteAdapter)
        }

        // Both sections are re-evaluated after every move, so one that becomes empty disappears
        // and one that had been hidden on load reappears once it gets an item.
        if (favoriteAdapter.getData().isNotEmpty()) {
            binding.titleFavorite.visibility = View.VISIBLE
            binding.rvFavorite.visibility = View.VISIBLE
        } else {
            binding.titleFavorite.visibility = View.GONE
            binding.rvFavorite.visibility = View.GONE
        }

        if (noDisplayAdapter.getData().isNotEmpty()) {
            binding.titleNotDisplay.visibility = View.VISIBLE
            binding.rvNotDisplay.visibility = View.VISIBLE
        } else {
            binding.titleNotDisplay.visibility = View.GONE
            binding.rvNotDisplay.visibility = View.GONE
        }
    }

    /**
     * After add, the new item sits at data.size - 1, and the range change rebinds just that row.
     */
    private fun appendAndNotify(addObject: Any, editAdapter: SmartHomeEditDeviceAdapter) {
        val data = editAdapter.getData()
        data.add(addObject)
        editAdapter.notifyItemInserted(data.size - 1)
        editAdapter.notifyItemRangeChanged(data.size - 1, 1)
    }

    /**
     * Rows after the removed one shift up and are rebound so their positions stay current. From
     * [A, B, C] with removePos 1, size becomes 2 and the range is (1, 1), which rebinds C at its
     * new index.
     */
    private fun removeAndNotify(removePos: Int, editAdapter: SmartHomeEditDeviceAdapter) {
        val data = editAdapter.getData()
        data.removeAt(removePos)
        editAdapter.notifyItemRemoved(removePos)
        editAdapter.notifyItemRangeChanged(removePos, data.size - removePos)
    }

    private fun save() {
        if (isSortChange) {
            // Entries follow favoriteAdapter's current order, including any drags, and items that
            // are not DeviceBean are skipped.
            val roomClientIds = mutableListOf<Map<String, Any?>>()
            for (source in favoriteAdapter.getData()) {
                if (source is DeviceBean) {
                    // For device_type 1 the group_id is sent under the "device_id" key; every
                    // other type sends its own device_id.
                    val isRoom = 1 == source.device_type
                    roomClientIds.add(
                        mapOf(
                            "device_type" to source.device_type,
                            "device_id" to if (isRoom) source.group_id else source.device_id
                        )
                    )
                }
            }

            roomId?.let {
                // The request flow is collected in lifecycleScope, and LOADING and each final
                // status toggle the loading indicator.
                val flow = viewModel.updateAreaDeviceSort(it, roomClientIds)
                lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.CREATED) {
                        flow.collect { resp ->
                            when (resp.state.status) {
                                NetState.Status.LOADING -> loading(true)
                                NetState.Status.SUCCESS -> {
                                    loading(false)
                                    if (!resp.data.isNullOrEmpty()) {
                                        JsonUtil.fromJson(resp.data!!, Any::class.java)
                                    }
                                    ToastUtil.showToast(
                                        this@SmartHomeEditAreaActivity,
                                        getString(R.string.mx_submit_success)
                                    )
                                    // Posts HomeDataRefresh.SMART_HOME on the "home.data.refresh"
                                    // bus so listeners can reload, then closes this screen.
                                    LiveDataBus.with("home.data.refresh").postValue(
                                        HomeDataRefresh.SMART_HOME)
                                    finish()
                                }
                                NetState.Status.FILTER -> {
                                    loading(false)
                                    if (!resp.data.isNullOrEmpty()) {
                                        JsonUtil.fromJson(resp.data!!, Any::class.java)
                                    }
                                    resp.state.code
                                    resp.state.message

                                }
                                // On error the message is shown as a toast and the screen stays
                                // open, so the user can save again.
                                NetState.Status.ERROR -> {
                                    loading(false)
                                    resp.state.code
                                    val message = resp.state.message
                                    resp.data
                                    ToastUtil.showToast(
                                        this@SmartHomeEditAreaActivity,
                                        message.toString()
                                    )
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }
}
