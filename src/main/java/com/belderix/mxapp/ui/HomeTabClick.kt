/*
 * Triggers the home tab's click listener as if the user had tapped it.
 */
package com.belderix.mxapp.ui

internal suspend fun MainActivity.clickHomeTab() = binding.tabHome.callOnClick()
