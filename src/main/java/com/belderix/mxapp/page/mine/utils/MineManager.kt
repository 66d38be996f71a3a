package com.belderix.mxapp.page.mine.utils

/** Which of the Mine page's features this build offers. */
object MineManager {

    /** The app ships day and night themes (and night animations), so the night mode setting is honoured. */
    fun isSupportNightMode(): Boolean = true
}
