/*
 * Lets the action dialog drive every property row the same way: it hands each row a PropertyBean
 * through setProperty, sets selection through updateValueState, and collects results by reading
 * property.
 */
package com.belderix.mxapp.page.scene.widget

import com.belderix.mxapp.base.bean.PropertyBean

/**
 * One row of the action dialog that sets a property: it shows the property, and reports it as chosen (with the value
 * the user gave) or null while the row is not selected.
 */
interface IDeviceActionView {

    fun setProperty(bean: PropertyBean)

    val property: PropertyBean?

    /** Selects or clears the row (null keeps it as it is); disableClick stops the user from changing it. */
    fun updateValueState(selected: Boolean?, disableClick: Boolean = false)
}
