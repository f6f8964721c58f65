/*
 * Wraps one otp string, which has no default and must be given.
 */
package com.alreria.driver

data class RideStartRequest(
    val otp: String,
)
