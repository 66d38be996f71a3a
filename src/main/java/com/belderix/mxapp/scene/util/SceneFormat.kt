/*
 * Converts a loosely typed JSON value to Int, Double, Float or Long under one rule: numbers
 * convert directly and true/false become 1/0. Numeric text is parsed as a double first, so "2.9"
 * gives 2. Conversions to whole numbers truncate toward zero, which means a genuine value of -1
 * cannot be told apart from the fallback.
 */
package com.belderix.mxapp.scene.util

/*
 * A property's value as the scene code needs it. Values come from JSON as numbers of any kind, as booleans or as
 * text; a value that is none of these gives -1.
 */

fun formatInt(value: Any?): Int = when (value) {
    is Number -> value.toInt()
    is Boolean -> if (value) 1 else 0
    is String -> value.toDoubleOrNull()?.toInt() ?: -1
    else -> -1
}

/** The same, called on the value. */
@JvmName("formatIntOf")
fun Any?.formatInt(): Int = formatInt(this)

/**
 * Numeric text keeps its fraction here, so "2.9" gives 2.9.
 */
fun formatDouble(value: Any?): Double = when (value) {
    is Number -> value.toDouble()
    is Boolean -> if (value) 1.0 else 0.0
    is String -> value.toDoubleOrNull() ?: -1.0
    else -> -1.0
}

/**
 * Goes through the Double form, so the rules above apply unchanged.
 */
fun formatFloat(value: Any?): Float = formatDouble(value).toFloat()

fun formatLong(value: Any?): Long = when (value) {
    is Number -> value.toLong()
    is Boolean -> if (value) 1L else 0L
    is String -> value.toDoubleOrNull()?.toLong() ?: -1L
    else -> -1L
}
