/*
 * setSceneList replaces both lists and sorts each given scene into at most one of them, checking
 * expiry first; scenes that match neither are dropped.
 */
package com.belderix.mxapp.page.scene.consts

import com.belderix.mxapp.base.bean.SceneBean

/**
 * The home's scenes that need the user, as the scene tab last loaded them (setSceneList): expired ones, whose
 * every action's device is gone, which can only be deleted; and unsynced ones, local scenes whose rules a mesh
 * device (or a group's member) has not yet taken, which can be written again. The scene status page reads them.
 */
object SceneDataCenter {

    private val invalidScenes = ArrayList<SceneBean>()
    private val unSyncScenes = ArrayList<SceneBean>()

    fun setSceneList(scenes: List<SceneBean>) {
        invalidScenes.clear()
        unSyncScenes.clear()
        // A scene with no actions is never expired, and valid must be exactly false, so a null
        // valid does not count.
        scenes.forEach { scene ->
            if (scene.actions.isNotEmpty() && scene.actions.all { it.params.valid == false }) {
                invalidScenes.add(scene)
            } else if ((scene.scene_type == "one_click" || scene.scene_type == "local_auto") && scene.actions.any { action ->
                    !action.params.uuid.isNullOrEmpty() && action.params.status != 1 ||
                            action.params.nodes.orEmpty().any { !it.uuid.isNullOrEmpty() && it.status != 1 }
                }) {
                // Reached when some action has a uuid and a status other than 1, or has a node
                // like that; && binds before ||.
                unSyncScenes.add(scene)
            }
        }
    }

    /**
     * Returns the list itself, so a later setSceneList changes what earlier callers hold.
     */
    fun getInvalidSceneList(): List<SceneBean> = invalidScenes

    fun getUnSyncSceneList(): List<SceneBean> = unSyncScenes
}
