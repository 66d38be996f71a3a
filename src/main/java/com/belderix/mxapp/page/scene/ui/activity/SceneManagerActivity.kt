/*
 * Shows the current home's scenes of one kind, either manual or automation as picked by an intent
 * extra, and lets the user reorder them by drag, delete a selection and save the order. onInit
 * wires the buttons, then initRV sets up the list and makes the first fetch. Each fetch clears the
 * adapter and refills it. The adapter's selection callback fills preDeleteList, which the delete
 * dialog sends to deleteScene before the list is fetched again. Dragging rearranges adapter.list
 * in place, and sortScene sends the ids in that order.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.content.res.ColorStateList
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.dialog.MXDialog
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.base.widget.RVItemDecorationSpace
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.adapter.SceneManagerAdapter
import com.belderix.mxapp.page.scene.databinding.ActivitySceneManagerBinding
import java.util.Collections

class SceneManagerActivity : MXBusinessActivity<ActivitySceneManagerBinding>() {
    override fun getLayoutBinding(): ActivitySceneManagerBinding =
        ActivitySceneManagerBinding.inflate(layoutInflater)

    private val viewModel: SceneViewModel by viewModels()

    /**
     * The listeners must exist before initRV starts the first fetch, since the fetch result
     * toggles the delete button and stops the refresh spinner.
     */
    override fun onInit() {
        //初始化EmptyView主题色
        binding.emptyView.setIconColor(ContextCompat.getColor(applicationContext, AppConfigManager.appColorRes))

        inject()
        initRV()
    }

    /**
     * Scene type string passed to both getSceneList and orderScene; the automation value joins two
     * types with a comma in one request.
     */
    private var sceneType = "one_click"
    private var type = 0
    private fun initRV() {
        binding.sceneList.layoutManager = LinearLayoutManager(this)
        binding.sceneList.addItemDecoration(
            RVItemDecorationSpace(null, null, dp2px(12), null)
        )
        // First access to the lazy adapter, so it and its selection callback are created here.
        binding.sceneList.adapter = adapter
        // Attached after the adapter is set, because the callback reads adapter.list for every
        // drag.
        getItemTouchHelper().attachToRecyclerView(binding.sceneList)

        // 0 = manual scenes, anything else = automations
        type = intent.getIntExtra(SCENE_MANAGER_TYPE, 0)
        binding.tvDeleteType.text = getString(R.string.mx_delete)
        if (type == 0) {
            binding.editTitle.text = getString(R.string.mx_scene_manual_manager)
            sceneType = "one_click"
        } else {
            binding.editTitle.text = getString(R.string.mx_scene_auto_manager)
            sceneType = "cloud_auto,local_auto"
        }
        // Initial load; pull-to-refresh repeats this with the same sceneType.
        getSceneList(sceneType)
    }

    private fun inject() {
        binding.editComplete.setOnClickListener { sortScene() }

        binding.deleteScene.setOnClickListener {
            // preDeleteList is filled only by the adapter callback, so with nothing selected no
            // dialog appears.
            if (preDeleteList.isEmpty()) return@setOnClickListener
            MXLog.i(TAG, "deleteScene List = $preDeleteList")
            MXDialog.Builder(this)
                .title(getString(R.string.mx_del_scene))
                .content(getString(R.string.mx_del_scene_des))
                .leftButton(getString(R.string.mx_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }
                .rightButton(getString(R.string.mx_confirm)) { dialog, _ ->
                    deleteScene(preDeleteList)
                    dialog.dismiss()
                }
                .create()
                .show()
        }

        binding.refresh.setOnRefreshListener {
            getSceneList(sceneType)
        }
    }

    private fun getSceneList(type: String) {
        // Collection is tied to this activity at the CREATED state, so results are also delivered
        // while the screen is stopped but not yet destroyed.
        viewModel.getSceneList(type, 1).launchAndCollectIn(this@SceneManagerActivity, Lifecycle.State.CREATED, {
            when (it.state.status) {
                NetState.Status.LOADING -> {}
                NetState.Status.SUCCESS -> {
                    val domainList = JsonUtil.fromJsonMXList(it.data, SceneBean::class.java)
                    binding.refresh.isRefreshing = false
                    // Cleared before refilling so a refresh replaces the list instead of appending
                    // duplicates.
                    adapter.clear()
                    if (domainList.isNullOrEmpty()) {
                        empty(true)
                        // The empty case notifies explicitly, while the non-empty case relies on
                        // appendList to update the view.
                        adapter.notifyDataSetChanged()
                    } else {
                        empty(false)
                        adapter.appendList(domainList)
                    }
                }
                NetState.Status.FILTER -> {
                    val domainList = JsonUtil.fromJsonMXList(it.data, SceneBean::class.java)
                    val code = it.state.code
                    val error = it.state.message
                }
                NetState.Status.ERROR -> {
                    val code = it.state.code
                    val error = it.state.message
                    val responseBody = it.data
                    binding.refresh.isRefreshing = false
                    showToast(error.toString())
                }
            }
        })
    }

    /**
     * Sends only the scene_id of each bean; on success the whole list is fetched again so the
     * screen matches the server.
     */
    fun deleteScene(sceneBeans: List<SceneBean>) {
        val sceneId = arrayListOf<Int>()
        sceneBeans.forEach {
            sceneId.add(it.scene_id)
        }
        viewModel.deleteScene(sceneId).launchAndCollectIn(this@SceneManagerActivity, Lifecycle.State.CREATED, {
            when (it.state.status) {
                NetState.Status.LOADING -> {
                    // The loading indicator is hidden again in each of the other three states.
                    loading(true)
                }
                NetState.Status.SUCCESS -> {
                    loading(false)
                    if (!it.data.isNullOrEmpty()) {
                        JsonUtil.fromJson(it.data!!, Any::class.java)
                    }
                    showToast(getString(R.string.mx_del_success))
                    getSceneList(sceneType)
                }
                NetState.Status.FILTER -> {
                    loading(false)
                    if (!it.data.isNullOrEmpty()) {
                        JsonUtil.fromJson(it.data!!, Any::class.java)
                    }
                    val code = it.state.code
                    val error = it.state.message
                }
                NetState.Status.ERROR -> {
                    loading(false)
                    val code = it.state.code
                    val error = it.state.message
                    val responseBody = it.data
                    showToast(error.toString())
                }
            }
        })
    }

    /**
     * Toggles between the empty view with a disabled, grey delete button and the list with a
     * clickable, red-tinted delete button.
     */
    private fun empty(empty: Boolean) {
        if (empty) {
            binding.emptyView.content(getString(R.string.mx_scene_no))
            binding.emptyView.visibility = View.VISIBLE
            binding.deleteScene.isClickable = false
            binding.ivDelete.backgroundTintList =
                ColorStateList.valueOf(getColor(R.color.global_ordinary_text_color))
        } else {
            binding.deleteScene.isClickable = true
            binding.emptyView.visibility = View.GONE
            binding.ivDelete.backgroundTintList =
                ColorStateList.valueOf(getColor(R.color.color_fe6974))
        }
    }

    /**
     * Set to true by onMove once any item has been dragged.
     */
    private var moved = false
    private fun getItemTouchHelper(): ItemTouchHelper {
        return ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val movementFlags: Int
                val contactList: MutableList<SceneBean> = adapter.list
                val viewHolderPosition = viewHolder.bindingAdapterPosition
                // A holder whose position equals the list size, one past the last scene, gets no
                // drag or swipe flags; every scene can be dragged in four directions but never
                // swiped.
                movementFlags = if (viewHolderPosition == contactList.size) {
                    ItemTouchHelper.Callback.makeMovementFlags(0, 0)
                } else {
                    // 上下左右拖动
                    val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or
                            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                    ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
                }
                return movementFlags
            }

            // Moves the dragged scene one step at a time with adjacent swaps so the items between
            // shift by one. For example, [A,B,C,D] with src 1 and target 3 becomes A C B D, then A
            // C D B. A target past the data is clamped to the last index.
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                val contactList = adapter.list
                val srcPosition = viewHolder.bindingAdapterPosition
                var targetPosition = target.bindingAdapterPosition
                if (srcPosition < targetPosition) {
                    if (targetPosition >= contactList.size) {
                        targetPosition = contactList.size - 1
                    }
                    var i = srcPosition
                    //小于targetPosition并且小于item的size,
                    while (i < targetPosition && i + 1 < contactList.size) {
                        Collections.swap(contactList, i, i + 1)
                        i++
                    }
                } else {
                    var i = srcPosition
                    while (i > targetPosition) {
                        Collections.swap(contactList, i, i - 1)
                        i--
                    }
                }
                // The list is already reordered here, so the view only needs the move notice.
                adapter.notifyItemMoved(srcPosition, targetPosition)

                moved = true
                return true
            }

            // Empty because the swipe flags are always 0.
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            override fun isLongPressDragEnabled(): Boolean {
                // Long-press dragging needs at least two scenes; with one there is nothing to
                // reorder.
                return adapter.list.size >= 2
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)
                // On pick-up the device vibrates for 70 ms, only on API 26 and up. On release a
                // full rebind refreshes views whose bound positions changed during the drag.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
                        vibrator.vibrate(VibrationEffect.createOneShot(70, VibrationEffect.DEFAULT_AMPLITUDE))
                    }
                } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Current selection for deletion, replaced wholesale each time the adapter reports its
     * selection.
     */
    private val preDeleteList: ArrayList<SceneBean> = ArrayList()
    private val adapter: SceneManagerAdapter by lazy {
        SceneManagerAdapter(this) {
            // Clear then addAll keeps the same list instance, which the delete button reads.
            preDeleteList.clear()
            preDeleteList.addAll(it)
        }
    }

    /**
     * Sends the scene ids in the current adapter order, including any drags, with the home id and
     * sceneType. Only on success does it post 0 under SCENE_EDIT_COMPLETE and close the screen; on
     * error the screen stays with a toast.
     */
    private fun sortScene() {
        val contactModels = adapter.list
        val sceneIdList: MutableList<Int> = ArrayList()
        for (contactModel in contactModels) {
            sceneIdList.add(contactModel.scene_id)
        }
        viewModel.orderScene(AppConfigManager.useHomeId, sceneType, sceneIdList).launchAndCollectIn(this@SceneManagerActivity, Lifecycle.State.CREATED, {
            when (it.state.status) {
                NetState.Status.LOADING -> loading(true)
                NetState.Status.SUCCESS -> {
                    loading(false)
                    if (!it.data.isNullOrEmpty()) {
                        JsonUtil.fromJson(it.data!!, Any::class.java)
                    }
                    showToast(getString(R.string.mx_update_success))
                    LiveDataBus.with(SCENE_EDIT_COMPLETE).postValue(0)
                    onBackPressed()
                }
                NetState.Status.FILTER -> {
                    loading(false)
                    if (!it.data.isNullOrEmpty()) {
                        JsonUtil.fromJson(it.data!!, Any::class.java)
                    }
                    val code = it.state.code
                    val error = it.state.message
                }
                NetState.Status.ERROR -> {
                    loading(false)
                    val code = it.state.code
                    val error = it.state.message
                    val responseBody = it.data
                    showToast(error.toString())

                }
            }
        })
    }

    /**
     * Hides the per-item operation controls and the delete bar, and drops the refresh view's
     * bottom margin so the list fills that space. The cast requires the refresh view's parent to
     * be a ConstraintLayout.
     */
    private fun adapteLocalRule() {
        adapter.showOperation(false)
        binding.deleteScene.visibility = View.GONE

        val params = binding.refresh.layoutParams
        val params1 = params as ConstraintLayout.LayoutParams
        params1.bottomMargin = 0
    }

    companion object {
        private const val TAG = "SceneManagerActivity"
        /**
         * Intent key read with default 0: 0 opens manual scenes, any other value opens
         * automations.
         */
        const val SCENE_MANAGER_TYPE = "scene.manager.type"
        /**
         * LiveDataBus key posted after a successful reorder.
         */
        const val SCENE_EDIT_COMPLETE = "scene.edit.complete"
    }
}
