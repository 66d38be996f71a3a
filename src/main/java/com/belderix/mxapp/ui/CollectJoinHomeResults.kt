/*
 * Collects join-home responses while the owner is at least in the given lifecycle state and
 * reflects them on the main activity. A success parses the body as JSON, stores home_id on the
 * activity and shows a confirmation dialog; any state other than loading or success shows its
 * message as a toast.
 */
package com.belderix.mxapp.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.belderix.lib_http.response.NetState
import com.belderix.lib_http.response.NetStateResponse
import com.belderix.mxapp.R
import com.belderix.mxapp.base.dialog.MXDialog
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

suspend fun collectJoinHomeResults(
    owner: LifecycleOwner,
    state: Lifecycle.State,
    flow: Flow<Any?>,
    mainActivity: MainActivity,
) {
    // repeatOnLifecycle cancels collection when the owner drops below the state and restarts it on
    // re-entry, so the flow may be collected more than once.
    owner.repeatOnLifecycle(state) {
        flow.collect { response ->
            val netResponse = response as NetStateResponse
            when (netResponse.state) {
                NetState.LOADING -> {
                }

                NetState.SUCCESS -> {
                    netResponse.data?.let {
                        val json = JSONObject(it)
                        // getInt throws JSONException when home_id is absent or not an integer.
                        mainActivity.newHomeId = json.getInt("home_id")

                        // The join-home dialog is built once and reused afterwards
                        if (mainActivity.mxJoinHomeDialog == null) {
                            mainActivity.mxJoinHomeDialog = MXDialog.Builder(mainActivity)
                                .title(mainActivity.getString(R.string.mx_tips))
                                .content(mainActivity.getString(R.string.mx_join_home_success))
                                .leftButton(
                                    mainActivity.getString(R.string.mx_cancel),
                                    QrDialogDismiss
                                )
                                .rightButton(
                                    mainActivity.getString(R.string.mx_confirm),
                                    QrDialogAction(mainActivity)
                                )
                                .create()
                        }
                        // Runs on every success, so a reused dialog shows again with the texts it
                        // was built with.
                        mainActivity.mxJoinHomeDialog?.show()
                    }

                }

                else -> {
                    // A null message produces no toast.
                    netResponse.state.message?.let { mainActivity.showToast(it) }
                }
            }
        }
    }
}
