/*
 * Favorite scenes, paired with a position count and an overall total, mirroring
 * FavoriteDeviceBean.
 */
package com.belderix.lib.api.smart_home.bean

import com.belderix.mxapp.base.bean.SceneBean

data class FavoriteSceneBean(
    val position: Int,
    val list: List<SceneBean>,
    val total: Int
)
