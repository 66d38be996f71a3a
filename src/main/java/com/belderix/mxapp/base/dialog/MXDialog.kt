package com.belderix.mxapp.base.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belderix.mxapp.base.R

/**
 * The app's message and input dialog: a title, a message or an input field, and up to two buttons. A button whose
 * text is null is not shown. A button's click gets the dialog and the input's text, and closes nothing by itself:
 * the click dismisses the dialog when it is done (so it can keep it open on a bad input).
 */
class MXDialog private constructor() {

    class Builder(private val context: Context) {
        private var title: String? = null
        private var content: String? = null
        private var hint: String? = null
        private var text: String? = null
        private var inputBackground: Drawable? = null
        private var inputType: Int? = null
        private var cancelable = true
        private var left: String? = null
        private var leftClick: ((AlertDialog, String?) -> Unit)? = null
        private var right: String? = null
        private var rightClick: ((AlertDialog, String?) -> Unit)? = null

        fun title(title: String?) = apply { this.title = title }

        fun content(content: String?) = apply { this.content = content }

        /** Back and a touch outside no longer close the dialog: only its buttons do. */
        fun navigationBarDisable() = apply { cancelable = false }

        fun edittextHint(hint: String?) = apply { this.hint = hint }

        fun edittextText(text: String?) = apply { this.text = text }

        fun edittextBg(background: Drawable) = apply { inputBackground = background }

        fun edittextInputType(type: Int) = apply { inputType = type }

        fun leftButton(text: String?, click: ((AlertDialog, String?) -> Unit)? = null) = apply {
            left = text
            leftClick = click
        }

        fun rightButton(text: String?, click: ((AlertDialog, String?) -> Unit)? = null) = apply {
            right = text
            rightClick = click
        }

        fun create(): AlertDialog {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_mx, null)
            val dialog = AlertDialog.Builder(context).setView(view).setCancelable(cancelable).create()
            dialog.setCanceledOnTouchOutside(cancelable)
            view.requireViewById<TextView>(R.id.mx_dialog_title).show(title)
            view.requireViewById<TextView>(R.id.mx_dialog_content).show(content)
            val input = view.requireViewById<EditText>(R.id.mx_dialog_input)
            input.visibility = if (hint == null && text == null) View.GONE else View.VISIBLE
            input.hint = hint
            input.setText(text)
            inputBackground?.let { input.background = it }
            inputType?.let { input.inputType = it }
            val inputText = { if (input.visibility == View.VISIBLE) input.text.toString() else null }
            view.requireViewById<TextView>(R.id.mx_dialog_left).show(left)?.setOnClickListener {
                leftClick?.invoke(dialog, inputText())
            }
            view.requireViewById<TextView>(R.id.mx_dialog_right).show(right)?.setOnClickListener {
                rightClick?.invoke(dialog, inputText())
            }
            return dialog
        }

        /** Shows text, or hides the view when there is none; returns the view when it shows. */
        private fun TextView.show(value: String?): TextView? {
            visibility = if (value == null) View.GONE else View.VISIBLE
            text = value
            return takeIf { value != null }
        }
    }
}
