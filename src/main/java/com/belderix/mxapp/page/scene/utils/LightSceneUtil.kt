/*
 * Looks up the colour and colour temperature properties with SceneActionTools and takes the
 * background from the first one present. It then picks the text colour from the background's
 * luminance.
 */
package com.belderix.mxapp.page.scene.utils

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.scene.util.SceneActionTools
import com.belderix.mxapp.scene.util.formatFloat

/**
 * The colours that show a light state: its background is the light's colour (HSVColor {Hue, Saturation, Value}), else
 * its colour temperature (0 warm to 100 cool), else the plain light-scene colour; its text is black or white,
 * whichever reads on that background.
 */
object LightSceneUtil {

    class LightColor(val textColor: Int, val bgColor: Int)

    private const val WARM = 0xFFFFC46B.toInt()
    private const val COOL = 0xFFDDEBFF.toInt()
    private const val PLAIN = 0xFFD9F8FF.toInt()

    fun parseColor(properties: List<PropertyBean>): LightColor {
        /**
         * Only a map value counts as a colour. Anything else falls through to the temperature.
         */
        val hsv = properties.find { SceneActionTools.isColor(it) }?.value as? Map<*, *>
        val temperature = properties.find { SceneActionTools.isColorTemperature(it) }?.value
        val bgColor = when {
            // Value is fixed at 1, so brightness is ignored: Hue 120 and Saturation 50 give a pale
            // green at full brightness.
            hsv != null -> Color.HSVToColor(floatArrayOf(formatFloat(hsv["Hue"]), formatFloat(hsv["Saturation"]) / 100f, 1f))
            // A temperature of 50 blends WARM and COOL half and half.
            temperature != null -> ColorUtils.blendARGB(WARM, COOL, formatFloat(temperature) / 100f)
            else -> PLAIN
        }
        /**
         * Luminance runs from 0 to 1. Below 0.4 the background counts as dark, so the text is
         * white.
         */
        val textColor = if (ColorUtils.calculateLuminance(bgColor) < 0.4) Color.WHITE else Color.BLACK
        return LightColor(textColor, bgColor)
    }
}
