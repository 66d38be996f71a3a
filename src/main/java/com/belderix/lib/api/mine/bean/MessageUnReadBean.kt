package com.belderix.lib.api.mine.bean

/** How many device, notification and share messages the account has not read. */
data class MessageUnReadBean(
    val device_message_count: Int = 0,
    val notify_message_count: Int = 0,
    val share_message_count: Int = 0
)
