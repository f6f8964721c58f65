/*
 * Both fields default to null, so either may be absent.
 */
package com.alreria.driver

data class RideActionResponse(
    val message: String? = null,
    val driver_earned: Double? = null,
)
