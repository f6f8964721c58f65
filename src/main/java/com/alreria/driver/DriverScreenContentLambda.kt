/*
 * Wraps one set of driver-screen values and callbacks as a function taking a Composer and an Int,
 * so the screen content can be handed around and run later. Each invoke passes every stored value,
 * including changed and defaults, unchanged to driverAccountScreenContent, and adds the composer
 * and flag it receives.
 */
package com.alreria.driver

import androidx.compose.runtime.Composer

class DriverScreenContentLambda(
    private val user: DriverUser?,
    private val online: Boolean,
    private val loading: Boolean,
    private val rides: List<*>?,
    private val activeRide: Ride?,
    private val earnings: EarningsResponse?,
    private val otp: String?,
    private val onOtpChange: Function1<*, Unit>?,
    private val verified: Boolean,
    private val error: String?,
    private val notice: String?,
    private val onShowAccount: Function0<Unit>?,
    private val onToggleOnline: Function0<Unit>?,
    private val onAccept: Function1<*, Unit>?,
    private val onArrived: Function1<*, Unit>?,
    private val onStart: Function1<*, Unit>?,
    private val onComplete: Function1<*, Unit>?,
    private val onSignOut: Function0<Unit>?,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        composer: Composer?,
        composerChanged: Int,
    ) {
        // The argument order must match driverAccountScreenContent's parameters exactly, because
        // several neighbours share a type and a swap would still compile.
        driverAccountScreenContent(
            user, online, loading, rides, activeRide, earnings, otp, onOtpChange, verified, error, notice,
            onShowAccount, onToggleOnline, onAccept, onArrived, onStart, onComplete, onSignOut,
            changed, defaults, composer, composerChanged
        )
    }
}
