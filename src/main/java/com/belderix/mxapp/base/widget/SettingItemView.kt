/*
 * Inflates its row layout into itself, finds the title, content text and arrow, and sets the title
 * from app:title; content reads and writes the content text directly.
 */
package com.belderix.mxapp.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.belderix.mxapp.base.R

/** A settings row: its name (app:title), its value (content) and, when it can be tapped, an arrow. */
class SettingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView: TextView
    private val contentView: TextView
    private val arrow: View

    init {
        LayoutInflater.from(context).inflate(R.layout.view_setting_item, this, true)
        titleView = requireViewById(R.id.setting_item_title)
        contentView = requireViewById(R.id.setting_item_content)
        arrow = requireViewById(R.id.setting_item_arrow)
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        titleView.text = a.getString(R.styleable.SettingItemView_title)
        a.recycle()
    }

    /**
     * The getter returns whatever text the view currently shows, as a String.
     */
    var content: String
        get() = contentView.text.toString()
        set(value) {
            contentView.text = value
        }

    fun setType(type: SettingItemViewType) {
        // Only TYPE_CLICKABLE shows the arrow and leaves the row enabled; any other type hides the
        // arrow and disables the row.
        val clickable = type == SettingItemViewType.TYPE_CLICKABLE
        arrow.visibility = if (clickable) View.VISIBLE else View.GONE
        isEnabled = clickable
    }
}
