package com.belderix.lib.api.scene.bean

/** An icon a scene can show (its image's URL), with the colour it comes in (hex, without '#'). */
data class SceneIconBean(val icon_image: String, val icon_color: String)
