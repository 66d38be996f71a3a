/*
 * Inflates its own layout into itself, finds the icon and text, then applies app:emptyText if it
 * is set. content and show change the view afterwards, and content returns the view for chaining.
 */
package com.belderix.mxapp.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.belderix.mxapp.base.R

/** What a list shows when it has nothing: an icon and a line of text (app:emptyText, or content()). */
class EmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val icon: ImageView
    private val text: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true)
        icon = requireViewById(R.id.empty_icon)
        text = requireViewById(R.id.empty_text)
        // Read after the children are found, since the text view must exist first; the typed array
        // is recycled once read, and a missing attribute keeps the layout's text.
        val a = context.obtainStyledAttributes(attrs, R.styleable.EmptyView)
        a.getString(R.styleable.EmptyView_emptyText)?.let { text.text = it }
        a.recycle()
    }

    fun content(content: String): EmptyView = apply { text.text = content }

    fun setIconColor(color: Int) {
        icon.setColorFilter(color)
    }

    fun show(show: Boolean) {
        isVisible = show
    }
}
