/*
 * One orderable home-page entry: id may be null, while name and type are required.
 */
package com.belderix.lib.api.smart_home.bean

data class SmartHomeEditItemBean(
    val id: Int ? = null,
    val name: String,
    val type: String
)
