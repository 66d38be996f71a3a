/*
 * Combined favorites response, holding a scene section and a device section together.
 */
package com.belderix.lib.api.smart_home.bean

data class SmartHomeFavoriteBean(
    val scene: FavoriteSceneBean,
    val device: FavoriteDeviceBean
)
