/*
 * Key names for the fields of decoded mesh reply maps.
 */
package qk.sdk.mesh.meshsdk.util

object MeshConstants {
    const val KEY_UUID = "uuid"
    const val KEY_ELEMENT_INDEX = "element_index"
    const val KEY_ELEMENT_NUMBER = "element_number"
    const val KEY_DATA = "data"
}
