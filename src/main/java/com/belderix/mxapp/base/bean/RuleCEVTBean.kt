/*
 * Parcelable value pairing a rule id with its conditions, attachments and list of actions.
 */
package com.belderix.mxapp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RuleCEVTBean (
    val ruleid : Int,
    val conditions: CEVTConditionsBean,
    val attachments: Attachments,
    val actions: List<ItemsBean>
) : Parcelable
