package com.belderix.mxapp.base.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A top-level product category: its sub-categories ("categorys"), each with its products. */
@Parcelize
data class FirstCategory(val categorys: List<SecondCategory> = emptyList()) : Parcelable {

    @Parcelize
    data class SecondCategory(val products: List<ProductInfo> = emptyList()) : Parcelable
}
