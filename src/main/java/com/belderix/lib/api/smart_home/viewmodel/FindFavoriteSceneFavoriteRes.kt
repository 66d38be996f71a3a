package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.mxapp.base.utils.AppConfigManager

//查询已收藏的场景
private suspend fun SmartHomeViewModel.findFavoriteSceneFavoriteRes() = repository.findFavoriteScene(
    mapOf(
        "home_id" to AppConfigManager.useHomeId,
        "favorite" to 1
    )
)
