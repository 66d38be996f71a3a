package com.belderix.mxapp.base.consts

/** What a "home.data.refresh" event asks the home screens to reload. */
enum class HomeDataRefresh {
    HOME,
    SMART_HOME,
    DEVICE,
    SCENE
}
