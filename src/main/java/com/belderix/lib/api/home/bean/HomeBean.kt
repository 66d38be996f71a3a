package com.belderix.lib.api.home.bean

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** A home of the signed-in account; role 0 owner, 1 administrator, 2 user (member). */
@Parcelize
data class HomeBean(
    @Json(name = "home_id")
    val homeId: Int,
    val name: String,
    val role: Int,
    @Json(name = "network_key")
    val networkKey: String? = null,
    @Json(name = "location_key")
    val locationKey: String? = null,
    @Json(name = "city_name")
    val cityName: String? = null,
    @Json(name = "country_name")
    val countryName: String? = null,
    @Json(name = "province_name")
    val provinceName: String? = null,
    @Json(name = "is_selected")
    val isSelected: Boolean = false,
    @Json(name = "room_count")
    val roomCount: Int = 0,
    @Json(name = "device_count")
    val deviceCount: Int = 0
) : Parcelable
