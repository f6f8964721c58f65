/*
 * is_online is typed Any? so Gson accepts whatever JSON type arrives.
 */
package com.alreria.driver

data class DriverStatus(
    val is_online: Any? = null,
)
