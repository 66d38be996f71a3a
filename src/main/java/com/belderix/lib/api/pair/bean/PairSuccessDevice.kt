/*
 * Holds a paired device record that Moshi reads and writes through a generated adapter. Only the
 * four constructor fields reach JSON. Equality depends on iotid alone.
 */
package com.belderix.lib.api.pair.bean

import com.squareup.moshi.JsonClass
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
data class PairSuccessDevice(
    val iotid: String,
    var nick_name: String? = null,
    var favorite: Boolean = true,
    var room_id: Int? = null
) {
    @Transient
    var uuid: String? = null

    @Transient
    var productKey: String? = null

    @Transient
    var productName: String? = null

    @Transient
    var icon: String? = null

    /**预设场景添加*/
    @Transient
    var isPresetScene: Boolean = false

    /**
     * Two records with the same iotid are equal whatever their nick_name, room_id or local fields.
     */
    override fun equals(other: Any?): Boolean {
        return other is PairSuccessDevice && other.iotid == iotid
    }

    override fun hashCode(): Int {
        return iotid.hashCode()
    }
}
