/*
 * Wraps the list of rule groups held in groups.
 */
package com.belderix.lib.api.device.bean

import com.belderix.mxapp.base.bean.RuleGroupBean

data class GroupList(
    val groups: List<RuleGroupBean>,
)
