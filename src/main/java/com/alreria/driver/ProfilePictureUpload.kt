/*
 * Uploads a picked image as the profile picture. It calls uploadSelectedFile with a null document
 * type, which is the only difference from documentPickerUpload.
 */
package com.alreria.driver

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

suspend fun profilePictureUpload(
    uri: Uri,
    context: Context,
    api: DriverApi,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    success: MutableState<String?>,
    photoVersion: MutableState<Int>,
    documents: MutableState<DriverDocumentsResponse?>,
) = uploadSelectedFile(context, api, loading, error, success, photoVersion, documents, uri, null)
