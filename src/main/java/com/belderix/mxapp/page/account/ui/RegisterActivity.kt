/*
 * Registration screen that inflates its own view binding for the base activity; its setup step is
 * still empty.
 */
package com.belderix.mxapp.page.account.ui

import com.belderix.mxapp.base.base.MXBusinessActivity
import com.belderix.mxapp.page.account.databinding.ActivityRegisterBinding

/**
 * 注册
 */
class RegisterActivity: MXBusinessActivity<ActivityRegisterBinding>() {
    override fun getLayoutBinding(): ActivityRegisterBinding {
        return ActivityRegisterBinding.inflate(layoutInflater)
    }

    override fun onInit() {
        TODO("Not yet implemented")
    }
}
