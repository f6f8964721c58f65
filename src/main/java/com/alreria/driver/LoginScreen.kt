/*
 * Draws the sign-in form. Switched to registration, it adds the driver and vehicle fields, and it
 * passes every value to onSubmit without checking any of them. The caller owns email, password,
 * loading and error, so these survive a switch between modes and show the result of the caller's
 * request. The registration fields are remembered here and stay filled while hidden. Field is the
 * single-line text field shared with the account screen.
 */
package com.alreria.driver

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

/**
 * The first entry is the default choice, and the radio buttons follow this order.
 */
val VEHICLE_TYPES = listOf("sedan", "suv", "hatchback")

/**
 * Sign in, or register as a driver: [onSubmit] takes register, full name, phone, vehicle type, model,
 * number and licence.
 */
@Composable
fun LoginScreen(
    loading: MutableState<Boolean>,
    error: MutableState<String?>,
    email: MutableState<String>,
    password: MutableState<String>,
    onSubmit: (Boolean, String, String, String, String, String, String) -> Unit,
) {
    // Starts in sign-in mode, and the TextButton at the bottom flips the mode.
    val register = remember { mutableStateOf(false) }
    val fullName = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val vehicleType = remember { mutableStateOf(VEHICLE_TYPES.first()) }
    val vehicleModel = remember { mutableStateOf("") }
    val vehicleNumber = remember { mutableStateOf("") }
    val licenseNumber = remember { mutableStateOf("") }
    Column(
        Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        KsrBrandHeader(subtitle = if (register.value) "Register as a driver" else "Driver sign in")
        Field("Email", email)
        Field("Password", password, password = true)
        if (register.value) {
            Field("Full name", fullName)
            Field("Phone", phone)
            Text("Vehicle type")
            Row(verticalAlignment = Alignment.CenterVertically) {
                VEHICLE_TYPES.forEach { type ->
                    RadioButton(selected = vehicleType.value == type, onClick = { vehicleType.value = type })
                    Text(type)
                }
            }
            Field("Vehicle model", vehicleModel)
            Field("Vehicle number", vehicleNumber)
            Field("Licence number", licenseNumber)
        }
        error.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // All seven values are sent in both modes. In sign-in mode the hidden registration fields
        // go through as they stand, and driverLogin reads them only when register is true.
        Button(
            onClick = {
                onSubmit(
                    register.value, fullName.value, phone.value, vehicleType.value, vehicleModel.value, vehicleNumber.value,
                    licenseNumber.value,
                )
            },
            enabled = !loading.value,
        ) {
            Text(if (register.value) "Register" else "Sign in")
        }
        TextButton({ register.value = !register.value }) {
            Text(if (register.value) "Have an account? Sign in" else "New driver? Register")
        }
    }
}

@Composable
fun Field(label: String, state: MutableState<String>, password: Boolean = false) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
    )
}
