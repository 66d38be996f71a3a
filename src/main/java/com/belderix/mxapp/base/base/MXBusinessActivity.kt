package com.belderix.mxapp.base.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.belderix.mxapp.base.dialog.LottieLoadingDialog
import com.belderix.mxapp.base.utils.ToastUtil

/**
 * The base of the app's screens: onCreate sets the binding from getLayoutBinding() as the content, then runs onInit.
 * It also shows the loading dialog and toasts for them.
 */
abstract class MXBusinessActivity<VB : ViewBinding> : AppCompatActivity() {

    lateinit var binding: VB

    private val loadingDialog by lazy { LottieLoadingDialog(this) }

    abstract fun getLayoutBinding(): VB

    abstract fun onInit()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getLayoutBinding()
        setContentView(binding.root)
        onInit()
    }

    fun showLoading() {
        if (!isFinishing && !loadingDialog.isShowing) loadingDialog.show()
    }

    fun dismissLoading() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    fun loading(show: Boolean) {
        if (show) showLoading() else dismissLoading()
    }

    fun showToast(msg: String) {
        ToastUtil.showToast(this, msg)
    }

    override fun onDestroy() {
        dismissLoading()
        super.onDestroy()
    }
}
