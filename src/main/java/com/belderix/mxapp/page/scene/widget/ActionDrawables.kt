package com.belderix.mxapp.page.scene.widget

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.belderix.mxapp.base.utils.AppConfigManager
import com.belderix.mxapp.base.utils.generateShape
import com.belderix.mxapp.base.utils.generateStoke
import com.belderix.mxapp.page.scene.R

/** The mark of a selected action row: a ring in the app colour. */
fun createSelectDrawable(view: View): GradientDrawable =
    generateStoke(3, ContextCompat.getColor(view.context, AppConfigManager.appColorRes), 10)

/** The mark of an unselected action row: a disc in the divider colour. */
fun createUnSelectDrawable(view: View): GradientDrawable =
    generateShape(ContextCompat.getColor(view.context, R.color.global_dividers_color), 10)
