package com.belderix.lib.api.home.bean

/** The account's homes, as the home list returns them. */
data class HomeResponse(val list: List<HomeBean>? = null)
