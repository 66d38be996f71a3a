/*
 * Shows a bottom-anchored dialog that builds one control row per device property and returns the
 * properties the user set. Rows come from one of two sources. They come from a list handed in
 * through setProperty, which waits until the fragment is resumed, or, when a paramsBean is given,
 * from a scene-ability request keyed by its iot id. propertyLaunch then picks either a light
 * layout, where rows reset each other's conflicting values, or a plain one. actionsList first
 * holds the chosen properties so new rows start from them; on complete it is rebuilt from the
 * rows, filtered, and sent to the listeners or through result.
 */
package com.belderix.mxapp.page.scene.ui.dialog

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib.api.scene.vm.SceneViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.ParamsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.base.utils.ShapeRadius
import com.belderix.mxapp.base.utils.ToastUtil
import com.belderix.mxapp.base.utils.dp2px
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.page.scene.R
import com.belderix.mxapp.page.scene.databinding.DialogActionV2Binding
import com.belderix.mxapp.page.scene.ui.activity.SceneConditionDeviceListActivity
import com.belderix.mxapp.page.scene.widget.ActionColor
import com.belderix.mxapp.page.scene.widget.ActionColorTemperature
import com.belderix.mxapp.page.scene.widget.ActionEnum
import com.belderix.mxapp.page.scene.widget.ActionProgress
import com.belderix.mxapp.page.scene.widget.ActionSwitch
import com.belderix.mxapp.page.scene.widget.IDeviceActionView
import com.belderix.mxapp.scene.consts.SceneAbilityType
import com.belderix.mxapp.scene.util.SceneActionTools
import com.belderix.mxapp.scene.util.formatInt
import kotlinx.coroutines.launch

/**
 * A null paramsBean puts the dialog in list mode, where complete calls the property listeners
 * instead of result. An actionType other than -1 makes result post to the bus. isFullScreen sets
 * height, corner radius, which close button shows, and whether trimSize runs.
 */
class ActionDialog(
    private var paramsBean: ParamsBean? = null,
    private val sceneType: String? = null,
    private val actionType: Int = -1,
    private var chosenProperties: List<PropertyBean>? = null,
    private val isFullScreen: Boolean = true
) : DialogFragment() {

    /**
     * The light-mode form: rows for properties, the chosen ones set as before; complete hands the chosen list to
     * setCompleteListener.
     */
    constructor(properties: List<PropertyBean>, chosenProperties: List<PropertyBean>, isFullScreen: Boolean) :
            this(null, null, -1, chosenProperties, isFullScreen) {
        // Defers row building until the fragment is resumed, so binding exists and initView has
        // already copied chosenProperties into actionsList.
        setProperty(properties)
    }

    /** The form that edits an action's properties (propertys or properties: those set so far; isFromGroup: a group's). */
    constructor(paramsBean: ParamsBean?, sceneType: String?, propertys: List<PropertyBean>? = null,
                isFromGroup: Boolean = false, properties: List<PropertyBean>? = propertys) :
            this(paramsBean, sceneType, -1, properties)

    /**
     * Set by propertyLaunch when any property passes isLight, and nothing sets it back to false.
     * It chooses parseLightProperty and turns on the cross-row listeners in the add*View methods.
     */
    private var isLight: Boolean = false
    /**
     * Scoped to this fragment through viewModels(), so it lives as long as the dialog.
     */
    private val viewModel: SceneViewModel by viewModels()
    private lateinit var binding: DialogActionV2Binding
    /**
     * Every row in the order it was added; complete reads the current property of each.
     */
    private val actionViewList = mutableListOf<IDeviceActionView>()
    /**
     * When set, result passes the finished paramsBean here and skips the bus post, navigation and
     * activity finish.
     */
    var completeListener: ((ParamsBean) -> Unit)? = null

    /** Told each chosen property, where no paramsBean is given. */
    var completePropertyListener: ((PropertyBean) -> Unit)? = null
        /**
         * Renamed on the JVM because the default setter setCompletePropertyListener(Function1)
         * would clash with the function of the same name further down.
         */
        @JvmName("putCompletePropertyListener") set

    /** The rows, where no paramsBean is given (as setProperty). */
    var property: List<PropertyBean> = emptyList()
        /**
         * Renamed because the default setter would clash with fun setProperty(List); each
         * assignment queues another round of rows.
         */
        @JvmName("putProperty") set(value) {
            field = value
            setProperty(value)
        }
    /**
     * Called once with the whole filtered list in list mode; set by both setter functions at the
     * end of the class.
     */
    private var completePropertiesListener: ((List<PropertyBean>) -> Unit)? = null

    /**
     * Holds the chosen properties until complete, so each add*View can start a row from the entry
     * with the same identifier. complete then clears and refills it from the rows.
     */
    private val actionsList = arrayListOf<PropertyBean>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogActionV2Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDialog()
        initView()
        initEvent()
        // Only does anything in paramsBean mode; list mode gets its rows from setProperty.
        fetchProperty()
    }

    private fun initView() {
        chosenProperties?.forEach {
            actionsList.add(it)
        }

        if (isFullScreen) {
            binding.cancel.visibility = View.GONE
            binding.ivCancel.visibility = View.VISIBLE
        } else {
            binding.cancel.visibility = View.VISIBLE
            binding.ivCancel.visibility = View.GONE
        }
    }

    private fun initEvent() {
        binding.cancel.setOnClickListener {
            dismiss()
        }

        binding.ivCancel.setOnClickListener {
            dismiss()
        }

        binding.complete.setOnClickListener {
            // Dropping the chosen list here means properties with no row are not returned.
            actionsList.clear()
            actionViewList.forEach { item ->
                item.property?.let { property ->
                    if (!actionsList.contains(property)) actionsList.add(property)
                }
            }


            val propertyList = arrayListOf<PropertyBean>()
            actionsList.forEach {
                // && binds tighter than ||, so a struct property is always kept. Any other
                // property needs a non-null value for which formatInt does not give -1.
                if (it.dataType?.type == "struct" || it.value != null && formatInt(it.value) != -1) {
                    propertyList.add(it)
                }
            }

            if (propertyList.isEmpty()) {
                ToastUtil.showToast(requireContext(), getString(R.string.mx_scene_no_action))
                return@setOnClickListener
            }
            // In list mode the list listener runs first, then the per-item listener once for each
            // property in row order.
            if (paramsBean == null)
                completePropertiesListener?.invoke(propertyList)
            if (paramsBean == null) propertyList.forEach { completePropertyListener?.invoke(it) }

            paramsBean?.let {
                // Replaces whatever propertys the bean had with only the filtered list.
                it.propertys = propertyList
                result(it)
            }
        }
    }

    private fun initDialog() {
        // Clearing the window background lets the rootView shape, with its rounded top corners
        // when not full screen, be the visible edge.
        dialog?.window?.setBackgroundDrawable(null)
        binding.rootView.background = generateShape(
            requireContext().getColor(R.color.global_background_color),
            ShapeRadius(if (isFullScreen) 0 else 20, if (isFullScreen) 0 else 20, 0, 0)
        )
        val height = if (isFullScreen) WindowManager.LayoutParams.MATCH_PARENT else
            WindowManager.LayoutParams.WRAP_CONTENT
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = height
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params
    }

    private fun trimSize() {
        val params = dialog?.window?.attributes
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.gravity = Gravity.BOTTOM
        dialog?.window?.attributes = params

        // compact layout: use a 12dp gap below every action row
        for (i in 0 until binding.llAction.childCount) {
            val view = binding.llAction.getChildAt(i)
            val lp = view.layoutParams as LinearLayout.LayoutParams
            lp.bottomMargin = dp2px(12)
        }
    }

    private fun fetchProperty() {
        if (paramsBean != null) {
            fetchSceneAbility()
        }
    }

    private fun fetchSceneAbility() {
        if (sceneType.isNullOrEmpty()) return
        // Only the three automation and one-click scene types request ACTION abilities; any other
        // non-empty type sends -1.
        val abilityType = if ((sceneType == "cloud_auto") || sceneType == "local_auto" || sceneType == "one_click")
            SceneAbilityType.ACTION.value else -1
        // Needs either paramsBean.iotid or a first node with an iotid; otherwise the !! calls
        // throw.
        val iotId = if (paramsBean?.iotid.isNullOrEmpty()) {
            paramsBean?.nodes!![0].iotid!!
        } else paramsBean?.iotid!!

        val sceneAbilityList = viewModel.getSceneAbilityList(iotId, abilityType, sceneType)
        lifecycleScope.launch {
            // Collects while the fragment is at least CREATED, starting again each time it returns
            // to that state.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                sceneAbilityList.collect {
                    when (it.state.status) {
                        NetState.Status.SUCCESS -> {
                            // Rows are built only on success and only when the data parses to a
                            // list.
                            JsonUtil.fromJsonMXList<PropertyBean>(it.data, PropertyBean::class.java)
                                ?.let { propertys ->
                                    propertyLaunch(propertys)
                                }
                        }
                        NetState.Status.FILTER -> {
                            JsonUtil.fromJsonMXList<PropertyBean>(it.data, PropertyBean::class.java)
                            it.state.code
                            it.state.message
                        }
                        NetState.Status.ERROR -> {
                            it.state.code
                            it.state.message
                            it.data
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun addSwitchView(propertyBean: PropertyBean): Int {
        val switch = ActionSwitch(requireContext()).apply {
            if (isLight) {
                this.setStateChangedListener {
                    Log.e("xwk", "addSwitchView")
                    // A switch value of 0 calls updateValueState(false, true) on every non-switch
                    // row; a value of 1 calls updateValueState(false, false).
                    if (it < 1) {
                        actionViewList.forEach { child ->
                            if (child !is ActionSwitch)
                                child.updateValueState(false, true)
                        }
                    } else {
                        actionViewList.forEach { child ->
                            if (child !is ActionSwitch)
                                child.updateValueState(false, false)
                        }
                    }
                }
            }
        }
        binding.llAction.addView(switch)
        addMargin(switch)
        // A chosen property with the same identifier wins over the fetched one, which carries no
        // value.
        val property = actionsList.find {
            it.identifier == propertyBean.identifier
        } ?: propertyBean
        switch.setProperty(property)
        actionViewList.add(switch)
        // The value goes through its string form, so 1, 1.0 and "1" all return 1. A null value
        // returns 0, which parseLightProperty reads as off.
        return if (property.value == null) 0 else property.value.toString().toDouble().toInt()
    }

    private fun addEnumView(propertyBean: PropertyBean) {
        val actionEnum = ActionEnum(requireContext()).apply {
            if (isLight) {
                val brightnessStep = SceneActionTools.isBrightnessStep(propertyBean)
                val colorTemperatureStep = SceneActionTools.isColorTemperatureStep(propertyBean)
                // Only brightness-step and colour-temperature-step enums get a listener; other
                // enums change nothing else.
                if (brightnessStep || colorTemperatureStep) {
                    this.setStateChangedListener {
                        if (it > 0) {
                            actionViewList.forEach { child ->
                                if (child is ActionColor)
                                    child.updateValueState(false)
                                else {
                                    val property = child.property
                                    // A positive brightness-step value resets colour rows and
                                    // brightness rows; a colour-temperature-step value resets
                                    // colour rows and colour-temperature rows instead.
                                    if (brightnessStep) {
                                        if (property != null && SceneActionTools.isBrightness(property))
                                            child.updateValueState(false)
                                    } else {
                                        if (property != null && SceneActionTools.isColorTemperature(property))
                                            child.updateValueState(false)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        binding.llAction.addView(actionEnum)
        addMargin(actionEnum)
        actionEnum.setProperty(actionsList.find {
            it.identifier == propertyBean.identifier
        } ?: propertyBean)
        actionViewList.add(actionEnum)
    }

    private fun addProgressView(propertyBean: PropertyBean) {
        val progress = ActionProgress(requireContext()).apply {
            // Only a brightness progress row in light mode gets the listener and light mode. A
            // positive value resets colour rows and brightness-step rows.
            if (isLight && SceneActionTools.isBrightness(propertyBean)) {
                this.setStateChangedListener {
                    if (it > 0) {
                        actionViewList.forEach { child ->
                            if (child is ActionColor)
                                child.updateValueState(false)
                            else {
                                val property = child.property
                                if (property != null && SceneActionTools.isBrightnessStep(property))
                                    child.updateValueState(false)
                            }
                        }
                    }
                }
                this.setLightMode(true)
            }
        }
        binding.llAction.addView(progress)
        addMargin(progress)
        progress.setProperty(actionsList.find { it.identifier == propertyBean.identifier }
            ?: propertyBean)
        actionViewList.add(progress)
    }

    private fun addColorView(propertyBean: PropertyBean) {
        val color = ActionColor(requireContext()).apply {
            if (isLight) {
                this.setStateChangedListener {
                    if (it > 0) {
                        actionViewList.forEach { child ->
                            if (child is ActionColorTemperature)
                                child.updateValueState(false)
                            else {
                                val property = child.property
                                // A positive colour value resets the colour-temperature row and
                                // any colour-temperature-step, brightness or brightness-step row.
                                if (property != null && (SceneActionTools.isColorTemperatureStep(property)
                                            || SceneActionTools.isBrightness(property)
                                            || SceneActionTools.isBrightnessStep(property))
                                ) child.updateValueState(false)
                            }
                        }
                    }
                }
            }
        }
        binding.llAction.addView(color)
        addMargin(color)
        color.setProperty(actionsList.find { it.identifier == propertyBean.identifier }
            ?: propertyBean)
        actionViewList.add(color)
    }

    private fun addColorTempView(propertyBean: PropertyBean) {
        val colorTemp = ActionColorTemperature(requireContext()).apply {
            if (isLight) {
                this.setStateChangedListener {
                    if (it > 0) {
                        actionViewList.forEach { child ->
                            if (child is ActionColor)
                                child.updateValueState(false)
                            else {
                                val property = child.property
                                if (property != null && SceneActionTools.isColorTemperatureStep(property))
                                    child.updateValueState(false)
                            }
                        }
                    }
                }
            }
        }
        binding.llAction.addView(colorTemp)
        addMargin(colorTemp)
        colorTemp.setProperty(actionsList.find { it.identifier == propertyBean.identifier }
            ?: propertyBean)
        actionViewList.add(colorTemp)
    }

    /**
     * Gives each new row a 10dp bottom gap; trimSize later sets 12dp when not full screen.
     */
    private fun addMargin(view: View) {
        val child = view.layoutParams as LinearLayout.LayoutParams
        child.bottomMargin = dp2px(10)
        view.layoutParams = child
    }

    private fun result(paramsBean: ParamsBean) {
        // Dismisses before any callback or navigation.
        dismiss()
        // also returns its non-null receiver, so the elvis branch runs only when completeListener
        // is null.
        completeListener?.also {
            it.invoke(paramsBean)
        } ?: also {
            if (actionType != -1) {
                // Posts the bean on the bus under the same key used for the navigation extra.
                LiveDataBus.with("scene.params.bean").postValue(paramsBean)
            }
            // A sceneType outside these three opens no screen but still reaches the finish check.
            when (sceneType) {
                "one_click" -> {
                    MxRouter.build("/page/scene/CreateExecutionSceneActivity")
                        .withParcelable("scene.params.bean", paramsBean)
                        .navigation(requireContext())
                }
                "local_auto" -> {
                    MxRouter.build("/page/scene/CreateLocalRuleActivity")
                        .withParcelable("scene.params.bean", paramsBean)
                        .navigation(requireContext())
                }
                "cloud_auto" -> {
                    MxRouter.build("/page/scene/CreateAutoSceneActivity")
                        .withParcelable("scene.params.bean", paramsBean)
                        .navigation(requireContext())
                }
            }
            val activity = requireActivity()
            // Closes the device-list screen behind the dialog so the user lands on the opened
            // editor.
            if (activity is SceneConditionDeviceListActivity) {
                activity.finish()
            }
        }
    }

    private fun propertyLaunch(list: List<PropertyBean>) {
        // One light property is enough to switch the whole list to the light layout.
        for (item in list) {
            if (SceneActionTools.isLight(item)) {
                isLight = true
                break
            }
        }

        if (isLight)
            parseLightProperty(list)
        else
            parseProperty(list)

        // Runs after the rows are added so its 12dp margin reaches all of them.
        if (!isFullScreen)
            trimSize()
    }

    private fun parseLightProperty(list: List<PropertyBean>) {
        val enums = arrayListOf<PropertyBean>()
        val progressProperties = arrayListOf<PropertyBean>()
        var switchProperty: PropertyBean? = null
        var colorProperty: PropertyBean? = null
        var colorTempProperty: PropertyBean? = null
        // The when takes the first matching test, so a light property never counts as colour or
        // progress. Switch, colour and colour temperature keep only the last match found.
        for (child in list) {
            child.value = null
            when {
                SceneActionTools.isLight(child) -> switchProperty = child
                SceneActionTools.isColor(child) -> colorProperty = child
                SceneActionTools.isColorTemperature(child) -> colorTempProperty = child
                SceneActionTools.isBrightness(child) || SceneActionTools.isDoubleType(child)
                        || SceneActionTools.isIntType(child) -> progressProperties.add(child)
                // An enum with identifier LightMode gets no row.
                SceneActionTools.isEnum(child) && child.identifier != "LightMode" -> enums.add(child)
            }
        }

        var switchValue = 0
        switchProperty?.let {
            // If any chosen property passes isColorAndTemperature, the fetched switch is set to 1.
            // A chosen switch entry with the same identifier still wins inside addSwitchView.
            if (actionsList.find {
                SceneActionTools.isColorAndTemperature(it)
            } != null) {
                it.value = 1
            }
            switchValue = addSwitchView(it)
        }
        colorProperty?.let { addColorView(it) }
        colorTempProperty?.let { addColorTempView(it) }
        // Rows appear in a fixed order: switch, colour, colour temperature, progress rows, enums.
        progressProperties.forEach { addProgressView(it) }

        enums.forEach { addEnumView(it) }


        // switchValue is 0 when there is no switch property or its value is null or 0. Each other
        // row then gets updateValueState(null, true); a switch value of 1 gives false.
        actionViewList.map {
            if (it !is ActionSwitch)
                it.updateValueState(null, switchValue == 0)
        }
    }

    private fun parseProperty(list: List<PropertyBean>) {
        val switchProperties = arrayListOf<PropertyBean>()
        val enums = arrayListOf<PropertyBean>()
        val progressProperties = arrayListOf<PropertyBean>()
        list.forEach {
            // Fetched values are cleared, so only entries from actionsList carry values into the
            // rows.
            it.value = null
            when {
                SceneActionTools.isSwitch(it) -> {
                    switchProperties.add(it)
                }
                SceneActionTools.isEnum(it) -> {
                    enums.add(it)
                }
                // Properties that are not a switch, an enum, a double or an int get no row.
                SceneActionTools.isDoubleType(it) || SceneActionTools.isIntType(it) -> {
                    progressProperties.add(it)
                }
            }
        }

        switchProperties.forEach {
            // The switch value is not used in the plain layout; no row listeners are set because
            // isLight is false here.
            addSwitchView(it)
        }
        enums.forEach { addEnumView(it) }
        progressProperties.forEach { addProgressView(it) }
    }

    fun setProperty(list: List<PropertyBean>) {
        // Each call adds its own set of rows when the fragment is resumed; earlier rows are kept.
        lifecycleScope.launchWhenResumed { propertyLaunch(list) }
    }


    /**
     * The JVM name avoids clashing with the completeListener setter, which has the same erased
     * signature.
     */
    @JvmName("setCompletePropertiesListener")
    fun setCompleteListener(listener: ((propertyList: List<PropertyBean>) -> Unit)) {
        completePropertiesListener = listener
    }

    /**
     * Also stores the list listener, the same field as setCompleteListener; the per-item listener
     * is set only by assigning completePropertyListener.
     */
    fun setCompletePropertyListener(listener: ((propertyList: List<PropertyBean>) -> Unit)) {
        completePropertiesListener = listener
    }
}
