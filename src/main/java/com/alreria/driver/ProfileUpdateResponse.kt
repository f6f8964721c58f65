/*
 * Pairs a DriverUser with an optional message that defaults to null.
 */
package com.alreria.driver

data class ProfileUpdateResponse(
    val user: DriverUser,
    val message: String? = null,
)
