/*
 * Holds the email and password sent for a sign-in. driverLogin fills it with the trimmed email.
 */
package com.alreria.driver

data class LoginRequest(
    val email: String,
    val password: String,
)
