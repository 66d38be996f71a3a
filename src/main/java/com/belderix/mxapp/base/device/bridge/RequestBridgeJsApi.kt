package com.belderix.mxapp.base.device.bridge

/**
 * The H5 pages' JavaScript namespace "request". The page calls that it answers are not in the first commit, so it
 * offers none.
 */
class RequestBridgeJsApi
