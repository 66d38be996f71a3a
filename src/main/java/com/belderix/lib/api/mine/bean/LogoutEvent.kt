package com.belderix.lib.api.mine.bean

/** The end of a logout: whether the server signed the account out. */
data class LogoutEvent(val success: Boolean)
