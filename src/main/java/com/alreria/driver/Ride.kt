/*
 * Describes one ride; only id is required, and other fields default to empty text, zero, null, or
 * the name Rider.
 */
package com.alreria.driver

data class Ride(
    val id: Int,
    val booking_ref: String = "",
    val service_code: String = "",
    val fare: Double = 0.0,
    val distance_km: Double = 0.0,
    val pickup_address: String = "",
    val dropoff_address: String = "",
    val rider_name: String = "Rider",
    val rider_phone: String = "",
    val status: String = "",
    val special_instructions: String? = null,
)
