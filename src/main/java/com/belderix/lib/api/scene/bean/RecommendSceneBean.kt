/*
 * Models a recommended scene with its actions and each action's target categories and products.
 * Every class is @Parcelize because each is nested in the one above it, and Parcelize needs every
 * nested type to be Parcelable.
 */
package com.belderix.lib.api.scene.bean

import android.os.Parcelable
import com.belderix.mxapp.base.bean.ItemsBean
import com.belderix.mxapp.base.bean.PropertyBean
import kotlinx.parcelize.Parcelize

/**
 * A scene the cloud recommends: device_range 0 for the whole home, otherwise per room; each action names the
 * properties to set on the devices of its categories or products.
 */
@Parcelize
data class RecommendSceneBean(
    val scene_id: Int,
    val name: String,
    val icon_image: String,
    val icon_color: String,
    val description: String,
    val device_range: Int,
    val actions: List<Action>? = null
) : Parcelable

/**
 * itemsBean is the only var, so it can be set after the Action is built; it starts as null.
 */
@Parcelize
data class Action(
    val name: String,
    val icon_image: String,
    val properties: List<PropertyBean>,
    val categorys: List<ActionCategory>? = null,
    val products: List<ActionProduct>? = null,
    var itemsBean: List<ItemsBean>? = null
) : Parcelable

@Parcelize
data class ActionCategory(val category_id: Int) : Parcelable

@Parcelize
data class ActionProduct(val product_key: String) : Parcelable
