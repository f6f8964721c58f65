/*
 * Asks the server to resend the verification email to the trimmed address, and reports the outcome
 * through the shared loading, error and success states.
 */
package com.alreria.driver

import androidx.compose.runtime.MutableState

suspend fun resendDriverVerification(
    api: DriverApi,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    success: MutableState<String?>,
    email: MutableState<String>,
) {
    loading.value = true
    error.value = null
    success.value = null
    try {
        val response = api.resendVerification(VerificationRequest(email.value.trim()))
        success.value = response.message ?: "Verification email sent."
    } catch (e: Exception) {
        error.value = userMessage(e)
    } finally {
        // This runs in finally, so the loading flag is cleared whether the request succeeds or
        // throws.
        loading.value = false
    }
}
