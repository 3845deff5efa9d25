package app.ui

import android.content.Context
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.account.CryptoUtils
import app.theme.ThemeTokens
import st.silentmode.hermes.R
import st.silentmode.hermes.nostr.normalisePhone

/**
 * Sign in (or sign up) with a handle: an e-mail address, a phone number or a username.
 */
@Composable
fun SignInScreen(onSignedIn: () -> Unit, onBack: () -> Unit, onStartNew: (() -> Unit)?, mode: SignInMode?) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Pre-filled with the handle used for the last sign-in.
    val handle = remember {
        mutableStateOf(
            context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
                .getString("last-signin-handle", null) ?: ""
        )
    }
    val secret = remember { mutableStateOf("") }
    val secretConfirm = remember { mutableStateOf("") }
    // null until the lookup for the current handle has answered.
    val accountExists = remember { mutableStateOf<Boolean?>(null) }
    val lookupInProgress = remember { mutableStateOf(false) }
    val lookupError = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }

    // Accept either a phone number (leading '+', '00' or only phone chars,
    // normalising to 8+ characters), a username (3..32 alnum / `_` / `-` / `.`),
    // or an e-mail address. Anything else is Invalid.
    val trimmedHandle = handle.value.trim()
    val kind = when {
        trimmedHandle.isEmpty() -> InputKind.Unknown
        // The outer trim is a no-op, since trimmedHandle is already trimmed. The e-mail check runs
        // before the phone check, so a handle containing '@' is never treated as a phone number.
        Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$").matches(trimmedHandle.trim()) -> InputKind.Email
        // A phone-like handle that fails to normalise, or normalises to fewer than 8 characters,
        // becomes Invalid instead of falling through to the username check.
        looksLikePhone(trimmedHandle) ->
            if ((runCatching { normalisePhone(trimmedHandle) }.getOrNull()?.length ?: 0) >= 8) InputKind.PhoneNumber
            else InputKind.Invalid
        // A short all-digit handle such as "123" matches looksLikePhone first, so it is Invalid,
        // not a Username.
        trimmedHandle.length in 3..32 &&
            trimmedHandle.all { it.isLetterOrDigit() || it == '_' || it == '-' || it == '.' } -> InputKind.Username
        else -> InputKind.Invalid
    }
    // The key includes kind so the cached value is recomputed when the same text is reclassified.
    // E-mail and username are case-folded, so "Bob" and "bob" give the same hash.
    val normalised = remember(handle.value, kind) {
        when (kind) {
            InputKind.PhoneNumber -> runCatching { normalisePhone(handle.value) }.getOrNull()
            InputKind.Email -> handle.value.trim().lowercase()
            InputKind.Username -> handle.value.trim().lowercase()
            else -> null
        }
    }
    // Only a hash of the normalised handle is used for the lookup.
    val targetDiscoveryHash = remember(normalised, kind) {
        when (kind) {
            // The "phone:" prefix keeps a phone hash distinct from an e-mail or username hash of
            // the same text.
            InputKind.PhoneNumber -> normalised?.let { CryptoUtils.hashLookupKey("phone:" + it) }
            InputKind.Email -> normalised?.let { CryptoUtils.emailLookupHash(it) }
            InputKind.Username -> normalised?.let { CryptoUtils.userLookupHash(it) }
            else -> null
        }
    }

    // Look the handle up again whenever its hash changes.
    LaunchedEffect(targetDiscoveryHash) {
        // The effect restarts on each new hash, cancelling any lookup still running for the
        // previous one; a null hash still launches it.
        lookupAccount(targetDiscoveryHash, context, accountExists, lookupError, lookupInProgress)
    }

    val accountMissing = accountExists.value == false
    val accountFound = accountExists.value == true
    // A new account has to type the secret twice.
    val canSubmit = !busy.value && targetDiscoveryHash != null && secret.value.length >= 8 &&
        (!accountMissing || secret.value == secretConfirm.value)

    val title = if (mode == SignInMode.SIGN_UP) R.string.signup_recover_title else R.string.signup_recover_sub
    val primaryCta = if (mode == SignInMode.SIGN_UP) R.string.signup_recover_recover else R.string.signin_btn
    val background = ThemeTokens.surface()

    Scaffold(
        topBar = { TopBar(title, onBack) },
        containerColor = background,
        content = { padding ->
            SignInForm(
                padding,
                primaryCta,
                kind,
                accountFound,
                accountMissing,
                targetDiscoveryHash,
                context,
                scope,
                onSignedIn,
                canSubmit,
                onStartNew,
                handle,
                lookupInProgress,
                secret,
                secretConfirm,
                lookupError,
                busy,
                accountExists,
            )
        },
    )
}

// Outlined text field colours in the app theme.
@Composable
fun signInFieldColors(): TextFieldColors {
    val accent = ThemeTokens.accent()
    val outline = ThemeTokens.outline()
    return OutlinedTextFieldDefaults.colors(
        focusedTextColor = ThemeTokens.textPrimary(),
        unfocusedTextColor = ThemeTokens.textPrimary(),
        cursorColor = ThemeTokens.accent(),
        focusedBorderColor = accent,
        unfocusedBorderColor = outline,
    )
}

// Remembers the trimmed handle for the next sign-in; a blank handle clears it.
fun saveHandle(context: Context, handle: String) {
    val trimmed = handle.trim()
    context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).edit().apply {
        // A blank handle removes the key, so the next screen starts with an empty field.
        if (trimmed.isNotBlank()) putString("last-signin-handle", trimmed)
        else remove("last-signin-handle")
        // apply() writes asynchronously; the in-memory preferences change at once.
        apply()
    }
}

fun looksLikePhone(s: String): Boolean {
    val t = s.trim()
    if (t.isEmpty()) return false
    if (t.startsWith("+")) return true
    // A handle of "00" plus at most two more characters is not accepted by this rule. It can still
    // match the digits-only rule below.
    if (t.startsWith("00") && t.length > 4) return true
    // Plain digits / spaces / dashes / parentheses with at least one digit.
    return t.all { it.isDigit() || it == ' ' || it == '-' || it == '(' || it == ')' } &&
            t.any { it.isDigit() }
}
