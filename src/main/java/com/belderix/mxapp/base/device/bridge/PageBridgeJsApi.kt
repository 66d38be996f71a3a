package com.belderix.mxapp.base.device.bridge

import android.app.Activity

/**
 * The H5 pages' JavaScript namespace "page", for the panel of the device uuid or the group groupId. The page calls
 * that it answers are not in the first commit, so it offers none.
 */
class PageBridgeJsApi(private val activity: Activity, private val uuid: String, private val groupId: Int = 0)
