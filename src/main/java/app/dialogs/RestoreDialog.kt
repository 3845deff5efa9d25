package app.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.PasswordVisualTransformation

/**
 * Asks for the phone-restore PIN and hands it to [onConfirm] as a char array (the receiver wipes
 * it). [nfcText] and [qrText] name other ways in that have no code behind them in this version.
 */
@Composable
fun RestoreDialog(
    title: String,
    desc: String,
    pinHint: String,
    confirmText: String,
    nfcText: String,
    qrText: String,
    cancelText: String,
    onConfirm: (CharArray) -> Unit,
    onDismiss: () -> Unit,
) {
    val pin = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                Text(desc)
                OutlinedTextField(
                    value = pin.value,
                    onValueChange = { pin.value = it },
                    label = { Text(pinHint) },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                )
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(pin.value.toCharArray()) }, enabled = pin.value.isNotEmpty()) { Text(confirmText) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(cancelText) } },
    )
}
