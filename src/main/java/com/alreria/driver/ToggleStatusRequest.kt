/*
 * Wraps one required is_online flag for a status toggle.
 */
package com.alreria.driver

data class ToggleStatusRequest(
    val is_online: Boolean,
)
