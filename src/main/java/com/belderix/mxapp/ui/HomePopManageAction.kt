/*
 * Closes the home popup, then opens the home management page through the router.
 */
package com.belderix.mxapp.ui

import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.page.home.widget.HomeFamilyPopupWindow

internal class HomePopManageAction(
    private val pop: HomeFamilyPopupWindow,
    private val mainActivity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // The popup is closed first so it does not stay over the new page.
        pop.dismiss()
        MxRouter.build("/page/home/HomeManageActivity")
            .navigation(mainActivity)
    }
}
