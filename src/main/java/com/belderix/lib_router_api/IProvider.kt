/*
 * Base class for router services looked up by path; by default it answers null to every event.
 */
package com.belderix.lib_router_api

/**
 * 路由服务：按事件名提供结果
 */
abstract class IProvider {
    open fun provide(event: String?, vararg param: Any?): Any? {
        return null
    }
}
