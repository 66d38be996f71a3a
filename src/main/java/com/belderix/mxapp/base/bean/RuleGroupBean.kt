package com.belderix.mxapp.base.bean

/** A mesh group a device belongs to: its address, whether the device leads it, and the service it serves. */
data class RuleGroupBean(
    val address: Int,
    val is_master: Boolean,
    val service: Int
)
