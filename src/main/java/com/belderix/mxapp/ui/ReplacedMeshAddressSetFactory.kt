package com.belderix.mxapp.ui

/**
 * Returns a new empty mutable set of Ints on each call, so callers never share one.
 */
object ReplacedMeshAddressSetFactory : () -> MutableSet<Int> {
    override fun invoke(): MutableSet<Int> {
        return mutableSetOf()
    }
}
