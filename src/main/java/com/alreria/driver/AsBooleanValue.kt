package com.alreria.driver

/**
 * is_online may come as a boolean, a number or a string.
 */
fun asBooleanValue(value: Any?): Boolean = when (value) {
    is Boolean -> value
    is Number -> value.toDouble() != 0.0
    is String -> value.equals("true", ignoreCase = true) || value == "1"
    else -> false
}
