/*
 * Holds a product decoded from JSON, where @Json maps snake_case keys onto the fields, and passes
 * it between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the thirteen fields in one shared order and encoding, because a parcel stores no field
 * names.
 */
package com.belderix.mxapp.base.bean

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ProductInfo(
    @Json(name = "category_id")
    val categoryId: Int,
    @Json(name = "cloud_platform")
    val cloudPlatform: Int,
    @Json(name = "product_key")
    val productKey: String,
    val name: String,
    val image: String,
    @Json(name = "feiyan_product_id")
    val productId: String,
    @Json(name = "link_type_id")
    val linkTypeId: Int,
    @Json(name = "heartbeat_interval")
    val heartbeat: Int,
    @Json(name = "is_scene_preset")
    val isPresetScene: Boolean = false,
    @Json(name = "not_receive_message")
    val readyOnly: Boolean = false,
    @Json(name = "node_type_v2")
    val nodeTypeV2: String?,
    @Json(name = "protocol_type_v2")
    val protocolTypeV2: String?,
    val matter: Int = 0
) : Parcelable {
    /**
     * Reads the fields back in writeToParcel's order. The first four strings are asserted
     * non-null, so a null in any of those slots throws. The two booleans are rebuilt from their
     * 1/0 ints.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    /**
     * The match is exact and case-sensitive, and a null nodeTypeV2 yields false.
     */
    fun isGateWay(): Boolean {
        return "gateway" == nodeTypeV2
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(categoryId)
        parcel.writeInt(cloudPlatform)
        parcel.writeString(productKey)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(productId)
        parcel.writeInt(linkTypeId)
        parcel.writeInt(heartbeat)
        parcel.writeInt(if (isPresetScene) 1 else 0)
        parcel.writeInt(if (readyOnly) 1 else 0)
        parcel.writeString(nodeTypeV2)
        parcel.writeString(protocolTypeV2)
        parcel.writeInt(matter)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so that Android's Parcelable lookup finds it. newArray returns an
     * all-null array of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ProductInfo> {
        override fun createFromParcel(parcel: Parcel): ProductInfo {
            return ProductInfo(parcel)
        }

        override fun newArray(size: Int): Array<ProductInfo?> {
            return arrayOfNulls(size)
        }
    }

}
