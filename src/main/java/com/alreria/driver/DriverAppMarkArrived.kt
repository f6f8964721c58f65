/*
 * Tells the server the driver has arrived, shows the reply's message or a fallback, then calls
 * refresh with the same state holders; this function does not change the active ride itself.
 */
package com.alreria.driver

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun markArrived(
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
    earnings: MutableState<EarningsResponse>
) {
    loading.value = true
    error.value = null
    try {
        val response = session.api(apiUrl).markArrived(ride.id)
        notice.value = response.message ?: "Rider notified of your arrival."
        refresh(scope, online, activeRide, rides, earnings, error, session.api(apiUrl))
    } catch (exc: Exception) {
        error.value = userMessage(exc)
    } finally {
        // Runs in finally, so the loading flag is cleared whether the call succeeds or throws.
        loading.value = false
    }
}
