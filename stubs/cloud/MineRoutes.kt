/*
 * The cloud stand-in's endpoints for the account itself (see CloudServer.kt): its unread messages, the app's newest
 * version, and logging out.
 */
package cloud

import org.json.JSONObject

object MineRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        server.on("GET", "/app/v3/message/unread") { call ->
            val unread = call.model.messages.filter { !it.optBoolean("read") }
            fun count(type: String) = unread.count { it.optString("type") == type }
            JSONObject().put("device_message_count", count("device")).put("notify_message_count", count("notify"))
                .put("share_message_count", count("share"))
        }

        // The newest version on offer: {version, upgrade_type, remark, url, version_code}, or none
        server.on("GET", "/app/v2/help/upgradeInfo") { call -> call.model.appUpgrade }

        server.on("POST", "/app/v1/user/logout") { null }
    }
}
