/*
 * Sets addRedPointer invisible, so it still occupies its layout space.
 */
package com.belderix.mxapp.ui

import android.view.View

internal fun MainActivity.hideRedPointer() {
    binding.addRedPointer.visibility = View.INVISIBLE
}
