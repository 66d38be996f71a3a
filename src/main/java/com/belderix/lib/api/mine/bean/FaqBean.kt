package com.belderix.lib.api.mine.bean

/** A document the app shows: its title and where it is. */
data class FaqBean(val title: String, val url: String)
