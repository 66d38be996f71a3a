/*
 * Handles a home chosen in the home popup, routing by role to the role dialog or the invite page.
 */
package com.belderix.mxapp.ui

import com.belderix.lib.api.home.bean.HomeBean
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.base.utils.RoleManager

internal class HomePopHomeSelected(
    private val mainActivity: MainActivity
) : (HomeBean) -> Unit {
    override fun invoke(home: HomeBean) {
        // Role 2 gets the role dialog instead of the invite page
        if (2 == home.role) {
            RoleManager.showDialog(mainActivity)
        } else {
            // Passes the home's id, name and role so the invite page knows which home and which
            // role it is inviting into.
            MxRouter.build("/page/share/InviteMemberActivity")
                .withInt("home.id", home.homeId)
                .withString("home.name", home.name)
                .withString("user.name", "")
                .withInt("memberInCurrentHomeRole", home.role)
                .navigation(mainActivity)
        }
    }
}
