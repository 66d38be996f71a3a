/*
 * A Builder fills one dialog's fields with the text, the Agree button's color and both callbacks.
 * The dialog reads them only when it makes its view, so they must be set before it shows.
 */
package com.belderix.mxapp.base.dialog

import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.belderix.mxapp.base.R
import com.belderix.mxapp.base.utils.AgreementManager

/**
 * The user agreement and privacy policy: a text with links, Agree and Disagree. Agree keeps the agreement
 * (AgreementManager) before it runs onAgree; either button closes the dialog. Back does not.
 */
class AgreementDialog : DialogFragment() {

    private var centerText: SpannableString? = null
    /**
     * This is a color resource id, resolved against the view's context when the view is made.
     */
    private var agreeColor = R.color.global_main_color
    private var onAgree: () -> Unit = {}
    private var onDisagree: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This also ignores touches outside the dialog.
        isCancelable = false
        val view = inflater.inflate(R.layout.dialog_agreement, container, false)
        view.requireViewById<TextView>(R.id.agreement_content).apply {
            text = centerText
            // Without this, the clickable spans in the text would not react to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
        view.requireViewById<TextView>(R.id.agreement_agree).apply {
            setBackgroundColor(ContextCompat.getColor(context, agreeColor))
            setOnClickListener {
                // The agreement is stored before onAgree runs, so the callback already sees it
                // kept.
                AgreementManager.agree()
                dismiss()
                onAgree()
            }
        }
        view.requireViewById<TextView>(R.id.agreement_disagree).setOnClickListener {
            dismiss()
            onDisagree()
        }
        return view
    }

    class Builder {
        /**
         * create hands back this same instance, so each Builder makes only one dialog.
         */
        private val dialog = AgreementDialog()

        fun setCenterText(text: SpannableString) = apply { dialog.centerText = text }

        fun setAgreeButtonBgColor(@ColorRes color: Int) = apply { dialog.agreeColor = color }

        fun onAgree(action: () -> Unit) = apply { dialog.onAgree = action }

        fun onDisagree(action: () -> Unit) = apply { dialog.onDisagree = action }

        fun create(): AgreementDialog = dialog
    }
}
