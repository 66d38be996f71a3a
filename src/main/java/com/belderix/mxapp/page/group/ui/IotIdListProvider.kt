/*
 * Stateless provider that always yields a new, empty mutable list.
 */
package com.belderix.mxapp.page.group.ui

object IotIdListProvider: () -> List<String>{
    /**
     * Invokes the Function.
     */
    override fun invoke(): List<String> {
        return arrayListOf()
    }
}
