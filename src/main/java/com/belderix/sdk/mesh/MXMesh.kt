package com.belderix.sdk.mesh

import qk.sdk.mesh.meshsdk.MeshHelper

/**
 * The app's view of the local mesh.
 */
object MXMesh {

    /** Whether a proxy of the home's mesh is connected, so that messages can go out locally. */
    fun isConnected(): Boolean = MeshHelper.isConnected()
}
