package com.alreria.driver

import androidx.compose.runtime.Composer

/**
 * Captures every argument of driverAccountScreenContent so the content can be run again later with
 * the same values.
 */
class DriverScreenContentLambda(
    private val user: DriverUser?,
    private val firstFlag: Boolean,
    private val secondFlag: Boolean,
    private val items: List<*>?,
    private val ride: Ride?,
    private val earnings: EarningsResponse?,
    private val firstText: String?,
    private val onFirstAction: Function1<*, Unit>?,
    private val thirdFlag: Boolean,
    private val secondText: String?,
    private val thirdText: String?,
    private val onFirstClick: Function0<Unit>?,
    private val onSecondClick: Function0<Unit>?,
    private val onSecondAction: Function1<*, Unit>?,
    private val onThirdAction: Function1<*, Unit>?,
    private val onFourthAction: Function1<*, Unit>?,
    private val onFifthAction: Function1<*, Unit>?,
    private val onThirdClick: Function0<Unit>?,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        composer: Composer?,
        composerChanged: Int,
    ) {
        // The argument order must match driverAccountScreenContent exactly. The captured changed
        // and defaults go through as they are, while composer and composerChanged come from each
        // call.
        driverAccountScreenContent(
            user, firstFlag, secondFlag, items, ride, earnings, firstText, onFirstAction, thirdFlag, secondText, thirdText,
            onFirstClick, onSecondClick, onSecondAction, onThirdAction, onFourthAction, onFifthAction, onThirdClick,
            changed, defaults, composer, composerChanged
        )
    }
}
