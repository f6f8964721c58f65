/*
 * Turns a failed request into text for the screen. When an HTTP error's body has no readable
 * string detail, the text falls back to the status code, e.g. Request failed (500).
 */
package com.alreria.driver

import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * The server's {"detail": "..."} for an HTTP error, else the failure's own message.
 */
fun userMessage(e: Exception): String = when (e) {
    is HttpException -> runCatching {
        JsonParser.parseString(e.response()?.errorBody()?.string()).asJsonObject["detail"].asString
    }.getOrNull() ?: "Request failed (${e.code()})."
    else -> e.message ?: "Something went wrong."
}
