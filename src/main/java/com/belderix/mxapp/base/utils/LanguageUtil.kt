/*
 * Reports the language of the JVM's default locale.
 */
package com.belderix.mxapp.base.utils

import java.util.Locale

object LanguageUtil {

    /** The current language's code, such as "zh" or "en". */
    fun getCurrentLanguage(): String = Locale.getDefault().language
}
