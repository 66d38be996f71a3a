package com.belderix.mxapp.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.airbnb.lottie.LottieAnimationView
import com.belderix.lib_log.MXLog
import com.belderix.mxapp.base.R

/** A loading animation over the screen; back does not close it. */
class LottieLoadingDialog(context: Context) : Dialog(context) {

    init {
        setContentView(R.layout.dialog_lottie_loading)
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        requireViewById<LottieAnimationView>(R.id.loading_animation).setFailureListener {
            MXLog.e("LottieLoadingDialog", "loading animation: ${it.message}")
        }
    }
}
