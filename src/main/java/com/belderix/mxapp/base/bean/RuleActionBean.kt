package com.belderix.mxapp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/*
    {
        "identifier": "PowerSwitch",
        "value": 1
    }
 */
@Parcelize
data class RuleActionBean(
    val identifier: String,
    val value: @RawValue Any
) : Parcelable
