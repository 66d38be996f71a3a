/*
 * A no-argument function object that builds a new MeshCommand on each call.
 */
package com.belderix.mxapp.page.scene.ui.activity

import com.belderix.mxapp.base.mesh.MeshCommand

internal object LocalChooseSceneMeshCommandFactory : () -> MeshCommand {
    override fun invoke(): MeshCommand = MeshCommand()
}
