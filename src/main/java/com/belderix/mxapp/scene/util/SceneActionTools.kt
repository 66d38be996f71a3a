/*
 * Builds the text shown for scenes: a one-line summary of a scene's actions and a comma-separated
 * "name value" list of property settings, plus predicates that sort a property by its identifier
 * or data type. getDescFromActions2 resolves string resources through the application object, so
 * it needs no view or activity. getDescFromProperties turns each value into its shown form with
 * formatInt, for lookups in the specs map, and with formatNumber, which drops a whole number's
 * ".0".
 */
package com.belderix.mxapp.scene.util

import android.text.SpannableStringBuilder
import androidx.annotation.StringRes
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.scene.consts.SceneConstants

/**
 * Texts that describe what scenes do.
 */
object SceneActionTools {

    /**
     * What the actions do, in one line: doRes (a text with one %s) around the names of the devices, groups and
     * scenes they act on, with notificationRes for a push message; "" when there is nothing to name.
     */
    fun getDescFromActions2(actions: List<ItemsBean>, @StringRes doRes: Int, @StringRes notificationRes: Int): String {
        val context = MXBusinessApplication.mxBusinessApp
        // Actions that yield no name are dropped by mapNotNull. Scene actions fall back to
        // params.name when scene_name is null, and other actions have no fallback. Example:
        // actions on "Lamp", on "Lamp" again and a notification, with a doRes of "Do %s", give "Do
        // Lamp, <notification text>".
        val names = actions.mapNotNull {
            when (it.uri) {
                SceneConstants.URI_ACTION_NOTIFICATION -> context.getString(notificationRes)
                SceneConstants.URI_ACTION_ONE_KEY, SceneConstants.URI_ACTION_SWITCH_AUTO_SCENE ->
                    it.params.scene_name ?: it.params.name
                else -> it.params.name
            }
        }.distinct()
        // distinct() names a device once however many actions touch it. With no names at all, the
        // result is "" instead of doRes filled with an empty list.
        return if (names.isEmpty()) "" else context.getString(doRes, names.joinToString(", "))
    }

    /**
     * What the properties are set to, as "name value" pairs: a value is shown by its label in the specs when the
     * specs name it ({"1": "on"}), else with the specs' unit; a condition's comparison stands before its value.
     */
    fun getDescFromProperties(properties: List<PropertyBean>?): SpannableStringBuilder {
        // Every property is appended to this one builder, so the entries come out in list order. A
        // null list gives an empty builder.
        val text = SpannableStringBuilder()
        properties.orEmpty().forEach { property ->
            val specs = property.dataType?.specs as? Map<*, *>
            val value = property.value
            // The order of the cases matters. A Map value, such as a colour, shows each component
            // as an Int joined by "/", so {h:120, s:50, v:80} shows "120/50/80". Otherwise, a
            // value whose Int form is a specs key shows that key's label. Anything else shows the
            // number followed by the unit, so 25.0 with unit "%" shows "25%".
            val shown = when {
                value is Map<*, *> -> value.values.joinToString("/") { formatInt(it).toString() }
                // Specs keys are strings, so the value goes through formatInt first. Its
                // fractional part is dropped before the lookup: 1.0 and 1.7 both look up "1".
                specs?.containsKey(formatInt(value).toString()) == true -> specs[formatInt(value).toString()].toString()
                else -> "${formatNumber(value)}${specs?.get("unit") ?: ""}"
            }
            // The separator goes only between entries, never before the first one.
            if (text.isNotEmpty()) text.append(", ")
            // The identifier is used when the property has no name.
            text.append(property.name ?: property.identifier).append(" ")
            // An equality comparison is left out and any other comparison is kept: compare_type
            // ">" with value 25 on "Temperature" appends "Temperature > 25".
            property.compare_type?.takeIf { it != "==" }?.let { text.append(it).append(" ") }
            text.append(shown)
        }
        return text
    }

    /**
     * A whole-valued number prints without a fraction, so 25.0 gives "25" and 25.5 gives "25.5".
     * Non-numbers use toString, so null gives "null".
     */
    private fun formatNumber(value: Any?): String =
        if (value is Number && value.toDouble() == value.toLong().toDouble()) value.toLong().toString() else value.toString()

    /**
     * The identifier predicates compare exact, case-sensitive strings. The type predicates are
     * false when dataType is null.
     */
    fun isLight(property: PropertyBean): Boolean = property.identifier == "LightSwitch"

    fun isSwitch(property: PropertyBean): Boolean = property.dataType?.type == "bool"

    fun isEnum(property: PropertyBean): Boolean = property.dataType?.type == "enum"

    fun isColor(property: PropertyBean): Boolean = property.identifier == "HSVColor"

    fun isColorTemperature(property: PropertyBean): Boolean = property.identifier == "ColorTemperature"

    /**
     * True for either colour property, so one check covers both the colour and the colour
     * temperature editor cases.
     */
    fun isColorAndTemperature(property: PropertyBean): Boolean = isColor(property) || isColorTemperature(property)

    fun isBrightness(property: PropertyBean): Boolean = property.identifier == "Brightness"

    fun isBrightnessStep(property: PropertyBean): Boolean = property.identifier == "BrightnessStep"

    fun isColorTemperatureStep(property: PropertyBean): Boolean = property.identifier == "ColorTemperatureStep"

    fun isIntType(property: PropertyBean): Boolean = property.dataType?.type == "int"

    /**
     * Both "double" and "float" specs count as a double type.
     */
    fun isDoubleType(property: PropertyBean): Boolean =
        property.dataType?.type == "double" || property.dataType?.type == "float"
}
