/*
 * Acts as the first screen before login. On init it either shows the agreement dialog, if the user
 * has not agreed yet, or goes straight to crash-reporting setup. It then wires the login button
 * and subscribes to document results. The agreement text holds two clickable clauses. Tapping one
 * calls AccountViewModel.docInfo with code 2 or 1, and the observer registered in inject turns a
 * successful JSON reply into navigation to ProtocolActivity. That observer is registered in the
 * same onInit, before any clause can be tapped.
 */
package com.belderix.mxapp.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.activity.viewModels
import com.mob.MobSDK
import com.belderix.lib.api.account.vm.AccountViewModel
import com.belderix.lib_http.response.NetState
import com.belderix.lib_router_api.MxRouter
import com.belderix.mxapp.R
import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.base.MXBusinessApplication
import com.belderix.mxapp.base.dialog.AgreementDialog
import com.belderix.mxapp.base.utils.AgreementManager
import com.belderix.mxapp.base.utils.showAgreementDialog
import com.belderix.mxapp.databinding.ActivityLoginGuideBinding
import com.belderix.mxapp.page.account.utils.AccountManager
import com.belderix.mxapp.utils.BuglyUtil
import com.belderix.mxapp.utils.mob.MobPushUtil
import org.json.JSONObject
import kotlin.system.exitProcess

class LoginGuideActivity : MXBusinessActivity<ActivityLoginGuideBinding>() {

    override fun getLayoutBinding(): ActivityLoginGuideBinding =
        ActivityLoginGuideBinding.inflate(layoutInflater)
    private val accountVm: AccountViewModel by viewModels()
    /**
     * Filled from the stored client id, or later from the MobPushUtil callback when nothing is
     * stored.
     */
    internal var mRegisterId: String? = null
    override fun onInit() {

        showAgreement(!AgreementManager.isAgree())
        checkViewState()
        inject()

    }

    private fun showAgreement(show: Boolean) {
        if (show) {
            showAgreementDialog {
                AgreementDialog.Builder()
                    .setCenterText(textSpan())
                    .setAgreeButtonBgColor(R.color.global_main_color)
                    .onAgree {
                        MobSDK.submitPolicyGrantResult(true)
                        mRegisterId = AccountManager.getClientId()
                        // The fetch is asynchronous, so initThirdSDK below can run before
                        // mRegisterId is set; the callback also persists the id for the next
                        // launch.
                        if (mRegisterId.isNullOrEmpty()) {
                            MobPushUtil.getClientId {
                                mRegisterId = it
                                AccountManager.saveClientId(it)
                            }
                        }
                        initThirdSDK()
                    }
                    .onDisagree {
                        // Declining closes every activity and ends the process, so the app cannot
                        // be used without agreement.
                        MXBusinessApplication.mxBusinessApp.finishAllActivity()
                        exitProcess(0)
                    }
                    .create()
                    .show(supportFragmentManager, "AgreementDialog")
            }
        } else {
            // On the already-agreed path no client id is read or fetched; push is stopped and only
            // Bugly is set up.
            MobPushUtil.stopMobPush()
            initThirdSDK()
        }
    }

    internal fun initThirdSDK() {
        BuglyUtil.initBugly()
    }

    private fun textSpan(): SpannableString {
        val userClause = getString(R.string.mx_account_agreement)
        val privacyClause = getString(R.string.mx_account_privacy_policy)
        val appName = getString(R.string.mx_app_name)
        // The format string must take four arguments in this order: the app name twice, then the
        // user clause, then the privacy clause.
        val fullContent = String.format(
            getString(R.string.mx_agreement_dialog_txt),
            appName,
            appName,
            userClause,
            privacyClause
        )
        val spannableString = SpannableString(fullContent)
        // Spans go at the first occurrence of each clause, so the formatted text must contain
        // both. For example, a user clause found at index 12 with length 9 gets a span over 12 to
        // 21.
        val userStart = spannableString.indexOf(userClause)
        val privacyStart = spannableString.indexOf(privacyClause)
        val userSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                getPolicy(2)
            }

            // Draws the clause in the main color with no underline, so it looks like a link
            // without the default styling.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.global_main_color)
                ds.isUnderlineText = false
            }
        }
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                getPolicy(1)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.global_main_color)
                ds.isUnderlineText = false
            }
        }
        spannableString.setSpan(
            userSpan,
            userStart,
            userStart + userClause.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            privacySpan,
            privacyStart,
            privacyStart + privacyClause.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString

    }

    private fun getPolicy(code: Int) {
        accountVm.docInfo(code)
    }

    private fun inject() {
        // The observer is tied to this activity's lifecycle. Only SUCCESS with non-null data
        // navigates, and getString throws if the JSON lacks title or url.
        accountVm.docInfoState.observe(this) {
            if (it.state == NetState.SUCCESS) {
                it.data?.let { data ->
                    val fragment =JSONObject(data)
                    MxRouter.build("/page_start/ProtocolActivity")
                        .withString("top.bar.title",fragment.getString("title"))
                        .withString("load.url",fragment.getString("url"))
                        .navigation(this)
                }
            }
        }
    }

    private fun checkViewState() {
        // The destination is fixed when onInit runs. If region selection is supported but no
        // region is chosen yet, login leads to the region page, and "from" tells that page where
        // the user came from. In every other case the button opens LoginActivity directly.
        if (AccountManager.isSupportSelectCountry()){
            if (!AccountManager.selectRegionCodeState){
                binding.tvLogin.setOnClickListener {
                    MxRouter.build("/page_count/SelectRegionCodeActivity")
                        .withString("from", "/page_start/LoginGuideActivity")
                        .navigation(this)
                }
            }else{
                binding.tvLogin.setOnClickListener {
                    MxRouter.build("/page_account/LoginActivity")
                        .navigation(this)
                }
            }
        }else{
            binding.tvLogin.setOnClickListener {
                MxRouter.build("/page_account/LoginActivity")
                    .navigation(this)
            }
        }
    }


    companion object {
        private const val TAG = "LoginGuideActivity"
    }



}
