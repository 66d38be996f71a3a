/*
 * The categories a scan listener can register for; each listener holds exactly one of them.
 */
package qk.sdk.mesh.meshsdk.callback.scan

/**
 * Which scan results a listener gets: unprovisioned devices (0x1827), proxies of the current network (0x1828) or
 * any other advertisement.
 */
enum class ScanListenerType {
    PROVISIONING,
    PROXY,
    OTHER
}
