/*
 * Stand-in for MeshModel of Nordic's nRF Mesh library (not served). As in the modified copy the app was built on,
 * boundAppKeyIndex is a public property: setting it binds one more application key index to the model.
 */
package no.nordicsemi.android.mesh.transport

abstract class MeshModel(val modelId: Int) {

    val boundAppKeyIndexes: MutableList<Int> = mutableListOf()

    /** The first bound index, -1 when none is bound. */
    var boundAppKeyIndex: Int
        get() = boundAppKeyIndexes.firstOrNull() ?: -1
        set(index) {
            if (index !in boundAppKeyIndexes) boundAppKeyIndexes.add(index)
        }
}
