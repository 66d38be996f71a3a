/*
 * The two kinds of settings row, told apart by whether a tap opens something.
 */
package com.belderix.mxapp.base.widget

enum class SettingItemViewType {
    /** The row opens something: it shows its arrow. */
    TYPE_CLICKABLE,
    /** The row only shows its value. */
    TYPE_UN_CLICKABLE
}
