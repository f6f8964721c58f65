/*
 * Flips the driver's availability by requesting the opposite of the current online flag, then
 * takes the server's reported value as the new state.
 */
package com.alreria.driver

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun toggleOnline(
    session: ApiSession,
    apiUrl: String,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    online: MutableState<Boolean>,
    notice: MutableState<String>,
    scope: CoroutineScope,
    activeRide: MutableState<Ride?>,
    rides: MutableState<List<Ride>>,
    earnings: MutableState<EarningsResponse>
) {
    loading.value = true
    error.value = null
    try {
        val updated = session.api(apiUrl).toggleStatus(ToggleStatusRequest(!online.value))
        // The server's is_online is used rather than the requested value, so the flag and the
        // notice below follow what the server reports.
        online.value = asBooleanValue(updated.is_online)
        notice.value = if (online.value) "You are online and ready for requests." else "You are now offline."
        refresh(scope, online, activeRide, rides, earnings, error, session.api(apiUrl))
    } catch (exc: Exception) {
        error.value = userMessage(exc)
    } finally {
        loading.value = false
    }
}
