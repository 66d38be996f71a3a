package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.mxapp.base.utils.AppConfigManager

//查询未收藏的场景
private suspend fun SmartHomeViewModel.findFavoriteSceneUnFavoriteRes() =
    repository.findFavoriteScene(
        mapOf(
            "home_id" to AppConfigManager.useHomeId,
            "favorite" to 0
        )
    )
