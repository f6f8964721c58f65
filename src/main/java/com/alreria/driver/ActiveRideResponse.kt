/*
 * Holds the ride the server reports as active, or null when absent.
 */
package com.alreria.driver

data class ActiveRideResponse(
    val active_ride: Ride? = null,
)
