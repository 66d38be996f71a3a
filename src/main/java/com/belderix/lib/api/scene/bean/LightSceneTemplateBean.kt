package com.belderix.lib.api.scene.bean

import android.os.Parcelable
import com.belderix.mxapp.base.bean.PropertyBean
import kotlinx.parcelize.Parcelize

/**
 * A light template the user saved: a name and the light state (its properties) that a light scene takes from it.
 */
@Parcelize
data class LightSceneTemplateBean(
    val id: Int,
    val name: String,
    val propertys: List<PropertyBean>? = null
) : Parcelable
