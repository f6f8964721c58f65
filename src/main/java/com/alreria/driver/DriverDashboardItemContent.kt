/*
 * Draws the top of a driver dashboard item: a 16dp gap, then a full-width row with the brand
 * header and a greeting on the left and an Account button on the right that runs the stored
 * callback.
 */
package com.alreria.driver

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Both values are fixed at construction, so every call to invoke greets the same user and wires
 * the same callback.
 */
internal class DriverDashboardItemContent(
    private val onShowAccount: () -> Unit,
    private val user: DriverUser,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Spacer(modifier = Modifier.height(16.dp))
        // SpaceBetween pushes the column to the start edge and the button to the end edge, with
        // both centred vertically.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column {
                KsrBrandHeader(
                    subtitle = "Driver Partner",
                )
                // The name is inserted as-is, so an empty full_name shows just "Hello, ".
                Text(
                    text = "Hello, ${user.full_name}",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                )
            }
            OutlinedButton(
                onClick = onShowAccount,
            ) {
                Text("Account")
            }
        }
    }
}
