/*
 * Holds the path tables that Messenger and provider lookups read; init fills them once from
 * manifest meta-data. Routes map a path to an Activity class name. Providers map a path to a class
 * that is created by reflection on every provider call, so each call returns a new instance.
 */
package com.belderix.lib_router_api

import android.app.Application
import android.content.pm.PackageManager
import android.util.Log

/**
 * 路由：路径到 Activity 的表，从清单中每个 Activity 的 meta-data "mx.route" 读出（多个路径用逗号分隔）；
 * 路径到服务（IProvider）的表，从 application 的 meta-data "mx.provider" 读出（"路径=类名"，逗号分隔）
 */
object MxRouter {

    internal const val TAG = "MxRouter"
    private const val ROUTE_META_DATA = "mx.route"
    private const val PROVIDER_META_DATA = "mx.provider"

    /**
     * A path that appears again replaces its earlier entry, whether within one Activity or across
     * Activities.
     */
    private val routes = HashMap<String, String>()
    private val providers = HashMap<String, String>()

    internal var debug = false

    fun init(application: Application, debug: Boolean) {
        this.debug = debug
        // Both tables are cleared before loading, so calling init again reloads them rather than
        // merging.
        routes.clear()
        val info = application.packageManager.getPackageInfo(
            application.packageName,
            PackageManager.GET_ACTIVITIES or PackageManager.GET_META_DATA
        )
        // Blank entries between commas are skipped; paths are trimmed, and the Activity name is
        // used as given.
        info.activities?.forEach { activity ->
            activity.metaData?.getString(ROUTE_META_DATA)?.split(",")?.forEach { path ->
                if (path.isNotBlank()) routes[path.trim()] = activity.name
            }
        }
        providers.clear()
        application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(PROVIDER_META_DATA)?.split(",")?.forEach { entry ->
                val (path, className) = entry.split("=").map { it.trim() }
                providers[path] = className
            }
        if (debug) Log.d(TAG, "routes: $routes, providers: $providers")
    }

    fun build(path: String): Messenger {
        return Messenger(path)
    }

    /** A new instance of the service registered for path, or null. */
    fun provider(path: String): IProvider? =
        providers[path]?.let { Class.forName(it).getDeclaredConstructor().newInstance() as IProvider }

    /** The Activity class name registered for path, or null. */
    internal fun find(path: String): String? {
        // Only exact matches are found; stored paths are trimmed, so look them up without
        // surrounding spaces.
        return routes[path]
    }
}
