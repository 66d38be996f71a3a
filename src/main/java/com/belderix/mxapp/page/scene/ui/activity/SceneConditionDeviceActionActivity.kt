/*
 * Lets the user pick a value for one property of a scene device and passes that choice on to the
 * auto-scene creation page. initData reads the intent extras and then getDevice loads the device
 * by iotId through SceneViewModel, which fills the adapter with the device's properties. Tapping a
 * property either takes its only numeric spec key as the value or opens ConditionDialog. setAction
 * then builds a ParamsBean. When fromPage is "h5", it first requests scene info and uses the
 * returned scene id. goAutoPage routes to CreateAutoSceneActivity. The sceneDevice field links the
 * two flows: setAction does nothing until a device has loaded.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.lib_router_api.Messenger
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.bean.SceneBean
import com.belderix.mxapp.base.bean.SceneDeviceBean
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.scene.adapter.DeviceActionAdapter
import com.belderix.mxapp.page.scene.databinding.ActivityDeviceActionBinding
import com.belderix.mxapp.page.scene.ui.dialog.ConditionDialog
import com.belderix.mxapp.scene.util.formatInt
import kotlinx.coroutines.launch

class SceneConditionDeviceActionActivity : MXBusinessActivity<ActivityDeviceActionBinding>() {
    companion object {
        private const val TAG = "DeviceActionActivity"
    }
    private val viewModel: SceneViewModel by viewModels()
    /**
     * Set only by a SUCCESS response with a non-empty device list, and holds the first device in
     * that list.
     */
    private var sceneDevice: SceneDeviceBean? = null
    /**
     * The value "h5" makes setAction request scene info first and makes goAutoPage add extra
     * fields to the route.
     */
    private var fromPage: String? = null
    /**
     * Checked to be non-empty in initData before any request, so the later non-null assertions on
     * it hold.
     */
    private var sceneType: String? = null

    /**
     * Lazy, so the click listener is set up once, on first use in onInit.
     */
    private val adapter: DeviceActionAdapter by lazy {
        DeviceActionAdapter(this).apply {
            // For example, specs whose only key is "1" choose 1 at once, while specs with keys "0"
            // and "1" open the dialog.
            setItemClickListener { item, position ->
                val dataTypeSpecs = item.dataType?.specs as Map<*, *>?
                // A single possible value is chosen directly without the dialog
                if (dataTypeSpecs?.size == 1 && dataTypeSpecs.keys.elementAt(0).toString().toIntOrNull() != null) {
                    // The single spec key is taken as the value when it parses as an Int; a
                    // non-numeric key goes to the dialog instead.
                    val key = dataTypeSpecs.keys.elementAt(0)
                    // Falls back to the "==" compare type when the item carries none.
                    setAction(key.toString().toInt(), item.compare_type ?: "==",item)
                } else {
                    // The dialog hands back both the value and the compare type, which go to
                    // setAction with the same item.
                    ConditionDialog(this@SceneConditionDeviceActionActivity, item) { value, compareType ->
                        setAction(value, compareType,item)
                    }.show()
                }
            }
        }
    }

    override fun getLayoutBinding() = ActivityDeviceActionBinding.inflate(layoutInflater)

    override fun onInit() {
        binding.toolbar.left { finish() }
        // The adapter is attached before initData starts loading, so the SUCCESS branch always has
        // a list to fill.
        binding.deviceActions.layoutManager = LinearLayoutManager(this)
        binding.deviceActions.adapter = adapter
        initData()
    }

    private fun initData() {
        fromPage = intent.getStringExtra("fromPage")
        sceneType = intent.getStringExtra("sceneType")
        if (sceneType.isNullOrEmpty()) {
            MXLog.e(TAG,"sceneType is null")
            finish()
            return
        }
        // May be null. It is passed on to the adapter so that previously chosen items can be
        // reflected.
        val chosenActionsList = intent.getParcelableArrayListExtra<ItemsBean>("scene.item.list")
        val iotId = intent.getStringExtra("iotId")
        if (iotId.isNullOrEmpty()) {
            MXLog.e(TAG,"iotId is null")
            finish()
            return
        }
        getDevice(iotId, chosenActionsList)
    }

    private fun  getDevice(iotId: String, chosenActionsList: ArrayList<ItemsBean>? = null) {
        // Collection runs while the activity is at least CREATED, so responses that arrive while
        // it is stopped are still handled.
        val sceneDevice = viewModel.findDeviceListNoPaging(sceneType!!, 0, iotId = iotId)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                sceneDevice.collect {
                    when (it.state.status) {
                        NetState.Status.LOADING ->{
                            loading(true)
                        }
                        NetState.Status.SUCCESS -> {
                            loading(false)
                            val result: MutableList<SceneDeviceBean>? = JsonUtil.fromJsonMXList(it.data, SceneDeviceBean::class.java)
                            if (!result.isNullOrEmpty()) {
                                // Only the first device is used. A null or empty result hides the
                                // loader and leaves the list unchanged.
                                this@SceneConditionDeviceActionActivity.sceneDevice = result[0]
                                binding.toolbar.title(this@SceneConditionDeviceActionActivity.sceneDevice!!.name)
                                // The device's propertys list is cast to a mutable list and
                                // becomes the adapter's rows.
                                adapter.setIotId(iotId).setChosenActions(chosenActionsList).notifyData(this@SceneConditionDeviceActionActivity.sceneDevice!!.propertys as MutableList<PropertyBean>)
                            }
                        }
                        // Hides the loader without changing the list or showing a message.
                        NetState.Status.FILTER ->{
                            loading(false)
                            val result: MutableList<SceneDeviceBean>? = JsonUtil.fromJsonMXList(it.data, SceneDeviceBean::class.java)
                            val errorCode = it.state.code
                            val errorMessage = it.state.message
                        }
                        NetState.Status.ERROR ->{
                            loading(false)
                            val errorCode = it.state.code
                            val errorMessage = it.state.message
                            val errorData = it.data

                            // Reports the failure as a toast and leaves the list as it was.
                            showToast(errorMessage.toString())
                        }
                        else -> {}
                    }
                }
            }
        }
    }


    private fun setAction(
        value: Any,
        compareType: String,
        propertyBean:PropertyBean
    ) {
        // Taps made before the device has loaded are ignored.
        val sceneDevice = sceneDevice ?: return
        // The tapped PropertyBean object itself is changed, so the chosen value and compare type
        // stay on that item.
        propertyBean.value = value
        propertyBean.compare_type=compareType
        val paramsBean = ParamsBean(
            iotid = sceneDevice.iotid,
            propertys = arrayListOf(propertyBean),
            name = sceneDevice.name,
            image = sceneDevice.image
        )
        if(fromPage == "h5"){
            // The query uses the current home, the device, the property identifier and the chosen
            // value.
            val getSceneInfo = viewModel.getSceneInfo(
                AppConfigManager.useHomeId, sceneDevice.iotid!!,
                paramsBean.propertys!![0].identifier, value.formatInt()
            )
            lifecycleScope.launch {
                repeatOnLifecycle(Lifecycle.State.CREATED) {
                    getSceneInfo.collect {
                        when (it.state.status) {
                            NetState.Status.LOADING ->{
                                loading(true)
                            }
                            NetState.Status.SUCCESS -> {
                                loading(false)
                                // An empty response body gives a null scene id, and goAutoPage
                                // then leaves out scene.id.
                                val sceneBean = if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, SceneBean::class.java)
                                goAutoPage(paramsBean,sceneBean?.scene_id)
                            }
                            // This branch only hides the loader, so no navigation happens on
                            // FILTER.
                            NetState.Status.FILTER ->{
                                loading(false)
                                val sceneBean = if (it.data.isNullOrEmpty()) null else JsonUtil.fromJson(it.data!!, SceneBean::class.java)

                                val errorCode = it.state.code
                                val errorMessage = it.state.message
                            }
                            NetState.Status.ERROR ->{
                                loading(false)
                                val errorCode = it.state.code
                                val errorMessage = it.state.message
                                val errorData = it.data
                                // An error still navigates, but without a scene id.
                                goAutoPage(paramsBean,null)
                            }
                            else -> {}
                        }
                    }
                }
            }
        }else{
            goAutoPage(paramsBean,null)
        }
    }

    /**
     * scene.id (only when one is known) and fromPage are added only on the h5 path. sceneType is
     * always added.
     */
    private fun goAutoPage(paramsBean: ParamsBean,sceneId: Int?) {
        val messenger: Messenger = MxRouter.build("/page/scene/CreateAutoSceneActivity")
            .withParcelable("scene.params.bean", paramsBean)
        if(fromPage == "h5"){
            sceneId?.let {
                messenger.withInt("scene.id", it)
            }
            messenger.withString("fromPage", "h5")
        }
        // This is non-null here because initData finishes the activity when sceneType is missing.
        messenger.withString("sceneType",sceneType!!)
        messenger.navigation(this@SceneConditionDeviceActionActivity)
    }

}
