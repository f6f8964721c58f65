/*
 * One flag per vehicle document, each false unless the server sends true.
 */
package com.alreria.driver

data class DriverDocumentsResponse(
    val registration_card: Boolean = false,
    val permit: Boolean = false,
    val insurance: Boolean = false,
    val fitness: Boolean = false,
    val puc: Boolean = false,
)
