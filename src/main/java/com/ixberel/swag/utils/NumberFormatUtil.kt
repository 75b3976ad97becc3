/*
 * Shortens counts for display: formatLargeNumber divides by the largest fitting power of 1000 and
 * adds a K to E suffix, while formatThousands truncates to whole thousands and appends "k ".
 */
package com.ixberel.swag.utils

import java.text.DecimalFormat
import java.util.Locale

object NumberFormatUtil {

    val decimalFormat: DecimalFormat = DecimalFormat("#,###,###")

    /**
     * E.g. converts 25581300 to 26M
     */
    fun formatLargeNumber(value: Long): String {
        val unit = 1000
        if (value < unit) {
            return value.toString()
        }
        var exp = (Math.log(value.toDouble()) / Math.log(unit.toDouble())).toInt()
        val precision = "%.0f%c"
        val prefix = "KMGTPE"
        // Moves up one unit when rounding would show 1000, so 999,999 gives 1M rather than 1000K,
        // while 25,581,300 stays at M and rounds to 26M.
        if (Math.round(value / Math.pow(unit.toDouble(), exp.toDouble())) >= unit && exp < prefix.length) exp++
        return String.format(Locale.getDefault(), precision, value / Math.pow(unit.toDouble(), exp.toDouble()), prefix[exp - 1])
    }

    fun formatThousands(value: Int): String {
        val unit = 1000
        val precision = "$value"
        val postfix = "k "
        // The test is strictly greater, so 1000 prints as 1000 and 1999 prints as "1k ".
        return if (value > unit) {
            (value / unit).toString() + postfix
        } else precision
    }
}
