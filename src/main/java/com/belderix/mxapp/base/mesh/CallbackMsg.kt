package com.belderix.mxapp.base.mesh

/**
 * Why a mesh call failed: the code and message of its MeshState.
 */
class CallbackMsg(val code: Int, val msg: String)
