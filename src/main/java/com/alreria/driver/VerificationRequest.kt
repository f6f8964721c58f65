/*
 * Carries the email address that a verification message is resent to.
 */
package com.alreria.driver

data class VerificationRequest(
    val email: String,
)
