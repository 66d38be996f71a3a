/*
 * Parcelable local rule: a trigger (identifier, raw value, optional device id and mesh address)
 * plus a reassignable list of actions.
 */
package com.belderix.mxapp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class RuleLocalAutoBean (
    /*触发*/
    val device_id: Int? = null,
    val ruleid: Int,
    val mesh_address: Int? = null,
    val identifier: String,
    val value: @RawValue Any,
    /*操作*/
    var actions: List<RuleActionBean>
) : Parcelable
