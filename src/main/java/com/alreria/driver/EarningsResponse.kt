/*
 * Holds trip count, earnings and rating, which default to 0, 0.0 and 5.0 when not given.
 */
package com.alreria.driver

data class EarningsResponse(
    val total_trips: Int = 0,
    val total_earnings: Double = 0.0,
    val rating: Double = 5.0
)
