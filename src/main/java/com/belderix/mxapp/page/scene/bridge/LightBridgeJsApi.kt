/*
 * Bridges a web page to native code so the page can configure a light scene's properties.
 * getLightConfig fetches the device's scene ability list through fetchSceneAbility and then
 * replies with support flags chosen by categoryId. A successful fetch caches the list in
 * properties, and set reads that cache, so saving only matches keys after a fetch has finished.
 * saveLightSceneInfo either rewrites the Breath property in place or builds a new property list.
 * Both paths post paramsBean on LiveDataBus, and the second path also finishes the activity.
 */
package com.belderix.mxapp.page.scene.bridge

import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_log.MXLog
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.scene.consts.SceneAbilityType
import kotlinx.coroutines.launch
import org.json.JSONObject
import wendu.lib_dsbridge.CompletionHandler

class LightBridgeJsApi(
    private val activity: FragmentActivity,
    private val sceneType: String,
    private val categoryId: Int,
    private val paramsBean: ParamsBean,
    private val subPath: String = "",
) {

    /**
     * Created lazily, on the first fetchSceneAbility call that gets past the sceneType check.
     */
    private val viewModel by lazy { SceneViewModel() }
    /**
     * Holds the fetched ability list and is replaced on each SUCCESS emission. It stays empty
     * until then, so set matches no keys before a fetch.
     */
    private val properties = arrayListOf<PropertyBean>()

    /**
     * 灯光配置
     */
    @JavascriptInterface
    fun getLightConfig(msg: Any, handler: CompletionHandler<Any>) {
        val data = JSONObject()

        var isSupportRhythm = false

        var isSupportTracing = false
        var isSupportColoring = false

        // Category 100107 sets only tracing and 100104 to 100106 set only rhythm. Any other
        // category leaves every flag false.
        when (categoryId) {
            100107 -> {
                isSupportTracing = true
            }

            100104, 100105, 100106 -> {
                isSupportRhythm = true
            }
        }

        // The handler completes only inside the success callback. With an empty sceneType, or an
        // ERROR or FILTER result, the page gets no reply.
        activity.lifecycleScope.launch {
            fetchSceneAbility {
                data.put("isSupportRhythm", isSupportRhythm)
                data.put("isSupportTracing", isSupportTracing)
                data.put("isSupportColoring", isSupportColoring)
                handler.complete(data)
            }
        }
    }

    /**
     * 保存灯光信息
     */
    @JavascriptInterface
    fun saveLightSceneInfo(msg: Any, handler: CompletionHandler<Any>) {
        MXLog.i("cxk", "msg: $msg")
        val jsonObject = JSONObject(msg.toString())
        if (!jsonObject.isNull("data")) {
            val dataJsonObject = jsonObject.getJSONObject("data")
            MXLog.i("cxk", "data: $dataJsonObject")


            // A non-empty subPath updates only the Breath entry. first throws if no property has
            // that identifier, and !! throws if propertys is null.
            if (subPath.isNotEmpty()) {
                paramsBean.propertys!!.first { it.identifier == "Breath" }.value =
                    dataJsonObject.getString("Breath")
                LiveDataBus.with("scene.params.bean").postValue(paramsBean)
            } else {
                // Whether paramsBean already had properties decides which LiveDataBus event set
                // posts.
                if (paramsBean.propertys?.isNotEmpty() == true) {
                    set(dataJsonObject, true)
                } else {
                    set(dataJsonObject, false)
                }
            }
        }
    }

    /**
     * Keys in the page data with no matching fetched property are dropped. For example, HSVColor
     * {"H":120,"S":"80"} becomes {H=120.0, S=80.0}. A fractional component such as 12.5 fails
     * toInt() and throws NumberFormatException.
     */
    private fun set(dataJsonObject: JSONObject, isSelected: Boolean) {
        val selectedList = ArrayList<PropertyBean>()

        dataJsonObject.keys().forEach { key ->
            properties.firstOrNull { key == it.identifier }?.let {
                if (key == "HSVColor") {
                    val value = HashMap<String, Double>()
                    dataJsonObject.getJSONObject(key).run {
                        keys().forEach { k ->
                            value[k] = get(k).toString().toInt().toDouble()
                        }
                    }
                    it.value = value
                } else {
                    it.value = dataJsonObject.get(key)
                }

                selectedList.add(it)
            }
        }

        // When the fetched ability list has a LightSwitch entry, the switch is always
        // forced on (value 1) and appended after the chosen properties.
        properties.firstOrNull { it.identifier == "LightSwitch" }?.apply {
            value = 1
            selectedList.add(this)
        }

        // Replaces the caller's property list on the shared paramsBean before posting it, so
        // receivers see only the selected properties.
        paramsBean.apply {
            propertys = selectedList
            LiveDataBus.with(if (isSelected) "scene.params.bean.selected" else  "scene.params.bean.unselected").postValue(this)
        }

        // Finishing runs after the post, so the event is queued before the page closes.
        activity.finish()
    }

    /**
     * 读取灯光信息
     */
    @JavascriptInterface
    fun loadLightSceneInfo(msg: Any, handler: CompletionHandler<Any>) {
        // Reads index 0 whatever its identifier is. A null value renders as the text "null" and so
        // passes the emptiness check.
        if (paramsBean.propertys?.isNotEmpty() == true && "${paramsBean.propertys!![0].value}".isNotEmpty()) {
            val values = JSONObject().apply {
                put("Breath", "${paramsBean.propertys!![0].value}")
            }
            handler.complete(values)
            MXLog.i("cxk", "values: $values")
        }
    }

    /**
     * 获取场景属性
     */
    private fun fetchSceneAbility(block: ((List<PropertyBean>?) -> Unit)? = null) {

        // Returns without invoking block, so callers waiting on it get nothing.
        if (sceneType.isEmpty()) return

        // Only the three automation or one-click scene types map to the ACTION ability. Every
        // other type requests -1.
        val abilityType = when (sceneType) {
            "cloud_auto", "local_auto", "one_click" -> {
                SceneAbilityType.ACTION.value
            }

            else -> {
                -1
            }
        }

        // Falls back to the first node's iotid. This throws if nodes is null or empty.
        val iotid = paramsBean.iotid.takeIf { !it.isNullOrEmpty() }
            ?: paramsBean.nodes!![0].iotid

        val res = viewModel.getSceneAbilityList(iotid!!, abilityType, sceneType)

        // Collect the ability list while the activity is at least CREATED
        activity.lifecycleScope.launch {
            activity.repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Each SUCCESS emission clears and refills properties and invokes block again, so
                // the handler may be completed more than once.
                res.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {

                            // A null parse result leaves properties empty and passes null to
                            // block.
                            val tmpList = JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)
                            properties.clear()
                            properties.addAll(tmpList ?: arrayListOf())
                            block?.invoke(tmpList)
                        }

                        NetState.Status.FILTER -> {
                            JsonUtil.fromJsonMXList(it.data, PropertyBean::class.java)

                            it.state.code
                            it.state.message
                        }

                        NetState.Status.ERROR -> {
                            it.state.code
                            val message = it.state.message
                            it.data
                            // A null message is shown as the text "null".
                            ToastUtil.showToast(activity, message.toString())
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    companion object {
        private const val TAG = "LightBridgeJsApi"
    }
}
