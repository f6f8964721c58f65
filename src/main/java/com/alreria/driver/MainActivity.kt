/*
 * Starts the app and holds all of its state: the session, the api URL, the sign-in fields, the
 * ride and earnings state, and whether the account screen is open. The saved token and user are
 * read once from SharedPreferences when first remembered. A restored user decides between the
 * login screen and the dashboard and triggers one refresh. Each screen receives state holders and
 * callbacks that launch the matching request in the shared scope. Those requests write their
 * results back into the same holders, and that recomposes the screen. Signing out clears the
 * session, user, password and saved preferences.
 */
package com.alreria.driver

import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import com.google.gson.Gson
import kotlinx.coroutines.launch

/** The app's SharedPreferences: the saved session (token, user) and the api URL setting. */
const val PREFERENCES = "alreria_driver"
/**
 * This is the key of the base URL setting, and the app tests write it before the activity starts.
 */
const val API_URL_KEY = "api_url"

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { DriverApp(getSharedPreferences(PREFERENCES, MODE_PRIVATE)) }
    }
}

@Composable
fun DriverApp(preferences: SharedPreferences) {
    val gson = remember { Gson() }
    // The token is read once from preferences, so a reopened app makes its api calls already
    // signed in.
    val session = remember { ApiSession().apply { token = preferences.getString("token", null) } }
    // Retrofit needs the trailing slash.
    val apiUrl = remember { preferences.getString(API_URL_KEY, null)?.trimEnd('/')?.plus("/") ?: "http://127.0.0.1:8000/" }
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val notice = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    // A saved user restores the dashboard without a new sign-in. The token is read separately
    // above, so both are saved on sign-in and removed together on sign-out.
    val user = remember {
        mutableStateOf(preferences.getString("user", null)?.let { gson.fromJson(it, DriverUser::class.java) })
    }
    val online = remember { mutableStateOf(false) }
    val activeRide = remember { mutableStateOf<Ride?>(null) }
    val rides = remember { mutableStateOf(emptyList<Ride>()) }
    val earnings = remember { mutableStateOf(EarningsResponse()) }
    val otp = remember { mutableStateOf("") }
    val showAccount = remember { mutableStateOf(false) }
    // Stores the user as JSON under the same key that is read above.
    val saveUser = { signedIn: DriverUser -> preferences.edit().putString("user", gson.toJson(signedIn)).apply() }
    // The email is not cleared, so the login form stays filled. Resetting showAccount makes the
    // next sign-in land on the dashboard.
    val signOut = {
        session.token = null
        user.value = null
        password.value = ""
        showAccount.value = false
        preferences.edit().remove("token").remove("user").apply()
    }
    // Runs once when DriverApp enters composition, and only for a user restored from preferences.
    // A fresh sign-in starts its own refresh in driverLogin.
    LaunchedEffect(Unit) {
        if (user.value != null) refresh(scope, online, activeRide, rides, earnings, error, session.api(apiUrl))
    }
    // Turns a suspending ride action into a plain (Ride) -> Unit that launches it in scope, which
    // is the shape the dashboard's ride handlers take.
    fun rideAction(action: suspend (Ride) -> Unit) = { ride: Ride -> scope.launch { action(ride) }; Unit }

    MaterialTheme(colorScheme = lightColorScheme(primary = KsrColors.Navy, secondary = KsrColors.Gold, background = KsrColors.Canvas)) {
        Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            val signedIn = user.value
            when {
                // The token and the user are saved in two separate preference edits, and only
                // after driverLogin accepts a driver account.
                signedIn == null -> LoginScreen(loading, error, email, password) { register, fullName, phone, type, model, number, licence ->
                    scope.launch {
                        driverLogin(
                            session, apiUrl, register, fullName, phone, type, model, number, licence,
                            { token, driver -> preferences.edit().putString("token", token).apply(); saveUser(driver) },
                            loading, error, email, password, user, notice, scope, online, activeRide, rides, earnings,
                        )
                    }
                }
                // Any updated user from the account screen goes both into state and into
                // preferences, so the dashboard and the next launch both see it.
                showAccount.value -> AccountScreen(
                    signedIn, session.api(apiUrl), { user.value = it; saveUser(it) }, { showAccount.value = false }, signOut,
                )
                else -> DriverScreenContentLambda(
                    signedIn, online.value, loading.value, rides.value, activeRide.value, earnings.value, otp.value,
                    { typed: String -> otp.value = typed }, signedIn.is_verified, error.value, notice.value,
                    { showAccount.value = true },
                    { scope.launch { toggleOnline(session, apiUrl, loading, error, online, notice, scope, activeRide, rides, earnings) } },
                    rideAction { acceptRide(session, apiUrl, it, loading, error, activeRide, notice, scope, online, rides, earnings) },
                    rideAction { markArrived(session, apiUrl, it, loading, error, notice, scope, online, activeRide, rides, earnings) },
                    rideAction { startRide(session, apiUrl, it, loading, error, otp, notice, scope, online, activeRide, rides, earnings) },
                    rideAction { completeRide(session, apiUrl, it, loading, error, notice, scope, online, activeRide, rides, earnings) },
                    signOut, 0, 0,
                ).invoke(currentComposer, 0)
            }
        }
    }
}
