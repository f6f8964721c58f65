/*
 * Carries a login result: access token, signed-in user, optional message.
 */
package com.alreria.driver

data class LoginResponse(
    val access_token: String,
    val user: DriverUser,
    val message: String? = null,
)
