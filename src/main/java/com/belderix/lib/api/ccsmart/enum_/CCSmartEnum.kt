/*
 * Chooses which fields of a BaseBean a CCSmart list item shows.
 */
package com.belderix.lib.api.ccsmart.enum_

/** What a CCSmart list shows. */
enum class CCSmartEnum {
    DEVICE, SCENE, GROUP
}
