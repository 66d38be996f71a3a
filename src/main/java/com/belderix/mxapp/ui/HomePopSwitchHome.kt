/*
 * Switches to the home chosen in the popup, skipping the request when that home is already in use.
 */
package com.belderix.mxapp.ui

import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.page.home.widget.HomeFamilyPopupWindow

internal class HomePopSwitchHome(
    private val pop: HomeFamilyPopupWindow,
    private val mainActivity: MainActivity
) : (Int) -> Unit {
    override fun invoke(homeId: Int) {
        pop.dismiss()
        if (homeId != AppConfigManager.useHomeId) {
            // This loading state is dismissed by ExchangeHomeCollector when exchangeHomeState
            // emits.
            mainActivity.showLoading()
            mainActivity.homeVM.setCurrentHome(homeId)
        }
    }
}
