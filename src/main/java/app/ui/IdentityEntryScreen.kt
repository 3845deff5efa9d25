/*
 * Renders a scrolling form where the user enters an identifier and a password twice, then creates
 * an identity through HermesSession. Every value, the error text and the busy flag live in
 * MutableState holders passed in by the caller, so they survive recomposition and the caller can
 * read or reset them. Tapping Continue compares the two passwords first, and only on a match
 * launches a coroutine on the caller's scope that calls createIdentity. Success hands control to
 * onDone, failure writes an error shown above the button, and the skip button calls onSkip without
 * touching any state.
 */
package app.ui

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.accentColor
import app.theme.errorTextColor
import app.theme.secondaryTextColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession

/**
 * Identity entry form: one identifier field (e-mail keyboard for [IdentityInputKind.EMAIL]) and two
 * masked password fields.
 */
@Composable
internal fun IdentityEntryScreen(
    inner: PaddingValues,
    @StringRes titleRes: Int,
    @StringRes hintRes: Int,
    inputKind: IdentityInputKind,
    initialValue: String,
    session: HermesSession,
    context: Context,
    scope: CoroutineScope,
    onDone: () -> Unit,
    enabled: Boolean = true,
    onSkip: () -> Unit,
    value: MutableState<String>,
    errorMessage: MutableState<String?>,
    @StringRes placeholderRes: Int,
    password: MutableState<String>,
    confirmPassword: MutableState<String>,
    busy: MutableState<Boolean>,
) {
    // imePadding sits before verticalScroll, so when the keyboard opens the scroll area shrinks
    // above it and the Continue button can still be reached by scrolling.
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(inner)
                .imePadding()
                .padding(horizontal = 20.dp, vertical = 16.dp)
                .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(
            text = stringResource(titleRes),
            color = secondaryTextColor(),
            fontSize = 14.sp
        )
        Text(
            text = stringResource(hintRes),
            color = secondaryTextColor(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        // Each edit of the identifier clears any error, so a stale mismatch or save failure
        // disappears once the user changes the input; the two password fields do not clear it.
        OutlinedTextField(
            value = value.value,
            onValueChange = {
                value.value = it
                errorMessage.value = null
            },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(placeholderRes)) },
            keyboardOptions =
                KeyboardOptions(
                    keyboardType =
                        if (inputKind == IdentityInputKind.EMAIL) {
                            KeyboardType.Email
                        } else {
                            // Any IdentityInputKind other than EMAIL gets the plain text keyboard.
                            KeyboardType.Text
                        }
                ),
            singleLine = true,
            colors = identityFieldColors()
        )
        Text(
            text = stringResource(2131427489),
            color = secondaryTextColor(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        // The password is sent to createIdentity exactly as typed, while the identifier is
        // trimmed, so leading or trailing spaces count as part of the password.
        OutlinedTextField(
            value = password.value,
            onValueChange = { password.value = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("••••••••") },
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            colors = identityFieldColors()
        )
        Text(
            text = stringResource(2131427488),
            color = secondaryTextColor(),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
        // This field's value is only compared with the first password on tap and is never passed
        // to createIdentity.
        OutlinedTextField(
            value = confirmPassword.value,
            onValueChange = { confirmPassword.value = it },
            modifier = Modifier.fillMaxWidth(),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            singleLine = true,
            colors = identityFieldColors()
        )
        // The error line is present only while errorMessage is non-null, so the button moves up
        // when it is cleared.
        errorMessage.value?.let {
            Text(it, color = errorTextColor(), fontSize = 13.sp)
        }
        Button(
            onClick = {
                if (password.value != confirmPassword.value) {
                    // The comparison is exact, so "abc" and "abc " count as different; this branch
                    // starts no coroutine and leaves busy untouched.
                    errorMessage.value = "Passwords do not match."
                } else {
                    // busy is set and the old error cleared before the coroutine starts, so the
                    // spinner shows at once. The button is disabled while busy, so a second tap
                    // cannot start another save.
                    busy.value = true
                    errorMessage.value = null
                    scope.launch {
                        val ok =
                            session.createIdentity(context, initialValue, value.value.trim(), password.value)
                        // busy is reset on both outcomes, so after a failed save the button comes
                        // back enabled and the user can retry.
                        busy.value = false
                        if (ok) {
                            // The field values stay in their state holders on success; any
                            // clearing or navigation is left to onDone.
                            onDone()
                        } else {
                            errorMessage.value = "Could not save this identity."
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled && !busy.value,
            shape = RoundedCornerShape(12.dp),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = accentColor(),
                    contentColor = Color(0xFF001A2A)
                )
        ) {
            // The spinner uses the same dark colour as the button's content colour, so it stays
            // visible on the accent background in place of the label.
            if (busy.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    strokeWidth = 2.dp,
                    color = Color(0xFF001A2A)
                )
            } else {
                Text(
                    "Continue",
                    style = hermesUseContextual(MaterialTheme.typography.labelLarge),
                )
            }
        }
        // This button has no enabled setting, so skip stays available even while a save is
        // running.
        TextButton(
            onClick = onSkip,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                stringResource(R.string.hermes_ai_entry_skip_tonym),
                style = hermesUseContextual(MaterialTheme.typography.labelLarge)
            )
        }
    }
}
