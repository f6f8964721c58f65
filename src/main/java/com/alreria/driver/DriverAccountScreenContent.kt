/*
 * Builds the driver dashboard as a lazy list from plain values and untyped callbacks, then runs it
 * with the composer and change bits it was given. Rows come in a fixed order: greeting, notice,
 * error, online switch, earnings summary, then either the active ride with its next step or the
 * open requests, and finally sign out. The status string of the active ride decides its action:
 * accepted leads to arrival, arrived asks for the OTP and starts the trip, and in_progress leads
 * to completion. RideCard draws one ride above whatever actions the caller passes.
 */
package com.alreria.driver

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The dashboard, run with the composer that DriverScreenContentLambda hands on. The erased handlers
 * take a Ride, or the typed OTP. No argument has a default, so the defaults mask goes unread.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun driverAccountScreenContent(
    user: DriverUser?,
    online: Boolean,
    loading: Boolean,
    rides: List<*>?,
    activeRide: Ride?,
    earnings: EarningsResponse?,
    otp: String?,
    onOtpChange: Function1<*, Unit>?,
    verified: Boolean,
    error: String?,
    notice: String?,
    onShowAccount: Function0<Unit>?,
    onToggleOnline: Function0<Unit>?,
    onAccept: Function1<*, Unit>?,
    onArrived: Function1<*, Unit>?,
    onStart: Function1<*, Unit>?,
    onComplete: Function1<*, Unit>?,
    onSignOut: Function0<Unit>?,
    changed: Int,
    defaults: Int,
    composer: Composer?,
    composerChanged: Int,
) {
    // Turns an untyped handler into a click action for one ride. The cast takes the handler as one
    // that accepts a Ride, and a null handler gives a click that does nothing.
    fun Function1<*, Unit>?.on(ride: Ride): () -> Unit = { (this as ((Ride) -> Unit)?)?.invoke(ride) }
    // This is kept as a composable lambda so it can be called directly with the composer and
    // change bits at the end.
    val content = @Composable {
        LazyColumn(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (user != null) {
                // The greeting row appears only for a signed-in user. DriverDashboardItemContent
                // returns a function that is run here with the item's scope.
                item { DriverDashboardItemContent({ onShowAccount?.invoke() }, user)(this) }
            }
            // A blank notice, such as the empty string the app starts with, shows nothing. An
            // error shows even when it is empty, because only null hides it.
            if (!notice.isNullOrBlank()) {
                item { Text(notice, color = MaterialTheme.colorScheme.primary) }
            }
            if (error != null) {
                item { Text(error, color = MaterialTheme.colorScheme.error) }
            }
            item { DriverDashboardItem(online, verified, loading) { onToggleOnline?.invoke() } }
            item {
                Card {
                    Row(Modifier.fillMaxWidth().padding(16.dp), horizontalArrangement = Arrangement.SpaceBetween) {
                        // Missing earnings fall back to 0 trips, 0.00 earned and a 5.0 rating, so
                        // a null response shows Earned: ₹0.00.
                        Text("Trips: ${earnings?.total_trips ?: 0}")
                        Text("Earned: ₹${money(earnings?.total_earnings ?: 0.0)}")
                        Text("Rating: ${earnings?.rating ?: 5.0}")
                    }
                }
            }
            if (activeRide != null) {
                item {
                    RideCard(activeRide) {
                        // Any status other than the three listed shows the ride with no action
                        // button.
                        when (activeRide.status) {
                            "accepted" -> Button(onArrived.on(activeRide), enabled = !loading) { Text("I have arrived") }
                            "arrived" -> {
                                OutlinedTextField(
                                    value = otp.orEmpty(),
                                    onValueChange = { (onOtpChange as ((String) -> Unit)?)?.invoke(it) },
                                    label = { Text("Rider's OTP") },
                                )
                                Button(onStart.on(activeRide), enabled = !loading) { Text("Start trip") }
                            }
                            "in_progress" -> Button(onComplete.on(activeRide), enabled = !loading) { Text("Complete trip") }
                        }
                    }
                }
            } else {
                item { Text("Ride requests", fontWeight = FontWeight.Bold) }
                // Entries that are not Ride objects are dropped, and a null list counts as empty.
                val requests = rides.orEmpty().filterIsInstance<Ride>()
                if (requests.isEmpty()) {
                    item { Text("No ride requests right now.") }
                }
                items(requests) { ride ->
                    RideCard(ride) { Button(onAccept.on(ride), enabled = !loading) { Text("Accept") } }
                }
            }
            item { TextButton({ onSignOut?.invoke() }) { Text("Sign out") } }
        }
    }
    (content as (Composer?, Int) -> Unit)(composer, changed or composerChanged)
}

/**
 * Shows one ride's reference and rider, its route, fare, distance and status. Special instructions
 * appear only when they are present, and the caller's actions come last.
 */
@Composable
private fun RideCard(ride: Ride, actions: @Composable () -> Unit) {
    Card {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text("${ride.booking_ref}  ${ride.rider_name}", fontWeight = FontWeight.Bold)
            Text("From: ${ride.pickup_address}")
            Text("To: ${ride.dropoff_address}")
            // The fare goes through money for two decimals, so 680.0 shows as ₹680.00, while the
            // distance prints as its raw number.
            Text("₹${money(ride.fare)} · ${ride.distance_km} km · ${ride.status}")
            ride.special_instructions?.let { Text(it) }
            actions()
        }
    }
}
