/*
 * One method, which the host calls whenever the page should load what it shows again.
 */
package com.belderix.mxapp.page.scene.callback

/** A page that its host asks to load its content again. */
interface IRefresh {
    fun onRefresh()
}
