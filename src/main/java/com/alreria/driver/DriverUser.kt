/*
 * Holds one driver account; only id, email, full_name and role must be given, and the rest have
 * defaults.
 */
package com.alreria.driver

data class DriverUser(
    val id: Int,
    val email: String,
    val full_name: String,
    val phone: String = "",
    val role: String,
    val is_verified: Boolean = false,
    val vehicle_model: String = "",
    val vehicle_number: String = "",
    val license_number: String = "",
    val driver_profile: DriverProfile? = null
)
