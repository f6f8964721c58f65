/*
 * Defaults to uploaded false and a null document_type when not given.
 */
package com.alreria.driver

data class UploadResponse(
    val uploaded: Boolean = false,
    val document_type: String? = null,
)
