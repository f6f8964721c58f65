/*
 * Starts an upload of a picked document by passing its Uri and document type, together with the
 * caller's shared Compose state holders, to uploadSelectedFile.
 */
package com.alreria.driver

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

suspend fun documentPickerUpload(
    uri: Uri,
    documentType: String,
    context: Context,
    api: DriverApi,
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    success: MutableState<String?>,
    photoVersion: MutableState<Int>,
    documents: MutableState<DriverDocumentsResponse?>,
) = uploadSelectedFile(context, api, loading, error, success, photoVersion, documents, uri, documentType)
