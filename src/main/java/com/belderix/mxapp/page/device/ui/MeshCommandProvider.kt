/*
 * Function object that builds a new MeshCommand each time it is invoked.
 */
package com.belderix.mxapp.page.device.ui

import com.belderix.mxapp.base.mesh.MeshCommand

internal object MeshCommandProvider : () -> MeshCommand {
    override fun invoke(): MeshCommand = MeshCommand()
}
