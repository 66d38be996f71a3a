/*
 * The cloud stand-in's endpoints (see CloudServer.kt), one routes object per area. A new area writes its own
 * XxxRoutes.kt and adds it to ALL.
 */
package cloud

fun interface CloudRoutes {

    fun register(server: CloudServer)

    companion object {
        val ALL: List<CloudRoutes> = listOf(
            AccountRoutes,
            HomeRoutes,
            MineRoutes,
            MainRoutes,
            SmartHomeRoutes, RoomRoutes, DeviceRoutes, SceneRoutes,
            DevicePageRoutes,
            PairRoutes,
            GroupRoutes,
            ScenePickerRoutes,
            SceneEditRoutes,
            SceneLinkRoutes,
            LightSceneRoutes,
        )
    }
}
