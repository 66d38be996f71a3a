package com.belderix.mxapp.base.bean

/**
 * The rules the cloud keeps for one device, which are written to it again after it is replaced or recovered: its
 * button properties, groups, extended event bindings, one-click and local rules, button (CEVT) rules and the
 * address of its room's preset group.
 */
data class DeviceRuleBean(
    val config_propertys: List<PropertyBean>? = null,
    val groups: List<RuleGroupBean>? = null,
    val extend_rule: List<ExtendRule>? = null,
    val one_click: List<OneClickRule> = emptyList(),
    val local_auto: List<RuleLocalAutoBean> = emptyList(),
    val cevt: List<RuleCEVTBean>? = null,
    var room_address: Int? = null
) {
    /** An event of the device (type) and the scenes bound to it. */
    data class ExtendRule(val type: Int, val event_bind_scene: List<BindScene>? = null)

    /** A property value of the event that starts the scene vid. */
    data class BindScene(val identifier: String, val value: Any, val vid: Int)

    /** A one-click rule (ruleid) of scene vid and the actions it runs. */
    data class OneClickRule(val ruleid: Int, val vid: Int, val actions: List<RuleActionBean>)
}
