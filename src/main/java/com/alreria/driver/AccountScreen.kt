/*
 * Shows and edits the signed-in driver's account. All of its request state sits in remembered
 * holders, and these are handed to the upload, profile and verification helpers to write back
 * into. Each action is launched in the screen's coroutine scope, and every button is disabled
 * while loading is true. The profile picture is fetched again whenever photoVersion changes. The
 * vehicle document flags load once when the screen opens. Edits to email, name and phone stay in
 * local state until Save profile hands them, with onUserUpdated, to the save helper.
 */
package com.alreria.driver

import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/** The driver's account: profile, verification, profile picture and vehicle documents. */
@Composable
fun AccountScreen(
    user: DriverUser,
    api: DriverApi,
    onUserUpdated: (DriverUser) -> Unit,
    onBack: () -> Unit,
    onSignOut: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val loading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val success = remember { mutableStateOf<String?>(null) }
    // These are seeded from user only when first remembered, so a different user passed in later
    // does not reset them, and they keep whatever was typed.
    val email = remember { mutableStateOf(user.email) }
    val fullName = remember { mutableStateOf(user.full_name) }
    val phone = remember { mutableStateOf(user.phone) }
    // This is a key of the picture fetch below, and any change to it restarts that fetch so a new
    // image can replace the old one.
    val photoVersion = remember { mutableStateOf(0) }
    // This stays null until the first load succeeds, and it stays null if that load fails.
    val documents = remember { mutableStateOf<DriverDocumentsResponse?>(null) }
    // This holds the type of the last Upload button pressed. The picker's result callback receives
    // only the uri, so it reads the document type from here.
    val pendingDocument = remember { mutableStateOf("") }
    // Keyed on Unit, this runs once each time the screen enters composition. A failure only sets
    // the error text and leaves documents as they were.
    LaunchedEffect(Unit) {
        try {
            documents.value = api.getVehicleDocuments()
        } catch (e: Exception) {
            error.value = userMessage(e)
        }
    }
    // Starts at null and restarts whenever photoVersion changes. A failed fetch, or bytes that
    // BitmapFactory cannot decode, both give null, so the screen shows the no-picture text rather
    // than an error.
    val picture = produceState<ImageBitmap?>(null, photoVersion.value) {
        value = runCatching { fetchProfilePictureBytes(api) }.getOrNull()
            ?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
    }
    // A cancelled pick returns a null uri, and nothing is launched.
    val pictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { profilePictureUpload(uri, context, api, loading, error, success, photoVersion, documents) }
    }
    // One launcher serves all five document rows, and the document the file belongs to is whatever
    // pendingDocument holds when the result arrives.
    val documentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch {
                documentPickerUpload(uri, pendingDocument.value, context, api, loading, error, success, photoVersion, documents)
            }
        }
    }
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TextButton(onBack) { Text("Back") }
        KsrBrandHeader(subtitle = "Account")
        picture.value?.let { Image(it, contentDescription = "Profile picture", modifier = Modifier.size(96.dp)) }
            ?: Text("No profile picture yet.")
        OutlinedButton({ pictureLauncher.launch("image/*") }, enabled = !loading.value) { Text("Upload picture") }
        Field("Email", email)
        Field("Full name", fullName)
        Field("Phone", phone)
        Button(
            onClick = {
                scope.launch { updateDriverProfile(api, onUserUpdated, loading, error, success, email, fullName, phone) }
            },
            enabled = !loading.value,
        ) { Text("Save profile") }
        // Visibility follows the passed-in user, not the edited fields, but it is the email state
        // as currently typed that goes to the resend helper.
        if (!user.is_verified) {
            OutlinedButton(
                onClick = { scope.launch { resendDriverVerification(api, loading, error, success, email) } },
                enabled = !loading.value,
            ) { Text("Resend verification email") }
        }
        success.value?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Text("Vehicle documents", fontWeight = FontWeight.Bold)
        // Before the documents load, a default-constructed response supplies the flags, so the
        // rows render without waiting.
        val flags = documents.value ?: DriverDocumentsResponse()
        // Each string is both the row label and the value put in pendingDocument for the upload,
        // so renaming one changes the type that is handed on.
        listOf(
            "registration_card" to flags.registration_card,
            "permit" to flags.permit,
            "insurance" to flags.insurance,
            "fitness" to flags.fitness,
            "puc" to flags.puc,
        ).forEach { (type, uploaded) ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("$type: ${if (uploaded) "uploaded" else "missing"}", Modifier.weight(1f))
                OutlinedButton({ pendingDocument.value = type; documentLauncher.launch("*/*") }, enabled = !loading.value) {
                    Text("Upload")
                }
            }
        }
        TextButton(onSignOut) { Text("Sign out") }
    }
}
