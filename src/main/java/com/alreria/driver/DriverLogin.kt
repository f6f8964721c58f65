/*
 * Signs a driver in, or registers one. On success it stores the token in the session and puts the
 * user and the server's message into state. It then hands the token and user to onSaveSession and
 * starts a refresh. The profile and vehicle values are used only when register is true, and a
 * plain sign-in sends just the email and password. loading covers the request and clears in
 * finally whatever the outcome, while the refresh it starts keeps running in scope after this
 * returns.
 */
package com.alreria.driver

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun driverLogin(
    session: ApiSession,
    apiUrl: String,
    register: Boolean,
    fullName: String,
    phone: String,
    vehicleType: String,
    vehicleModel: String,
    vehicleNumber: String,
    licenseNumber: String,
    onSaveSession: (String, DriverUser) -> Unit,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    email: MutableState<String>,
    password: MutableState<String>,
    user: MutableState<DriverUser?>,
    notice: MutableState<String>,
    scope: CoroutineScope,
    online: MutableState<Boolean>,
    activeRide: MutableState<Ride?>,
    rides: MutableState<List<Ride>>,
    earnings: MutableState<EarningsResponse>,
) {
    loading.value = true
    error.value = null
    try {
        // This api is taken before the token is set. The session sends its current token on each
        // call, so the refresh below still carries the new token.
        val api = session.api(apiUrl)
        // Email and profile fields are trimmed, but the password is sent exactly as typed, so
        // spaces in it still count.
        val response = if (register) {
            api.register(
                DriverRegistrationRequest(
                    email = email.value.trim(),
                    password = password.value,
                    full_name = fullName.trim(),
                    phone = phone.trim(),
                    vehicle_type = vehicleType,
                    vehicle_model = vehicleModel.trim(),
                    vehicle_number = vehicleNumber.trim(),
                    license_number = licenseNumber.trim(),
                ),
            )
        } else {
            api.login(LoginRequest(email = email.value.trim(), password = password.value))
        }
        // Only accounts with the driver role are accepted; a successful login or registration for
        // any other role still ends here without saving a session.
        if (response.user.role == "driver") {
            session.token = response.access_token
            user.value = response.user
            // A null message resets the notice to empty, which the dashboard treats as nothing to
            // show.
            notice.value = response.message ?: ""
            onSaveSession(response.access_token, response.user)
            refresh(scope, online, activeRide, rides, earnings, error, api)
        } else {
            // Drop any token held from before so the rejected account leaves the session signed
            // out.
            session.token = null
            error.value = "This account is not registered as a driver."
        }
    } catch (err: Exception) {
        error.value = userMessage(err)
    } finally {
        loading.value = false
    }
}
