/*
 * Sends the trimmed email, full name and phone as a profile update. It hands the returned user to
 * onUserUpdated and shows progress and outcome through the shared state holders.
 */
package com.alreria.driver

import androidx.compose.runtime.MutableState

suspend fun updateDriverProfile(
    api: DriverApi,
    onUserUpdated: (DriverUser) -> Unit,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    success: MutableState<String?>,
    email: MutableState<String>,
    fullName: MutableState<String>,
    phone: MutableState<String>,
) {
    loading.value = true
    error.value = null
    success.value = null
    try {
        val response = api.updateProfile(ProfileUpdateRequest(email = email.value.trim(), full_name = fullName.value.trim(), phone = phone.value.trim()))
        // This runs before the success message is set, so if the callback throws, the user sees an
        // error instead of a success message.
        onUserUpdated(response.user)
        success.value = response.message ?: "Profile updated successfully."
    } catch (e: Exception) {
        error.value = userMessage(e)
    } finally {
        loading.value = false
    }
}
