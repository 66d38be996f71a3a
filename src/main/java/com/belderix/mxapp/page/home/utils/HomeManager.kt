package com.belderix.mxapp.page.home.utils

/** Which of the home settings' features this build offers. */
object HomeManager {

    /** Homes are shared with members (invitations, share codes), so the member list and hand-over to a member show. */
    fun isSupportHomeShare(): Boolean = true

    /** A home has a location (city, province, country), so its row shows. */
    fun isSupportHomeLocation(): Boolean = true
}
