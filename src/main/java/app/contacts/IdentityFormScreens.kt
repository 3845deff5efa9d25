/*
 * Renders the form that attaches a username or e-mail identity to the current session.
 * IdentityForm keeps all field state in remembered MutableState holders and derives a normalized
 * handle and an account id from the raw input on recomposition. It then hands those holders and
 * values to IdentityTopBar and IdentityFormBody, which read and write them. fieldColors supplies
 * the shared text field colours.
 */
package app.contacts

import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext

import app.identity.AccountIds
import app.theme.HermesTheme

import java.util.regex.Pattern

import st.silentmode.hermes.identity.HermesSession

object IdentityFormScreens {
    @Composable
    fun IdentityForm(form: IdentityFormType, onAttached: () -> Unit, onBack: () -> Unit) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()

        val current = HermesSession.current
        val raw = remember { mutableStateOf("") }
        val password = remember { mutableStateOf("") }
        val passwordConfirm = remember { mutableStateOf("") }
        val errorText = remember { mutableStateOf<String?>(null) }
        val submitting = remember { mutableStateOf(false) }
        val passwordVisible = remember { mutableStateOf(false) }

        // Each form type picks its own string resource ids for the label, the placeholder and the
        // two attest field texts.
        val label = when (form) {
            IdentityFormType.USERNAME -> 2131624022
            IdentityFormType.EMAIL -> 2131624018
        }
        val placeholder = when (form) {
            IdentityFormType.USERNAME -> 2131624019
            IdentityFormType.EMAIL -> 2131624015
        }
        val attestLabel = when (form) {
            IdentityFormType.USERNAME -> 2131624020
            IdentityFormType.EMAIL -> 2131624016
        }
        val attestPlaceholder = when (form) {
            IdentityFormType.USERNAME -> 2131624021
            IdentityFormType.EMAIL -> 2131624017
        }

        // Trimmed, lower-cased input, or null when it is not a valid handle / e-mail
        val normalized = remember(raw.value, form) {
            when (form) {
                IdentityFormType.USERNAME -> {
                    val value = raw.value.trim().lowercase()
                    // Recomputed only when the raw text or form type changes: " Alice_1 " becomes
                    // "alice_1" (7 characters, only letters, digits and underscore) and passes,
                    // while "ab" is too short and yields null.
                    if (value.length in 3..20 && value.all { c -> c.isLetterOrDigit() || c == '_' }) value else null
                }
                IdentityFormType.EMAIL -> {
                    val value = raw.value.trim().lowercase()
                    val pattern = Pattern.compile("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")
                    if (pattern.matcher(value).matches()) value else null
                }
            }
        }

        // Not remembered, so the id is rebuilt on each recomposition; it stays null whenever the
        // input is invalid, and that alone keeps submit disabled.
        val accountId = if (normalized != null) {
            when (form) {
                IdentityFormType.USERNAME -> AccountIds.forUsername(normalized)
                IdentityFormType.EMAIL -> AccountIds.forEmail(normalized)
            }
        } else {
            null
        }

        // Password needs at least 8 characters and must match its confirmation
        val submitEnabled = !submitting.value && current != null && accountId != null &&
            password.value.length >= 8 && password.value == passwordConfirm.value

        Scaffold(
            containerColor = HermesTheme.background(),
            topBar = { IdentityTopBar(label, 0, onBack)() },
            content = { inner ->
                IdentityFormBody(
                    placeholder, attestLabel, form, accountId, current, context, scope, normalized,
                    onAttached, submitEnabled, onBack, raw, errorText, attestPlaceholder,
                    password, passwordConfirm, passwordVisible, submitting
                )(inner)
            }
        )
    }

    @Composable
    fun fieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = HermesTheme.accent(),
        unfocusedBorderColor = HermesTheme.ink(),
        focusedTextColor = HermesTheme.mut(),
        unfocusedTextColor = HermesTheme.mut(),
        cursorColor = HermesTheme.accent()
    )
}
