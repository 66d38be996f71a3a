/*
 * Private singleton function object that builds a new SmartHomeRepository each time it is invoked.
 */
package com.belderix.lib.api.smart_home.viewmodel

import com.belderix.lib.api.smart_home.api.SmartHomeRepository

private object RepositoryFactory : () -> SmartHomeRepository {
    override fun invoke() = SmartHomeRepository()
}
