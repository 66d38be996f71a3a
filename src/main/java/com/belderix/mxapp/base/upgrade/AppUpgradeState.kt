/*
 * The three outcomes of comparing the installed app version with the newest one on offer.
 */
package com.belderix.mxapp.base.upgrade

enum class AppUpgradeState {
    /** A newer version that must be installed before the app can be used. */
    FORCE_UPGRADE,
    /** A newer version the user may install later. */
    NORMAL_UPGRADE,
    /** This is the newest version. */
    NO_UPGRADE
}
