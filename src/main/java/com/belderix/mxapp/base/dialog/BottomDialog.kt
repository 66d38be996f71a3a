package com.belderix.mxapp.base.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.belderix.mxapp.base.R

/** A list of choices at the bottom of the screen, under a title, with Cancel. A choice closes the dialog first. */
class BottomDialog(private val context: Context) {

    private var title: String? = null
    private val items = ArrayList<Pair<String, (AlertDialog, Int) -> Unit>>()

    fun title(title: String) = apply { this.title = title }

    /** Adds a choice; its click gets the dialog and the choice's position. */
    fun addItem(text: String, click: (AlertDialog, Int) -> Unit) = apply { items.add(text to click) }

    fun create(): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null)
        val dialog = AlertDialog.Builder(context).setView(view).create()
        view.requireViewById<TextView>(R.id.bottom_title).text = title
        val list = view.requireViewById<LinearLayout>(R.id.bottom_items)
        items.forEachIndexed { position, (text, click) ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_bottom_dialog, list, false) as TextView
            item.text = text
            item.setOnClickListener {
                dialog.dismiss()
                click(dialog, position)
            }
            list.addView(item)
        }
        view.requireViewById<TextView>(R.id.bottom_cancel).setOnClickListener { dialog.dismiss() }
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }
}
