/*
 * Starts a trip by sending the driver's entered OTP with the ride id; on success it shows the
 * reply's message, clears the OTP and calls refresh.
 */
package com.alreria.driver

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun startRide(
    session: ApiSession,
    apiUrl: String,
    ride: Ride,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    otp: MutableState<String>,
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
        val response = session.api(apiUrl).startRide(ride.id, RideStartRequest(otp.value))
        notice.value = response.message ?: "Trip started."
        // Cleared only after the server accepts the request, so a failed attempt keeps the entered
        // code for a retry.
        otp.value = ""
        refresh(scope, online, activeRide, rides, earnings, error, session.api(apiUrl))
    } catch (exc: Exception) {
        error.value = userMessage(exc)
    } finally {
        loading.value = false
    }
}
