/*
 * Reads a picked file through the content resolver, wraps it as one multipart part and uploads it,
 * either as the profile picture or as one vehicle document. loading, error and success are reset
 * before anything starts, and loading clears in finally, so the screen's buttons come back whether
 * or not the upload worked.
 */
package com.alreria.driver

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends the picked file as the part "file", with its name and type: the profile picture when
 * [documentType] is null, else that vehicle document, whose flags then reload.
 */
suspend fun uploadSelectedFile(
    context: Context,
    api: DriverApi,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    success: MutableState<String?>,
    photoVersion: MutableState<Int>,
    documents: MutableState<DriverDocumentsResponse?>,
    uri: Uri,
    documentType: String?,
) {
    loading.value = true
    error.value = null
    success.value = null
    try {
        val resolver = context.contentResolver
        // The bytes are read on the IO dispatcher. A null stream throws here, and the catch below
        // turns that into the error text.
        val bytes = withContext(Dispatchers.IO) { resolver.openInputStream(uri)!!.use { it.readBytes() } }
        // The name comes from the provider's display name, then from the uri's last path segment,
        // and finally falls back to upload.
        val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "upload"
        val type = resolver.getType(uri) ?: "application/octet-stream"
        val part = MultipartBody.Part.createFormData("file", name, bytes.toRequestBody(type.toMediaTypeOrNull()))
        if (documentType == null) {
            api.uploadProfilePicture(part)
            // Changing photoVersion is what makes the account screen fetch the new picture.
            photoVersion.value++
            success.value = "Profile picture uploaded."
        } else {
            api.uploadVehicleDocument(documentType, part)
            // All flags are reloaded from the server rather than set one at a time, so a failed
            // reload reports an error even though the upload itself succeeded.
            documents.value = api.getVehicleDocuments()
            success.value = "Document uploaded."
        }
    } catch (e: Exception) {
        error.value = userMessage(e)
    } finally {
        loading.value = false
    }
}
