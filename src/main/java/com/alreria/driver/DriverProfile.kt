/*
 * Vehicle and licence details, each defaulting to empty when absent.
 */
package com.alreria.driver

data class DriverProfile(
    val vehicle_model: String = "",
    val vehicle_number: String = "",
    val license_number: String = "",
)
