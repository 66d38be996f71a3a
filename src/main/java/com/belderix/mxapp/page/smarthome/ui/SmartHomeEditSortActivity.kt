/*
 * Shows the smart-home layout in three lists (favorites, areas and areas not displayed), lets the
 * user drag the first two into a new order, and sends that order back when the toolbar's right
 * button is pressed. onInit sets up the lists, then the click and sort handlers, then loads the
 * data from SmartHomeViewModel. Drag changes only set two flags. save() reads those flags to
 * decide which orders to send. After a successful update it posts a refresh event and closes the
 * screen.
 */
package com.belderix.mxapp.page.smarthome.ui

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.smart_home.bean.SmartHomeEditSortBean
import com.belderix.lib.api.smart_home.viewmodel.SmartHomeViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.consts.HomeDataRefresh
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.widget.RVItemDecorationSpace
import com.belderix.mxapp.base.widget.SimpleItemTouchHelperCallback
import com.belderix.mxapp.page.smarthome.R
import com.belderix.mxapp.page.smarthome.adapter.SmartHomeEditAdapter
import com.belderix.mxapp.page.smarthome.databinding.ActivitySmarthomeEditSortBinding
import kotlinx.coroutines.launch

class SmartHomeEditSortActivity : MXBusinessActivity<ActivitySmarthomeEditSortBinding>() {
    companion object {
        private const val TAG = "SmartHomeEditSortActivity"
    }

    /**
     * Activity-scoped view model; both the load flow and the update flow come from it.
     */
    private val viewModel by viewModels<SmartHomeViewModel>()
    private val favoriteAdapter by lazy { SmartHomeEditAdapter() }
    private val areaAdapter by lazy { SmartHomeEditAdapter() }
    /**
     * Its list gets no ItemTouchHelper in initView and no sort listener in inject, so this section
     * can't be reordered here and save() never reads it.
     */
    private val noDisplayAreaAdapter by lazy { SmartHomeEditAdapter(true) }
    /**
     * Change flags are set only by the sort listeners. They choose which orders save() sends and
     * stay set for the life of the activity.
     */
    private var isFavoriteSortChange = false
    private var isAreaSortChange = false

    override fun getLayoutBinding(): ActivitySmarthomeEditSortBinding {
        return ActivitySmarthomeEditSortBinding.inflate(layoutInflater)
    }

    /**
     * The RecyclerViews must have their adapters and layout managers before initData can fill
     * them, so initView runs first.
     */
    override fun onInit() {
        initView()
        inject()
        initData()
    }

    private fun initView() {
        // The callback is built on favoriteAdapter, so drag gestures on rvFavorite act on that
        // adapter's data.
        ItemTouchHelper(SimpleItemTouchHelperCallback(favoriteAdapter)).attachToRecyclerView(binding.rvFavorite)
        binding.rvFavorite.layoutManager = LinearLayoutManager(this)
        binding.rvFavorite.addItemDecoration(
            RVItemDecorationSpace(bottom = 10.dp2px())
        )
        binding.rvFavorite.adapter = favoriteAdapter

        ItemTouchHelper(SimpleItemTouchHelperCallback(areaAdapter)).attachToRecyclerView(binding.rvArea)
        binding.rvArea.layoutManager = LinearLayoutManager(this)
        binding.rvArea.addItemDecoration(
            RVItemDecorationSpace(bottom = 10.dp2px())
        )
        binding.rvArea.adapter = areaAdapter

        binding.rvNotDisplay.layoutManager = LinearLayoutManager(this)
        binding.rvNotDisplay.addItemDecoration(
            RVItemDecorationSpace(bottom = 10.dp2px())
        )
        binding.rvNotDisplay.adapter = noDisplayAreaAdapter
    }

    private fun inject() {
        binding.toolbar.left { onBackPressed() }
        binding.toolbar.right { save() }
        // The click index is a position in the adapter's data. Type "scene" opens the scene
        // editor, and every other type, null included, opens the device editor.
        favoriteAdapter.setItemClick {
            val path = if (favoriteAdapter.data[it].type == "scene") {
                "/page/smarthome/SmartHomeEditFavoriteSceneActivity"
            } else {
                "/page/smarthome/SmartHomeEditFavoriteDeviceActivity"
            }
            MxRouter.build(path).navigation(this)
        }
        areaAdapter.setItemClick {
            val item = areaAdapter.data[it]
            val roomIdentifier = item.id
            val roomName = item.name
            // room_id is passed as an Int, so an area without an id is only logged and nothing
            // opens.
            if (roomIdentifier == null) {
                MXLog.e(TAG, "roomId is null")
                return@setItemClick
            }
            MxRouter.build("/page/smarthome/SmartHomeEditAreaActivity").withInt("room_id", roomIdentifier).withString("room_name", roomName).navigation(this)
        }

        // Any reported reorder marks favorites as changed, even if items end where they began.
        favoriteAdapter.setSortListener {
            isFavoriteSortChange = true
        }

        areaAdapter.setSortListener {
            isAreaSortChange = true
        }
    }

    private fun initData() {
        // The flow is created once and collected while the activity is at least CREATED, which
        // means until it is destroyed.
        val flow = viewModel.findHomeEditData()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect {
                    when (it.state.status) {
                        NetState.Status.LOADING -> loading(true)
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            // A null or empty body gives null, and the screen is left as it was.
                            val data = if (it.data.isNullOrEmpty()) {
                                null
                            } else {
                                JsonUtil.fromJson(it.data!!, SmartHomeEditSortBean::class.java)
                            }
                            if (data != null) {
                                // Each section is handled alone. An empty list hides both its
                                // title and its RecyclerView, and a non-empty one shows both and
                                // replaces the adapter data.
                                if (data.often_use.isEmpty()) {
                                    binding.titleFavorite.visibility = View.GONE
                                    binding.rvFavorite.visibility = View.GONE
                                } else {
                                    binding.titleFavorite.visibility = View.VISIBLE
                                    binding.rvFavorite.visibility = View.VISIBLE
                                    favoriteAdapter.setData(data.often_use)
                                }
                                if (data.area.isEmpty()) {
                                    binding.titleArea.visibility = View.GONE
                                    binding.rvArea.visibility = View.GONE
                                } else {
                                    binding.titleArea.visibility = View.VISIBLE
                                    binding.rvArea.visibility = View.VISIBLE
                                    areaAdapter.setData(data.area)
                                }
                                if (data.not_display.isEmpty()) {
                                    binding.titleNotDisplay.visibility = View.GONE
                                    binding.rvNotDisplay.visibility = View.GONE
                                } else {
                                    binding.titleNotDisplay.visibility = View.VISIBLE
                                    binding.rvNotDisplay.visibility = View.VISIBLE
                                    noDisplayAreaAdapter.setData(data.not_display)
                                }
                            }
                        }
                        NetState.Status.FILTER -> {
                            loading(false)
                            // Filtered responses are parsed but otherwise ignored
                            if (!it.data.isNullOrEmpty()) {
                                JsonUtil.fromJson(it.data!!, SmartHomeEditSortBean::class.java)
                            }
                        }
                        NetState.Status.ERROR -> {
                            // On error the sections keep whatever they showed before and the
                            // state's message is shown as a toast.
                            loading(false)
                            ToastUtil.showToast(this@SmartHomeEditSortActivity, it.state.message.toString())
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun save() {
        // A null list means that order is not sent. It is passed as null to
        // updateHomeEditDataSort.
        var favoriteTypes: MutableList<String?>? = null
        var areaIds: MutableList<Int>? = null
        if (isFavoriteSortChange) {
            favoriteTypes = mutableListOf()
            // The favorite order is sent as each item's type in the current adapter order, with
            // null types included.
            favoriteAdapter.getData().forEach { favoriteTypes.add(it.type) }
        }
        if (isAreaSortChange) {
            areaIds = mutableListOf()
            // Area order is sent as room ids in the adapter's current order; area items without an
            // id are skipped.
            areaAdapter.getData().forEach { item -> item.id?.let { areaIds.add(it) } }
        }
        // For example, if only favorites were dragged and they hold three items, favoriteTypes has
        // three entries, areaIds stays null and the update is sent. If nothing was dragged, or the
        // changed lists came out empty, the screen closes without a request.
        if (favoriteTypes.isNullOrEmpty() && areaIds.isNullOrEmpty()) {
            finish()
        } else {
            // Each call to save() starts its own collection of a new update flow.
            val flow = viewModel.updateHomeEditDataSort(favoriteTypes, areaIds)
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    flow.collect {
                        when (it.state.status) {
                            NetState.Status.LOADING -> loading(true)
                            NetState.Status.SUCCESS -> {
                                loading(false)
                                // The parsed body is not used; success is judged by the status
                                // alone.
                                if (!it.data.isNullOrEmpty()) {
                                    JsonUtil.fromJson(it.data!!, Any::class.java)
                                }
                                ToastUtil.showToast(this@SmartHomeEditSortActivity, getString(R.string.mx_submit_success))
                                // Observers of "home.data.refresh" get SMART_HOME before this
                                // screen closes, so they can reload the new order.
                                LiveDataBus.with("home.data.refresh").postValue(HomeDataRefresh.SMART_HOME)
                                finish()
                            }
                            NetState.Status.FILTER -> {
                                // A filtered result hides the loading state but neither closes the
                                // screen nor shows a message.
                                loading(false)
                                if (!it.data.isNullOrEmpty()) {
                                    JsonUtil.fromJson(it.data!!, Any::class.java)
                                }
                            }
                            NetState.Status.ERROR -> {
                                // On error the screen stays open with the dragged order intact, so
                                // save can be pressed again.
                                loading(false)
                                ToastUtil.showToast(this@SmartHomeEditSortActivity, it.state.message.toString())
                            }
                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
