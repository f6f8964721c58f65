/*
 * Draws a driver status card whose color, headline, hint and switch all come from the caller's
 * flags, and it holds no state of its own. Flipping the switch only calls onToggleOnline, so the
 * caller must change online for the card to update.
 */
package com.alreria.driver

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun DriverDashboardItem(
    online: Boolean,
    verified: Boolean,
    loading: Boolean,
    onToggleOnline: () -> Unit
) {
    Card(
        colors = CardDefaults.cardColors(
            containerColor = if (online) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
        )
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column the width left over after the switch, so a long hint
            // wraps instead of pushing the switch off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(if (online) "ONLINE & READY" else "OFFLINE", fontWeight = FontWeight.Bold)
                Text(
                    when {
                        // This case is checked first, so an unverified driver sees it even when
                        // online is true.
                        !verified -> "Verify your email before going online."
                        online -> "You can receive new ride requests."
                        else -> "Go online when you are ready to drive."
                    }
                )
            }
            // The new checked value is dropped because onToggleOnline takes no argument. The
            // switch stays disabled until verified is true and loading is false, so verified=true
            // with loading=true still locks it.
            Switch(
                checked = online,
                onCheckedChange = { onToggleOnline() },
                enabled = verified && !loading
            )
        }
    }
}
