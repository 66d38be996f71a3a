/*
 * Shows two paged scene lists from SceneViewModel.getSceneList: one_click scenes, which run on a
 * tap, and cloud_auto plus local_auto automations, which a switch enables. Each list feeds an
 * AutomationSceneAdapter. Whenever either adapter's refresh settles, showSections recomputes which
 * sections show and passes the loaded scenes to SceneDataCenter for the bad-scene bar. Refresh
 * events reload both adapters and the recommendation child fragment. Switch flips go through
 * enable(), which calls modifyScene and reverts the switch when the call is not accepted.
 */
package com.belderix.mxapp.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.R
import com.belderix.mxapp.base.base.MXBusinessFragment
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.router.RouterConstants
import com.belderix.mxapp.base.utils.RoleManager
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.launchAndCollectIn
import com.belderix.mxapp.databinding.FragmentMySceneBinding
import com.belderix.mxapp.page.scene.adapter.AutomationSceneAdapter
import com.belderix.mxapp.page.scene.callback.IRefresh
import com.belderix.mxapp.page.scene.consts.SceneDataCenter
import com.belderix.mxapp.page.scene.ui.fragment.RecommendSceneFragment
import kotlinx.coroutines.launch

/**
 * The scene tab: the home's manual scenes, which run on a tap, and its automations, which a switch enables; each
 * section's manage entry opens its list to edit, and a home without scenes offers to create one, or to add one of the
 * scenes the cloud recommends (RecommendSceneFragment, beside the create button). A bar above them counts the scenes
 * that need the user (SceneDataCenter) and opens the scene status page.
 */
class SceneFragment : MXBusinessFragment<FragmentMySceneBinding>() {

    private val vm by viewModels<SceneViewModel>()
    /**
     * The !! throws on first use if no provider is registered under this route.
     */
    private val sceneManager by lazy { MxRouter.provider(RouterConstants.SCENE_MANAGER_PROVIDER)!! }

    private val manualAdapter by lazy {
        // A tap on a manual scene hands it to the scene manager provider, the same call
        // SmartHomeFragment.runScene makes.
        AutomationSceneAdapter(requireContext(), "one_click").setItemClickListener { sceneManager.provide(null, it) }
    }

    private val autoAdapter by lazy {
        // A tap on an automation opens its editor by scene_id. Switch changes go to enable(),
        // which assumes the item view is a SwitchCompat.
        AutomationSceneAdapter(requireContext(), "cloud_auto")
            .setItemCheckedChangeListener { view, checked, item -> enable(view as SwitchCompat, checked, item) }
            .setItemClickListener {
                MxRouter.build("/page/scene/CreateAutoSceneActivity").withInt("scene.id", it.scene_id)
                    .navigation(requireContext())
            }
    }

    override fun getLayoutBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        FragmentMySceneBinding.inflate(inflater, container, false)

    override fun onInit(view: View, savedInstanceState: Bundle?) {
        list(binding.rvManualScene, manualAdapter)
        list(binding.rvAutoScene, autoAdapter)
        // The bar stays hidden until showSections has a count.
        binding.llHasBadScenes.isVisible = false
        binding.llHasBadScenes.setOnClickListener {
            MxRouter.build("/page/scene/SceneStatusActivity").navigation(requireContext())
        }
        // The manager screen is opened with type 0 for manual scenes and 1 for automations.
        binding.tvManualState.setOnClickListener { manage(0) }
        binding.tvAutoState.setOnClickListener { manage(1) }
        binding.tvAdd.setOnClickListener {
            // For the user role, RoleManager's default dialog is shown and scene creation is not
            // opened.
            if (RoleManager.isUser()) RoleManager.showDialog(requireContext())
            else MxRouter.build("/page/scene/CreateSceneActivity").navigation(requireContext())
        }
        // Child fragments are restored with the fragment, so this check keeps a recreated view
        // from adding a second RecommendSceneFragment.
        if (childFragmentManager.findFragmentById(R.id.layout_add) == null) {
            childFragmentManager.beginTransaction().add(R.id.layout_add, RecommendSceneFragment()).commit()
        }
        // Both collectors run in the view's lifecycle scope and stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { vm.getSceneList("one_click").collect { manualAdapter.submitData(it) } }
        viewLifecycleOwner.lifecycleScope.launch { vm.getSceneList("cloud_auto,local_auto").collect { autoAdapter.submitData(it) } }
        LiveDataBus.with("scene.refresh").observe(viewLifecycleOwner) { refresh() }
        LiveDataBus.with("home.data.refresh").observe(viewLifecycleOwner) { refresh() }
    }

    private fun list(view: RecyclerView, adapter: AutomationSceneAdapter) {
        view.layoutManager = LinearLayoutManager(requireContext())
        // Nested scrolling is turned off so the list does not scroll by itself inside its parent.
        view.isNestedScrollingEnabled = false
        view.adapter = adapter
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.loadStateFlow.collect {
                // Both settled outcomes redraw the sections, so a failed load still ends in a
                // consistent layout. Either adapter finishing recomputes both sections, using the
                // other adapter's count at that moment.
                if (it.refresh is LoadState.NotLoading || it.refresh is LoadState.Error) showSections()
            }
        }
    }

    private fun showSections() {
        // itemCount counts only loaded items, so a section counts as empty until its first page
        // arrives.
        val manual = manualAdapter.itemCount > 0
        val auto = autoAdapter.itemCount > 0
        binding.rlManual.isVisible = manual
        binding.rvManualScene.isVisible = manual
        binding.rlAuto.isVisible = auto
        binding.rvAutoScene.isVisible = auto
        binding.llScene.isVisible = manual || auto
        // The create/recommend area shows only when both lists are empty.
        binding.layoutAdd.isVisible = !manual && !auto
        // The scenes that need the user go to the scene status page, which the bar opens.
        SceneDataCenter.setSceneList(manualAdapter.snapshot().items + autoAdapter.snapshot().items)
        // Invalid and unsynced scenes are added together: 2 invalid and 1 unsynced give 3 in the
        // bar text. Only loaded pages are counted.
        val bad = SceneDataCenter.getInvalidSceneList().size + SceneDataCenter.getUnSyncSceneList().size
        binding.llHasBadScenes.isVisible = bad > 0
        binding.invalidSceneDesc.text = getString(R.string.mx_scene_status_desc, bad)
    }

    /**
     * Reloads both lists from their first page, and the recommendation fragment too when it
     * implements IRefresh.
     */
    private fun refresh() {
        manualAdapter.refresh()
        autoAdapter.refresh()
        (childFragmentManager.findFragmentById(R.id.layout_add) as? IRefresh)?.onRefresh()
    }

    private fun manage(type: Int) {
        MxRouter.build("/page/scene/SceneManagerActivity").withInt("scene.manager.type", type).navigation(requireContext())
    }

    /** Tells the cloud; a refusal puts the switch back and says why. */
    private fun enable(switch: SwitchCompat, checked: Boolean, item: SceneBean) {
        // The switch already shows the new state when this runs. The result either keeps it or
        // puts it back.
        vm.modifyScene(item.scene_id, checked).launchAndCollectIn(viewLifecycleOwner, Lifecycle.State.CREATED) {
            when (it.state.status) {
                // On success only the bean's flag changes, and the row is not rebound.
                NetState.Status.SUCCESS -> item.enable = checked
                NetState.Status.ERROR -> {
                    switch.isChecked = !checked
                    ToastUtil.showToast(requireContext(), it.state.message.toString())
                }
                // FILTER puts the switch back without a toast.
                NetState.Status.FILTER -> switch.isChecked = !checked
                else -> {}
            }
        }
    }
}
