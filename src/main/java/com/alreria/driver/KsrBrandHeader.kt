/*
 * Draws the fixed brand title, in heavy navy type, above a subtitle in gold that the caller
 * chooses.
 */
package com.alreria.driver

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
fun KsrBrandHeader(subtitle: String) {
    Column {
        Text("KSR", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Black, color = KsrColors.Navy)
        Text(subtitle, style = MaterialTheme.typography.labelLarge, color = KsrColors.Gold)
    }
}
