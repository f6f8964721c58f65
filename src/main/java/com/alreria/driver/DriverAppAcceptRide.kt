/*
 * Accepts a ride through the API, shows the server's message or a default notice, then passes the
 * shared Compose state to refresh; any exception is turned into the error text instead.
 */
package com.alreria.driver

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun acceptRide(
    session: ApiSession,
    apiUrl: String,
    ride: Ride,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    activeRide: MutableState<Ride?>,
    notice: MutableState<String>,
    scope: CoroutineScope,
    online: MutableState<Boolean>,
    rides: MutableState<List<Ride>>,
    earnings: MutableState<EarningsResponse>
) {
    loading.value = true
    error.value = null
    try {
        val response = session.api(apiUrl).acceptRide(ride.id)
        // The active ride is a local copy with its status set, not a value reloaded from the
        // server.
        activeRide.value = ride.copy(status = "accepted")
        notice.value = response.message ?: "Ride accepted."
        refresh(scope, online, activeRide, rides, earnings, error, session.api(apiUrl))
    } catch (exc: Exception) {
        error.value = userMessage(exc)
    } finally {
        loading.value = false
    }
}
