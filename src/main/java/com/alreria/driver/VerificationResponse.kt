/*
 * Holds an optional status and message, both null by default.
 */
package com.alreria.driver

data class VerificationResponse(
    val status: String? = null,
    val message: String? = null,
)
