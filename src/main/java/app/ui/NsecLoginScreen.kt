/*
 * Lets the user import an existing key by pasting it, with a password when needed, through
 * IdentityManager.importNsec. The caller owns all input, error and busy state through MutableState
 * holders; the only thing this composable creates is a coroutine scope tied to its place in the
 * composition. The password field appears only when the trimmed, lowercased input does not begin
 * with "nsec1". Import runs the call on Dispatchers.Default and comes back to the main thread to
 * update state: success clears both inputs and calls onComplete, and failure sets an error. A text
 * button sets showCreate so the caller can switch to creating an identity instead.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.accentColor
import app.theme.errorTextColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.IdentityManager

/**
 * Import of an existing key. While the input does not start with `nsec1`, a second, masked field
 * asks for the password of the key.
 */
@Composable
internal fun NsecLoginScreen(
    inner: PaddingValues,
    context: Context,
    onComplete: () -> Unit,
    combined: MutableState<String>,
    errorMessage: MutableState<String?>,
    password: MutableState<String>,
    isBusy: MutableState<Boolean>,
    showCreate: MutableState<Boolean>,
) {
    // The scope is cancelled when this composable leaves the composition, which also cancels a
    // pending import coroutine and skips its state updates.
    val scope = rememberCoroutineScope()
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(inner)
                .padding(horizontal = 20.dp, vertical = 12.dp)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            text = stringResource(2131427502),
            color = secondaryTextColor(),
            fontSize = 14.sp
        )
        // The field is multi-line with a fixed 140dp height to hold long pasted strings.
        // Autocorrect and auto-capitalization are off so the keyboard does not alter a pasted key.
        // Editing clears any error, and the button stays disabled while the text is blank, so
        // whitespace alone cannot start an import.
        OutlinedTextField(
            value = combined.value,
            onValueChange = {
                combined.value = it
                errorMessage.value = null
            },
            modifier = Modifier.fillMaxWidth().height(140.dp),
            label = {
                Text(
                    "nsec1…\u2026 line from Amber (Manual Entry) or *nsec bunker* reply URI",
                    style = hermesUseContextual(MaterialTheme.typography.bodySmall)
                )
            },
            placeholder = { Text("nsec1…") },
            keyboardOptions =
                KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrectEnabled = false,
                    imeAction = ImeAction.Next
                ),
            colors =
                OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = accentColor(),
                    unfocusedBorderColor = secondaryTextColor(),
                    focusedLabelColor = accentColor(),
                    unfocusedLabelColor = secondaryTextColor(),
                    focusedTextColor = primaryTextColor(),
                    unfocusedTextColor = primaryTextColor(),
                    cursorColor = accentColor()
                )
        )
        // For example, "  NSEC1abc" trims to "NSEC1abc" and lowercases to "nsec1abc", so the field
        // is hidden; empty input or a URI shows it. Hiding the field does not clear
        // password.value, and its content is still passed to importNsec.
        if (!combined.value.trim().lowercase().startsWith("nsec1")) {
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Password", style = hermesUseContextual(MaterialTheme.typography.bodySmall)) },
                supportingText = { Text("Needed for an encrypted key.") },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                colors =
                    OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = accentColor(),
                        unfocusedBorderColor = secondaryTextColor(),
                        focusedLabelColor = accentColor(),
                        unfocusedLabelColor = secondaryTextColor(),
                        focusedTextColor = primaryTextColor(),
                        unfocusedTextColor = primaryTextColor(),
                        cursorColor = accentColor()
                    )
            )
        }
        // Shown only while errorMessage is non-null; it is cleared by editing the key field and at
        // the start of each import.
        errorMessage.value?.let {
            Text(it, color = errorTextColor(), fontSize = 13.sp)
        }
        // The import runs off the UI thread while the spinner shows. The key is trimmed but the
        // password is sent as it is.
        Button(
            onClick = {
                isBusy.value = true
                errorMessage.value = null
                scope.launch(Dispatchers.Main) {
                    // withContext suspends this main-thread coroutine until the import finishes on
                    // Default, so every state write below happens back on Main.
                    val ok = withContext(Dispatchers.Default) { IdentityManager.importNsec(context, combined.value.trim(), password.value) }
                    // Reset on both outcomes so a failed import re-enables the button for another
                    // try.
                    isBusy.value = false
                    if (ok) {
                        // Both inputs are cleared only on success, so after a failure the user can
                        // correct what they typed instead of pasting again.
                        combined.value = ""
                        password.value = ""
                        onComplete()
                    } else {
                        errorMessage.value = "Could not import this key."
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !isBusy.value && combined.value.isNotBlank(),
            shape = RoundedCornerShape(12.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = accentColor(),
                    contentColor = Color(0xFF001A2A)
                )
        ) {
            // While busy, the label is replaced by a small spinner and an ellipsis in a row; the
            // spinner takes the theme's onPrimary colour, not the button's content colour.
            if (isBusy.value) {
                Row {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        strokeWidth = 2.dp,
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("\u2026")
                }
            } else {
                Text(
                    "Import",
                    style = hermesUseContextual(MaterialTheme.typography.labelLarge),
                )
            }
        }
        // This only sets showCreate to true; it does not clear the typed key or password, and
        // switching screens is up to the caller.
        TextButton(
            onClick = { showCreate.value = true },
            modifier = Modifier.fillMaxWidth()
        ) {
            Text("Create a new identity")
        }
    }
}
