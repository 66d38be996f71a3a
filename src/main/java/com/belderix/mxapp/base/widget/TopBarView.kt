/*
 * Inflates the bar's layout into itself, keeps its three text views and fills the title and action
 * text from the layout's attributes; each setter returns this bar, so calls chain, e.g.
 * bar.title(t).left { back() }.right("Save") { save() }.
 */
package com.belderix.mxapp.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.belderix.mxapp.base.R

/**
 * A screen's top bar: back on the left, the title in the middle and an action on the right. Layouts may set the
 * title and the action's text (app:title, app:rightText); the action shows once right() gives it a click.
 */
class TopBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val leftView: TextView
    private val titleView: TextView
    private val rightView: TextView

    init {
        // With attachToRoot true the inflated views become children of this FrameLayout, so the
        // lookups below find them; requireViewById throws rather than return null if an id is
        // missing.
        LayoutInflater.from(context).inflate(R.layout.view_top_bar, this, true)
        leftView = requireViewById(R.id.top_bar_left)
        titleView = requireViewById(R.id.top_bar_title)
        rightView = requireViewById(R.id.top_bar_right)
        // With no attrs, as from code, both texts come out null and the views stay blank.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView)
        titleView.text = a.getString(R.styleable.TopBarView_title)
        rightView.text = a.getString(R.styleable.TopBarView_rightText)
        a.recycle()
    }

    fun title(title: String): TopBarView = apply { titleView.text = title }

    fun bgColor(@ColorRes color: Int): TopBarView = apply { setBackgroundColor(ContextCompat.getColor(context, color)) }

    /**
     * Each call replaces the earlier listener, because a view holds only one click listener.
     */
    fun left(click: () -> Unit): TopBarView = apply { leftView.setOnClickListener { click() } }

    fun right(click: () -> Unit): TopBarView = apply {
        rightView.visibility = View.VISIBLE
        rightView.setOnClickListener { click() }
    }

    /**
     * Sets the text first, then reuses right(click) to show the action and attach the click.
     */
    fun right(text: String, click: () -> Unit): TopBarView = apply {
        rightView.text = text
        right(click)
    }
}
