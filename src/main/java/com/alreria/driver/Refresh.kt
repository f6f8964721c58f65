/*
 * Reloads four values one after another in a fixed order: online status, active ride, open
 * requests, then earnings. It returns the launched Job without waiting for it. A failure stops the
 * remaining calls, so the earlier values stay updated and the later ones keep their old values.
 */
package com.alreria.driver

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reloads the driver's status, active ride, open requests and earnings in [scope]; a failure goes
 * into [error].
 */
fun refresh(
    scope: CoroutineScope,
    online: MutableState<Boolean>,
    activeRide: MutableState<Ride?>,
    rides: MutableState<List<Ride>>,
    earnings: MutableState<EarningsResponse>,
    error: MutableState<String?>,
    api: DriverApi,
) = scope.launch {
    try {
        online.value = asBooleanValue(api.getStatus().is_online)
        activeRide.value = api.getActiveRide().active_ride
        rides.value = api.getAvailableRequests()
        earnings.value = api.getEarnings()
    } catch (e: Exception) {
        error.value = userMessage(e)
    }
}
