/*
 * Holds three shared Compose colors, each fully opaque because the ARGB alpha byte is FF.
 */
package com.alreria.driver

import androidx.compose.ui.graphics.Color

object KsrColors {
    val Navy     = Color(0xFF0A2540)
    val Gold     = Color(0xFFF59E0B)
    val Canvas   = Color(0xFFF3F6FA)
}
