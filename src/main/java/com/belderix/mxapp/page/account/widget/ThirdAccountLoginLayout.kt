package com.belderix.mxapp.page.account.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The login screen's row of sign-in choices through other accounts (activity_login's third_login). */
class ThirdAccountLoginLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)
