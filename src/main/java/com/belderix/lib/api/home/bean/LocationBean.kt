package com.belderix.lib.api.home.bean

/** Where a home is: its city, province and country, and the key of the place. */
data class LocationBean(
    val city_name: String,
    val city_code: String,
    val country_code: String,
    val country_name: String,
    val location_key: String,
    val province_name: String
)
