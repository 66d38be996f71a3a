/*
 * Turns the property list picked in an action dialog into the item's on/off switch. It then posts
 * the item on the "chosen.actions" bus channel and closes the dialog.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.lib_utils.LiveDataBus
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.PropertyBean
import com.belderix.mxapp.page.scene.ui.dialog.ActionDialog
import com.belderix.mxapp.scene.util.formatInt

internal class ChosenPropertiesHandler(
    private val itemBean: ItemsBean,
    private val dialog: ActionDialog,
) : Function1<List<PropertyBean>, Unit> {
    override fun invoke(propertyBeans: List<PropertyBean>) {
        // first throws NoSuchElementException when no property has this identifier.
        val bean = propertyBeans.first { it.identifier == "auto_scene_switch" }
        // Only a parsed value of 1 switches on; 0 or 2 both switch off.
        itemBean.params.switch = formatInt(bean.value) == 1
        LiveDataBus.with("chosen.actions").postValue(arrayListOf<ItemsBean>(itemBean))
        dialog.dismiss()
    }
}
