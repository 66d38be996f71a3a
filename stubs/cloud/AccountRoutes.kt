/*
 * The cloud stand-in's account endpoints (see CloudServer.kt): the documents the login guide links to.
 */
package cloud

object AccountRoutes : CloudRoutes {

    override fun register(server: CloudServer) {
        // type 1 is the privacy policy, 2 the user agreement: {title, url}
        server.on("GET", "/app/v1/privacy/doc") { call ->
            call.model.documents[call.int("type")] ?: throw CloudError(10404, "no such document")
        }
    }
}
