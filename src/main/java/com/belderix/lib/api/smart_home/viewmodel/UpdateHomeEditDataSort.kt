package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.mxapp.base.utils.AppConfigManager

/**
 * 编辑家居及其房间排序
 */
suspend fun SmartHomeViewModel.updateHomeEditDataSort(
    favoriteDragPosition: List<String>?,
    roomIds: List<Int>?
) = repository.updateHomeEditDataSort(mutableMapOf<String, Any>().apply {
    // The home id is read from AppConfigManager at call time, and null lists omit their keys.
    put("home_id", AppConfigManager.useHomeId)
    favoriteDragPosition?.let { put("often_use", it) }
    roomIds?.let { put("area", it) }
})
