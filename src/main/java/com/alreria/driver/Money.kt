/*
 * Formats an amount with two decimals and a dot separator in every locale and no grouping, so
 * 1234.5 becomes 1234.50.
 */
package com.alreria.driver

import java.util.Locale

fun money(amount: Double): String = String.format(Locale.US, "%.2f", amount)
