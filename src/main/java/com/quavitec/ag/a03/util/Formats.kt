@file:JvmName("Formats")

package com.quavitec.ag.a03.util

import java.math.RoundingMode

/** "6222021234567890" -> "6222 0212 3456 7890": groups of four, spaces removed first. */
fun String.formatCardNumber(): String =
    replace(" ", "").chunked(4).joinToString(" ")

/** An amount with two decimals ("12.5" -> "12.50"); text that is not a number is returned as is. */
fun String.formatMoney(): String {
    val value = trim().replace(",", "").toBigDecimalOrNull() ?: return this
    return value.setScale(2, RoundingMode.HALF_UP).toPlainString()
}

/** Seconds left as "mm:ss" (or "h:mm:ss" from one hour on); negative counts as 0. */
fun Long.formatCountDown(): String {
    val total = if (this < 0) 0 else this
    val h = total / 3600
    val m = total % 3600 / 60
    val s = total % 60
    return if (h > 0) String.format("%d:%02d:%02d", h, m, s) else String.format("%02d:%02d", m, s)
}

