/*
 * Home-page edit ordering, with entries split into often-used, area and not-displayed groups.
 */
package com.belderix.lib.api.smart_home.bean

data class SmartHomeEditSortBean(
    val often_use: List<SmartHomeEditItemBean>,
    val area: List<SmartHomeEditItemBean>,
    val not_display: List<SmartHomeEditItemBean>
)
