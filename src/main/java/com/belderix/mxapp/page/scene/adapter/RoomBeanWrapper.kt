/*
 * Parcelable room holding its scene devices. isChecked is mutable and, as a constructor property,
 * takes part in equals and hashCode.
 */
package com.belderix.mxapp.page.scene.adapter

import android.os.Parcelable
import com.belderix.mxapp.base.bean.SceneDeviceBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class RoomBeanWrapper(
    val room_name: String,
    val room_id: Int,
    val devices: List<SceneDeviceBean>,
    var isChecked: Boolean = false
) : Parcelable
