/*
 * Collects a username or email plus a password typed twice, and turns the identifier into an
 * account lookup value through VerifyCrypto before handing everything to loginFlow. The identifier
 * is trimmed, lowercased and checked on every edit; a lookup value exists only when that check
 * passes. The submit button is enabled only when a session exists, a lookup value exists, the
 * password has at least 8 characters and matches the confirmation, and no request is running. The
 * error and in-flight states are held as MutableState objects so that loginFlow can write to them
 * directly while the screen reads them.
 */
package app.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.loginFlow
import app.directory.VerifyCrypto
import app.theme.HermesTheme
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession

// ─── Auth subscreens ────────────────────────────────────────────────

@Composable
fun AuthScreen(method: LoginMethod, onAttached: () -> Unit, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val session = HermesSession.current
    var identifier by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var confirm by remember { mutableStateOf("") }
    // The state object is kept apart from the delegated var so the same instance can be passed to
    // loginFlow as errorState, while error reads and writes it here.
    val errorState = remember { mutableStateOf<String?>(null) }
    var error by errorState
    // Shared with loginFlow as isLoadingState in the same way; while it is true, canSubmit is
    // false and the button stays disabled.
    val inFlightState = remember { mutableStateOf(false) }
    var inFlight by inFlightState

    val title = when (method) {
        LoginMethod.USERNAME -> R.string.auth_username_title
        LoginMethod.EMAIL -> R.string.auth_email_title
    }
    val identifierLabel = when (method) {
        LoginMethod.USERNAME -> R.string.auth_username_label
        LoginMethod.EMAIL -> R.string.auth_email_label
    }
    val identifierPlaceholder = when (method) {
        LoginMethod.USERNAME -> R.string.auth_username_placeholder
        LoginMethod.EMAIL -> R.string.auth_email_placeholder
    }
    val subtitle = when (method) {
        LoginMethod.USERNAME -> R.string.auth_username_subtitle
        LoginMethod.EMAIL -> R.string.auth_email_subtitle
    }

    // Re-run only when the text or the method changes. It yields null when the input fails
    // validation. For example, " Alice_01 " becomes "alice_01", which has 8 characters and is
    // accepted, while "ab" is rejected as too short. isLetterOrDigit also accepts non-Latin
    // letters.
    val normalised = remember(identifier, method) {
        when (method) {
            LoginMethod.USERNAME -> identifier.trim().lowercase().takeIf {
                it.length in 3..32 && it.all { c -> c.isLetterOrDigit() || c == '_' || c == '-' || c == '.' }
            }
            LoginMethod.EMAIL -> identifier.trim().lowercase().takeIf {
                Pattern.compile("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$").matcher(it).matches()
            }
        }
    }
    // Not remembered, so it is derived again on each recomposition from the current normalised
    // value. It is null whenever normalised is null.
    val lookup = normalised?.let {
        when (method) {
            LoginMethod.USERNAME -> VerifyCrypto.userAccountId(it)
            LoginMethod.EMAIL -> VerifyCrypto.emailAccountId(it)
        }
    }
    // For example, password "secret12" (8 characters) with an identical confirm passes, while
    // "secret1" or a mismatched confirm keeps the button disabled.
    val canSubmit = !inFlight && session != null && lookup != null &&
        password.length >= 8 && password == confirm

    Scaffold(
        topBar = { TabContent(title = title, onBack = onBack) },
        containerColor = HermesTheme.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 22.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                stringResource(subtitle),
                color = HermesTheme.ink,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )

            // Each of the three fields clears error on every change, so a failure message
            // disappears with the first edit.
            OutlinedTextField(
                value = identifier,
                onValueChange = { identifier = it; error = null },
                label = { Text(stringResource(identifierLabel)) },
                placeholder = { Text(stringResource(identifierPlaceholder)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                colors = textFieldColors(),
            )
            OutlinedTextField(
                value = password,
                onValueChange = { password = it; error = null },
                label = { Text(stringResource(R.string.auth_password_label)) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
                colors = textFieldColors(),
            )
            OutlinedTextField(
                value = confirm,
                onValueChange = { confirm = it; error = null },
                label = { Text(stringResource(R.string.auth_password_confirm_label)) },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth(),
                colors = textFieldColors(),
            )

            // Placed between the fields and the button, this shows loginFlow's failure text after
            // a failed attempt.
            AdvancedNotePanel(error)

            Button(
                onClick = {
                    val activeSession = session
                    val lookupHash = lookup
                    if (activeSession != null && lookupHash != null) {
                        // Setting this before launching makes canSubmit false at once, which
                        // disables the button and blocks a second tap while the request runs.
                        inFlight = true
                        error = null
                        // Runs on the main dispatcher, so loginFlow's writes to the shared Compose
                        // states and its callbacks happen on the main thread.
                        scope.launch(Dispatchers.Main) {
                            // The password goes as typed, untrimmed, alongside the lookup hash; a
                            // username is published to the directory under its normalised form.
                            // loginFlow clears inFlight on either outcome and puts a failure in error.
                            loginFlow(
                                lookupHash, password, activeSession, ctx, normalised, method,
                                onLoggedIn = {
                                    onAttached()
                                    Toast.makeText(ctx, R.string.auth_attached, Toast.LENGTH_SHORT).show()
                                },
                                handleState = mutableStateOf(normalised.orEmpty()),
                                shareUsernameState = mutableStateOf(true),
                                errorState = errorState,
                                isLoadingState = inFlightState,
                            )
                        }
                    }
                },
                enabled = canSubmit,
                colors = ButtonDefaults.buttonColors(
                    containerColor = HermesTheme.ink,
                    contentColor = HermesTheme.background,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
            ) {
                Text(
                    stringResource(
                        when (method) {
                            LoginMethod.USERNAME -> R.string.auth_username_cta
                            LoginMethod.EMAIL -> R.string.auth_email_cta
                        },
                    ),
                )
            }
        }
    }
}

@Composable
private fun AdvancedNotePanel(error: String?) {
    // Emits nothing while no error is set, so no empty space is taken in the column.
    if (error == null) return
    Text(
        error,
        color = HermesTheme.ink,
        fontSize = 12.sp,
        fontFamily = FontFamily.Monospace,
        textAlign = TextAlign.Center,
    )
}

/**
 * Shared theme colours for the outlined fields: the sky colour marks the focused indicator and
 * cursor, and the outline colour marks the unfocused indicator.
 */
@Composable
fun textFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedIndicatorColor = HermesTheme.sky,
    unfocusedIndicatorColor = HermesTheme.outline,
    focusedTextColor = HermesTheme.ink,
    unfocusedTextColor = HermesTheme.ink,
    cursorColor = HermesTheme.sky,
)
