/*
 * Body for register. role and service_type default to driver and airport, so callers may omit
 * them.
 */
package com.alreria.driver

data class DriverRegistrationRequest(
    val email: String,
    val password: String,
    val full_name: String,
    val phone: String,
    val role: String = "driver",
    val vehicle_type: String,
    val vehicle_model: String,
    val vehicle_number: String,
    val license_number: String,
    val service_type: String = "airport",
)
