/*
 * Completes a ride on the server, announces what the driver earned, then reloads the dashboard
 * state. loading covers only the completion call itself. refresh is launched in scope and not
 * awaited, so loading clears while the reload may still be running, and a reload failure arrives
 * in error later. Any failure of the completion call becomes the error text.
 */
package com.alreria.driver

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun completeRide(
    session: ApiSession,
    apiUrl: String,
    ride: Ride,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    notice: MutableState<String>,
    scope: CoroutineScope,
    online: MutableState<Boolean>,
    activeRide: MutableState<Ride?>,
    rides: MutableState<List<Ride>>,
    earnings: MutableState<EarningsResponse>,
) {
    // Clear any earlier error before the request so a stale message never shows beside a fresh
    // result.
    loading.value = true
    error.value = null
    try {
        val response = session.api(apiUrl).completeRide(ride.id)
        // A missing driver_earned is shown as zero instead of leaving the notice without an
        // amount.
        notice.value = "Trip complete. Earned ₹${money(response.driver_earned ?: 0.0)}."
        refresh(scope, online, activeRide, rides, earnings, error, session.api(apiUrl))
    } catch (err: Exception) {
        error.value = userMessage(err)
    } finally {
        loading.value = false
    }
}
