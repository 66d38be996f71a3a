/*
 * Shows the product pairing screen, with one tab for automatic discovery and one for adding a
 * device by hand from a product catalogue. onInit clears cached pairing state in PairDataCenter,
 * then builds the pager, tabs and click handlers, then starts loading the catalogue from the view
 * model. The loaded catalogue fills categoryList, a single list instance that the manual tab and
 * the search screen receive and that also feeds ProductInfoManager. The Mesh proxy connection is
 * turned off in onStart and turned back on in onDestroy, which also empties the shared pair device
 * list.
 */
package com.belderix.mxapp.page.pair.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.FirstCategory
import com.belderix.mxapp.base.mesh.MeshSDKManage
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ProductInfoManager
import com.belderix.mxapp.page.pair.R
import com.belderix.mxapp.page.pair.databinding.ActivityProductBinding
import com.belderix.mxapp.page.pair.utils.PairDataCenter
import com.belderix.mxapp.page.pair.viewmodel.PairProductViewModel
import kotlinx.coroutines.launch

class ProductActivity : MXBusinessActivity<ActivityProductBinding>() {
    private val vm by viewModels<PairProductViewModel>()

    /**
     * 手动添加
     */
    private var manualAddFragment: CategoryFragment? = null

    /**
     * 品类
     */
    private val categoryList = ArrayList<FirstCategory>()

    override fun getLayoutBinding(): ActivityProductBinding {
        return ActivityProductBinding.inflate(layoutInflater)
    }

    /**
     * The cached WiFi, location and replace data are cleared before anything else runs.
     * initFragment runs before initData, so manualAddFragment and the pager already exist when a
     * catalogue result is handled.
     */
    override fun onInit() {
        // 清除缓存的 WiFi 信息
        PairDataCenter.setCacheWifi(null, null)
        //清除之前选择定位数据
        PairDataCenter.removeLocationCurrent()

        PairDataCenter.clearReplaceInfo()

        initFragment()
        inject()
        initData()
    }

    /**
     * onStart runs each time the screen becomes visible again, so the proxy is turned off again
     * after returning from another screen. Only onDestroy turns it back on.
     */
    override fun onStart() {
        super.onStart()

        //关闭 Mesh 代理连接
        MeshSDKManage.setConnectProxy(false)
    }

    private fun initFragment() {
        val list = ArrayList<Fragment>()
        // The discovery fragment is always a new instance; only the manual fragment is looked up
        // among those the fragment manager already holds.
        list.add(AutoFindFragment())
        manualAddFragment = supportFragmentManager.fragments
            .filterIsInstance<CategoryFragment>().firstOrNull() ?: CategoryFragment()
        list.add(manualAddFragment!!)

        //禁止滑动
        binding.viewPager2.isUserInputEnabled = false
        // With two pages, a limit of 1 keeps the page that is not shown alive while the other is
        // on screen.
        binding.viewPager2.offscreenPageLimit = 1
        // createFragment returns the instances built above, and a restored manual fragment is
        // reused, so manualAddFragment refers to the one the pager shows.
        binding.viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = list.size

            override fun createFragment(position: Int): Fragment = list[position]
        }

        // 绑定 TabLayout 和 ViewPager2
        TabLayoutMediator(binding.tabLayout, binding.viewPager2, true) { tab, position ->
            if (position == 0) {
                // Tab 0 is bolded here because it is the page shown first; after that, bold is
                // moved only by the selection listener below.
                tab.text = getString(R.string.mx_provision_auto)
                tabTextBold(tab)
            } else {
                tab.text = getString(R.string.mx_provision_manual)
            }
        }.attach()


        // The bold style follows the selection: it is added when a tab is selected and removed
        // when the tab is unselected.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tabTextBold(tab)
                if (tab?.position == 1) {
                    // The catalogue is pushed each time the manual tab is selected. Data that
                    // arrives while that tab is already showing is pushed when it loads.
                    manualAddFragment?.categoryData(categoryList)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Copying the current text into a SpannableString keeps the spans that
                    // tabTextBold set. Only the first StyleSpan found is removed, and the text is
                    // reassigned only when there was one to remove.
                    val spannableString = SpannableString(it.text)
                    val spans = spannableString.getSpans(
                        0,
                        spannableString.length,
                        StyleSpan::class.java
                    )
                    if (spans.isNotEmpty()) {
                        spannableString.removeSpan(spans[0])
                        it.text = spannableString
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    private fun tabTextBold(tab: TabLayout.Tab?) {
        tab?.let {
            val spannableString = SpannableString(it.text)
            // The span covers the whole label, from 0 to its length, so the entire tab title is
            // bold.
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            it.text = spannableString
        }
    }

    private fun inject() {
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }

        // The current categoryList is passed as "category.list". If the catalogue has not loaded
        // yet, the search screen gets an empty list.
        binding.ivSearch.setOnClickListener {
            MxRouter.build("/page_pair/CategorySearchActivity")
                .withParcelableArrayList("category.list", categoryList)
                .navigation(this)
        }
    }

    private fun initData() {
        // The flow is requested once and collected inside repeatOnLifecycle(CREATED). Because the
        // lifecycle only drops below CREATED when the activity is destroyed, collection
        // effectively lasts from start-up until destruction.
        val flow = vm.findProducts()
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                flow.collect { result ->
                    when (result.state.status) {
                        NetState.Status.SUCCESS -> {
                            // If parsing returns null, the whole update is skipped and the
                            // previous catalogue stays. Clearing and refilling the same list keeps
                            // it the very instance already handed to the manual fragment and the
                            // search screen.
                            JsonUtil.fromJsonMXList(result.data, FirstCategory::class.java)?.let {
                                categoryList.clear()
                                categoryList.addAll(it)
                                // The data is pushed directly only while the manual tab is
                                // showing. Otherwise onTabSelected pushes it when the user
                                // switches to that tab.
                                if (binding.viewPager2.currentItem == 1) {
                                    manualAddFragment?.categoryData(categoryList)
                                }
                                it.forEach { firstCategory ->
                                    firstCategory.categorys.forEach { secondinfo ->
                                        secondinfo.products.forEach {
                                            // Every product under every first- and second-level
                                            // category is stored under its productKey.
                                            ProductInfoManager.saveProductInfo(it.productKey, it)
                                            // 阿里云平台的产品记录 productKey 与 pid 的对应关系
                                            if (it.cloudPlatform == 1) {
                                                ProductInfoManager.saveProductKeyPid(
                                                    it.productKey,
                                                    it.productId
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        //自定义过滤
                        NetState.Status.FILTER -> {
                            JsonUtil.fromJsonMXList(result.data, FirstCategory::class.java)
                            result.state.code
                            result.state.message
                        }

                        NetState.Status.ERROR -> {
                            result.state.code
                            result.state.message
                            result.data
                            // Errors are shown to the user only as a toast built from the state
                            // message.
                            showToast(result.state.message.toString())
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        //恢复 Mesh 代理连接
        MeshSDKManage.setConnectProxy(true)
        // The shared pair device list is emptied before the activity finishes being destroyed.
        PairDataCenter.getPairDeviceList().clear()
        super.onDestroy()
    }

}
