/*
 * Carries a device's ids, room, product and recovery details, plus two UI-only fields the data
 * constructor leaves out.
 */
package com.belderix.lib.api.device.bean

import android.text.SpannableStringBuilder

data class DeviceWriteStateBean(
    val iotid: String = "",
    val uuid: String = "",
    val room_id: Int? = null,
    val room_name: String? = null,
    val product_key: String? = null,
    val product_name: String? = null,
    val product_image: String? = null,
    val nick_name: String? = null,
    val recovery_status :Int = 0,
    val groupWriteType: Int? = null,
) {
    //增加UI层控制
    @Transient
    var writeState: Int = -1

    /**
     * Transient like writeState, so it is skipped in serialization; it stays null until set.
     */
    @Transient
    var writeDescription : SpannableStringBuilder?= null
}
