/*
 * Builds a new MeshCommand on every call and never reuses one.
 */
package com.belderix.mxapp.page.pair.viewmodel

import com.belderix.mxapp.base.mesh.MeshCommand

internal object MeshCommandProvider : () -> MeshCommand {
    override fun invoke(): MeshCommand {
        return MeshCommand()
    }
}
