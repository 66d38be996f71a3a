/*
 * Builds a full-width, focusable popup and fills its home_list with one text row per home from
 * setData. The setters return the popup itself, so they chain. The create, manage and invite
 * listeners are attached to fixed views once. A home row's tap reads exchangeClick only when the
 * tap happens, so exchangeClick may be set before or after setData. homes keeps the latest list
 * for the invite entry.
 */
package com.belderix.mxapp.page.home.widget

import android.app.Activity
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belderix.lib.api.home.bean.HomeBean
import com.belderix.mxapp.R

/**
 * The home switcher under the main screen's title: the account's homes, the current one marked, and the entries
 * to manage homes, invite members to the current home and create a home. A tap on a home hands it to the exchange
 * click; closing is left to the listeners.
 */
class HomeFamilyPopupWindow(private val activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.popwindow_home_family, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {

    private val homeList: LinearLayout = contentView.findViewById(R.id.home_list)!!
    private var homes: List<HomeBean> = emptyList()
    private var exchangeClick: ((HomeBean) -> Unit)? = null

    init {
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(activity, R.color.global_background_second)))
        isOutsideTouchable = true
    }

    fun setFamilyCreateClick(click: () -> Unit) = apply {
        contentView.findViewById<TextView>(R.id.home_create)!!.setOnClickListener { click() }
    }

    fun setFamilyExchangeClick(click: (HomeBean) -> Unit) = apply { exchangeClick = click }

    fun setFamilyManageListener(listener: () -> Unit) = apply {
        contentView.findViewById<TextView>(R.id.home_manage)!!.setOnClickListener { listener() }
    }

    /** The listener gets the current home. */
    fun setInviteListener(listener: (HomeBean) -> Unit) = apply {
        contentView.findViewById<TextView>(R.id.home_invite)!!.setOnClickListener {
            // Looks up the selected home at tap time, from the latest setData. With no home
            // selected the tap does nothing; with several selected, only the first is passed.
            homes.find { it.isSelected }?.let(listener)
        }
    }

    fun setData(data: List<HomeBean>) {
        homes = data
        // Old rows are removed first, so each call shows exactly the given list.
        homeList.removeAllViews()
        data.forEach { home ->
            val row = LayoutInflater.from(activity).inflate(R.layout.item_home_family, homeList, false) as TextView
            row.text = home.name
            if (home.isSelected) {
                row.setTextColor(ContextCompat.getColor(activity, R.color.global_main_color))
                row.setTypeface(row.typeface, Typeface.BOLD)
            }
            row.setOnClickListener { exchangeClick?.invoke(home) }
            homeList.addView(row)
        }
    }
}
