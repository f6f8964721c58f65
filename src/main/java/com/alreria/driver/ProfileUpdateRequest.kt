/*
 * Groups the required email, full name and phone for a profile update.
 */
package com.alreria.driver

data class ProfileUpdateRequest(
    val email: String,
    val full_name: String,
    val phone: String,
)
