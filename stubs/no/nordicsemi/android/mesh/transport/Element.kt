/*
 * Stand-in for Element of Nordic's nRF Mesh library (not served); its constructor is public, as in the modified
 * copy the app was built on.
 */
package no.nordicsemi.android.mesh.transport

class Element(val elementAddress: Int, val locationDescriptor: Int, models: Map<Int, MeshModel>) {

    val meshModels: Map<Int, MeshModel> = LinkedHashMap(models)
}
