/*
 * Drives a sign-in or sign-up form built from one handle field and one or two password fields.
 * Each recomposition classifies the trimmed handle by shape, turns it into a canonical string and
 * then an account id, and a LaunchedEffect keyed on that id asks VerifyCrypto whether the account
 * exists. The answer in taken decides whether the confirmation field shows and what the button
 * needs before it is enabled. On submit, CreateIdentityAction runs in the remembered scope with a
 * success callback that saves the handle and then calls onSignedIn.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import app.directory.VerifyCrypto
import app.theme.HermesTheme
import app.ui.CreateIdentityAction
import st.silentmode.hermes.nostr.normalisePhone

/**
 * Remembers the last typed handle so the form starts from it next time;
 * a blank value clears it.
 */
fun saveHandle(context: Context, value: String) {
    // Trimming first means " bob " is stored as "bob", and whitespace-only input removes the key
    // instead of storing blanks.
    val trimmed = value.trim()
    context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).edit {
        if (trimmed.isNotBlank()) putString("last-signin-handle", trimmed)
        else remove("last-signin-handle")
    }
}

/**
 * Accepts text starting with "+", a "00" prefix longer than four characters, or only digits,
 * spaces, hyphens and parentheses with at least one digit; "0049" is rejected but "00491" and
 * "(555) 123-4567" pass, and "---" fails for lack of a digit.
 */
fun isPhoneNumber(value: String): Boolean {
    val v = value.trim()
    if (v.isEmpty()) return false
    return when {
        v.startsWith("+") -> true
        v.startsWith("00") && v.length > 4 -> true
        v.all { it.isDigit() || it == ' ' || it == '-' || it == '(' || it == ')' } -> v.any { it.isDigit() }
        else -> false
    }
}

@Composable
fun signInColors(): TextFieldColors =
    TextFieldDefaults.colors(
        focusedTextColor = HermesTheme.ink,
        unfocusedTextColor = HermesTheme.ink,
        cursorColor = HermesTheme.sky,
        focusedIndicatorColor = HermesTheme.sky,
        unfocusedIndicatorColor = HermesTheme.outline,
    )

/**
 * Sign in / create account: one field takes a username (normalised to
 * lower-case), an email or a phone number, plus a password.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignInScreen(
    onSignedIn: () -> Unit,
    onBack: () -> Unit,
    onSwitch: () -> Unit,
    mode: AuthMode
) {
        val context = LocalContext.current
        // Starts from the handle saveHandle last stored; remember reads the preference only when
        // this composable enters composition.
        var handle by remember { mutableStateOf(
            context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
                .getString("last-signin-handle", null).orEmpty()
        ) }
        var code by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        // Null means not yet known, still being looked up, or the lookup failed; true means the
        // account exists and false that it is free.
        var taken by remember { mutableStateOf<Boolean?>(null) }
        var checking by remember { mutableStateOf(false) }
        var emailLink by remember { mutableStateOf<String?>(null) }
        // Kept as a state object because CreateIdentityAction receives it directly; busy is a
        // delegate over the same state, so both see one value.
        val busyState = remember { mutableStateOf(false) }
        var busy by busyState
        val error = remember { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()

        // The shape of the trimmed input decides what kind of handle it is.
        val trimmed = handle.trim()
        val kind = when {
            trimmed.isEmpty() -> InputKind.Unknown
            Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$").matches(trimmed) -> InputKind.Email
            isPhoneNumber(trimmed) -> {
                // If normalisePhone throws or yields fewer than 8 characters, the input is Invalid
                // instead of falling through to the username test.
                val normalised = runCatching { normalisePhone(trimmed) }.getOrNull()
                if (normalised != null && normalised.length >= 8) InputKind.PhoneNumber else InputKind.Invalid
            }
            // Three to 32 letters, digits, underscores, hyphens or dots; isLetterOrDigit also
            // accepts non-ASCII letters.
            trimmed.length in 3..32 && trimmed.all { it.isLetterOrDigit() || it == '_' || it == '-' || it == '.' } ->
                InputKind.Username
            else -> InputKind.Invalid
        }

        // Canonical form of the handle: the normalised phone number, or the
        // lower-cased email / username.
        val canonical = remember(handle, kind) {
            // Email and username are trimmed and lower-cased, so "Bob " and "bob" give the same
            // id; a phone number that fails to normalise here yields null, and so a null account
            // id.
            when (kind) {
                InputKind.PhoneNumber -> runCatching { normalisePhone(handle) }.getOrNull()
                InputKind.Email, InputKind.Username -> handle.trim().lowercase()
                else -> null
            }
        }
        // Account id derived from the canonical handle.
        val accountId = remember(canonical, kind) {
            when (kind) {
                // The phone id hashes the canonical number behind a "phone:" prefix; email and
                // username ids come from their own VerifyCrypto functions.
                InputKind.PhoneNumber -> canonical?.let { VerifyCrypto.sha256Hex("phone:$it") }
                InputKind.Email -> canonical?.let { VerifyCrypto.emailAccountId(it) }
                InputKind.Username -> canonical?.let { VerifyCrypto.userAccountId(it) }
                else -> null
            }
        }

        // Looks the account up again whenever the derived id changes.
        LaunchedEffect(accountId) {
            // Both results are cleared first so an answer for the previous id is never shown
            // against a new one.
            taken = null
            emailLink = null
            // A null id, from an empty, invalid or unnormalisable handle, ends the effect with
            // taken still null.
            val id = accountId ?: return@LaunchedEffect
            checking = true
            // A failed lookup leaves taken null.
            taken = runCatching { VerifyCrypto.lookupAccount(id).exists }.getOrNull()
            checking = false
        }

        // A failed or pending lookup counts as not available, so the form acts as sign-in.
        // Example: taken false with code and confirmation both "secret12" enables the button; with
        // taken true the confirmation is ignored and only a non-null id and the 8-character
        // minimum matter.
        val available = taken == false
        // A new account needs the password typed twice.
        val enabled = !busy &&
            accountId != null &&
            code.length >= 8 &&
            (!available || code == password)

        // Title and switch label swap the same two string resource ids between modes, so the
        // switch button names the other mode.
        val titleRes = if (mode == AuthMode.SIGN_UP) 2131624283 else 2131624282
        val buttonRes = if (mode == AuthMode.SIGN_UP) 2131624271 else 2131624269
        val switchRes = if (mode == AuthMode.SIGN_UP) 2131624282 else 2131624283

        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(titleRes)) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    },
                )
            },
            containerColor = HermesTheme.background,
        ) { padding ->
            Column(
                modifier = Modifier.padding(padding).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Flagged only for Invalid; an empty field is Unknown and stays unflagged.
                OutlinedTextField(
                    value = handle,
                    onValueChange = { handle = it },
                    singleLine = true,
                    isError = kind == InputKind.Invalid,
                    colors = signInColors(),
                    modifier = Modifier.fillMaxWidth(),
                )
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it },
                    singleLine = true,
                    visualTransformation = PasswordVisualTransformation(),
                    colors = signInColors(),
                    modifier = Modifier.fillMaxWidth(),
                )
                // The confirmation field appears only once the lookup reports the account free;
                // its text is kept if the field disappears.
                if (available) {
                    OutlinedTextField(
                        value = password,
                        onValueChange = { password = it },
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                        colors = signInColors(),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                emailLink?.let { Text(it) }
                error.value?.let { Text(it, color = HermesTheme.err) }
                // Saves the untrimmed text; saveHandle trims it before storing. A new account
                // (taken == false) is registered with a fresh key; otherwise the escrowed key is
                // fetched with the password.
                Button(
                    onClick = {
                        accountId?.let { id ->
                            busy = true
                            // Clears the previous attempt's message before starting a new one.
                            error.value = null
                            // The action is built and invoked at once with the screen's scope;
                            // taken is passed as a fresh state copy on each click, so changes made
                            // there do not reach this screen's taken.
                            CreateIdentityAction(context, id, code, available, {
                                // Stores the handle before calling onSignedIn, so the preference
                                // is written before leaving the screen.
                                saveHandle(context, handle)
                                onSignedIn()
                            }, mutableStateOf(taken), mutableStateOf(""), error, busyState)(scope)
                        }
                    },
                    enabled = enabled,
                    modifier = Modifier.fillMaxWidth(),
                ) { Text(stringResource(buttonRes)) }
                TextButton(onClick = onSwitch) { Text(stringResource(switchRes)) }
            }
        }
}
