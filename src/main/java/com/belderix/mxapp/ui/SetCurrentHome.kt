package com.belderix.mxapp.ui

import com.belderix.lib.api.home.bean.HomeBean

/**
 * 设置当前家庭
 * @receiver MainActivity
 * @param first HomeBean
 */
fun MainActivity.setCurrentHome(first: HomeBean) {
    // Only the homeId is passed on to homeVM.
    homeVM.setCurrentHome(first.homeId)
}
