/*
 * Marks the scene as edited, stores the chosen image and color, then redraws the icon preview.
 */
package com.belderix.mxapp.page.scene.ui.activity

import android.graphics.Color

internal class IconStyleSelectHandler(private val activity: SceneManualInfoActivity) : (String, String) -> Unit {

    override fun invoke(imageUrl: String, color: String) {
        activity.edit = true
        activity.iconImageUrl = imageUrl
        activity.iconColor = color
        // The color is stored without '#', so "FF8800" becomes "#FF8800"; malformed strings make
        // parseColor throw.
        activity.binding.iconStyle.endIcon(
                imageUrl,
                Color.parseColor("#" + activity.iconColor)).implement()
    }
}
