/*
 * Wraps a fixed fragment as a no-argument function returning that same instance every call.
 */
package com.belderix.mxapp.base.device.ui

import androidx.fragment.app.Fragment

internal class ThisFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
