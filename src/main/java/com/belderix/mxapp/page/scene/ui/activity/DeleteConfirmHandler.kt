/*
 * Sends the delete request once the user confirms, then turns each network state into feedback on
 * the activity: loading, a toast, and a list refresh on success.
 */
package com.belderix.mxapp.page.scene.ui.activity

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.belderix.lib.api.scene.bean.LightSceneTemplateBean
import com.belderix.lib_http.response.NetState
import com.belderix.mxapp.base.utils.JsonUtil
import com.belderix.mxapp.page.scene.R

internal class DeleteConfirmHandler(
    private val bean: LightSceneTemplateBean,
    private val activity: LightTemplateManagerActivity
) : (AlertDialog, String?) -> Unit {
    override fun invoke(alertDialog: AlertDialog, s: String?) {
        // Closes the dialog before the request starts, so the loading indicator is not shown
        // behind it.
        alertDialog.cancel()
        // The single id is sent inside a list under "ids", so the request body has a batch shape.
        val param = mapOf("ids" to arrayListOf(bean.id))
        // Using CREATED keeps collection running while the activity is stopped, so a late response
        // still clears loading.
        activity.collectInLifecycle(Lifecycle.State.CREATED, activity.viewModel.deleteLightModeTemplate(param), action = {
            when (it.state.status) {
                NetState.Status.LOADING -> {
                    activity.loading(true)
                }
                NetState.Status.SUCCESS -> {
                    activity.loading(false)
                    val data = it.data
                    if (!data.isNullOrEmpty()) {
                        // The parsed result is discarded, and parsing is skipped for a null or
                        // empty body.
                        JsonUtil.fromJson(data!!,Any::class.java)
                    }
                    activity.showToast(activity.getString(R.string.mx_del_success))
                    activity.fetchList()
                }
                // Clears loading but shows no message and does not refresh the list.
                NetState.Status.FILTER -> {
                    activity.loading(false)
                    val data = it.data
                    if (!data.isNullOrEmpty()) {
                        JsonUtil.fromJson(data!!,Any::class.java)
                    }
                    val code = it.state.code
                    val msg = it.state.message
                }
                NetState.Status.ERROR -> {
                    activity.loading(false)
                    val code = it.state.code
                    val msg = it.state.message
                    val data = it.data
                    // If the message is null, the toast shows the text "null".
                    activity.showToast(msg.toString())
                }
            }
        })
    }

}
