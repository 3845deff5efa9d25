/*
 * Builds the phone restore screen in Compose. RestoreScaffold adds a top bar with a back arrow,
 * the restore settings from RestoreContent and a card that opens a confirmation dialog.
 * RestoreContent loads the verified phone and the stored restore settings once per context, and
 * shows a PIN dialog when its card is tapped. Confirming that dialog calls submitPin, which marks
 * the screen busy and launches the restore job in the composition's coroutine scope. The job
 * reports back through the same state holders the card reads: busy, status, error, enabledPhone
 * and restoreMethod.
 */
package app.contacts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.PersistableBundle
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.dialogs.RestoreDialog
import app.theme.HermesTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.VerifiedPhone
import st.silentmode.hermes.verify.VerifyMethod
import st.silentmode.hermes.verify.VerifyStore

/** List row with a title, a body line and a radio button; the whole row is clickable. */
@Composable
private fun InfoCard(title: String, body: String, selected: Boolean, onClick: () -> Unit) {
    // The radio button and the row share one onClick, so tapping either one fires the same action.
    ListItem(
        headlineContent = { Text(title, fontWeight = if (selected) FontWeight.SemiBold else null) },
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        supportingContent = { Text(body) },
        leadingContent = { RadioButton(selected = selected, onClick = onClick) },
        colors = ListItemDefaults.colors(containerColor = HermesTheme.panel),
    )
}

/** Phone restore screen with a back arrow in the top bar and a confirmation dialog. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RestoreScaffold(onBack: () -> Unit) {
    val ctx = LocalContext.current
    val session = HermesSession.current
    // Set only by the dialog's OK button and never reset on this screen, so once confirmed the
    // card stays selected.
    val confirmed = remember { mutableStateOf(false) }
    val showDialog = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        containerColor = HermesTheme.background,
    ) { pad ->
        Column(Modifier.fillMaxSize().padding(pad)) {
            RestoreContent(ctx, session)
            InfoCard(
                stringResource(R.string.phone_restore_title),
                stringResource(R.string.phone_restore_desc),
                confirmed.value,
            ) { showDialog.value = true }
        }
    }

    if (showDialog.value) {
        // Remembered without keys, because showDialog is a remembered state object and so one
        // lambda stays valid across recompositions.
        val onDismiss = remember { { showDialog.value = false } }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = {
                    confirmed.value = true
                    showDialog.value = false
                }) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { showDialog.value = false }) { Text(stringResource(android.R.string.cancel)) }
            },
            title = { Text(stringResource(R.string.phone_restore_title)) },
            text = { Text(stringResource(R.string.phone_restore_desc)) },
            containerColor = HermesTheme.panel,
        )
    }
}

/** Phone restore settings and the PIN prompt. */
@Composable
private fun RestoreContent(ctx: Context, session: HermesSession?) {
    // Both the verified phone and the stored settings are read once per Context. Later writes to
    // preferences are not seen here until the context changes.
    val verified = remember(ctx) { VerifyStore.loadVerified(ctx) }
    // Holds the phone string saved for restore, or null when restore has not been enabled.
    val isEnabled = remember(ctx) { ctx.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getString("phone-restore-enabled-for", null) }
    val status = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Starts from the stored value only. After that, the restore job updates it directly rather
    // than preferences being read again.
    val enabledPhone = remember { mutableStateOf<String?>(isEnabled) }
    // The stored name must match a VerifyMethod constant. When no name is stored, the default
    // "PHONE_PIN" is used.
    val restoreMethod = remember { mutableStateOf(VerifyMethod.valueOf(ctx.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getString("phone-restore-mode", "PHONE_PIN") ?: "PHONE_PIN")) }
    val prompt = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    ComposerEmpty {
        InfoCard(
            stringResource(R.string.phone_restore_title),
            enabledPhone.value ?: stringResource(R.string.phone_restore_desc),
            enabledPhone.value != null,
        ) { if (verified != null && !busy.value) prompt.value = true }
        status.value?.let { Text(it) }
        error.value?.let { Text(it) }
    }

    if (prompt.value) {
        val title = stringResource(R.string.phone_restore_title)
        val desc = stringResource(R.string.phone_restore_desc)
        val pinHint = stringResource(R.string.phone_restore_pin_hint)
        val confirmText = stringResource(R.string.phone_restore_dialog_submit)
        val nfcText = stringResource(R.string.phone_restore_nfc)
        val qrText = stringResource(R.string.phone_restore_qr)
        val cancelText = stringResource(R.string.phone_restore_dialog_cancel)
        // Rebuilt only when these inputs change. The state holders it passes on are remembered, so
        // they are stable and need no keys.
        val onConfirm = remember(verified, ctx, scope, session) {
            { pin: CharArray ->
                prompt.value = false
                submitPin(verified, ctx, scope, busy, status, error, session, enabledPhone, restoreMethod, pin)
            }
        }
        val onDismiss = remember { { prompt.value = false } }

        RestoreDialog(title, desc, pinHint, confirmText, nfcText, qrText, cancelText, onConfirm, onDismiss)
    }
}

/**
 * Takes the PIN as a CharArray and passes it straight to the job without turning it into a String.
 * When verified is null, nothing happens and no state changes.
 */
internal fun submitPin(verified: VerifiedPhone?, ctx: Context, scope: CoroutineScope, busy: MutableState<Boolean>, status: MutableState<String?>, error: MutableState<String?>, session: HermesSession?, enabledPhone: MutableState<String?>, restoreMethod: MutableState<VerifyMethod>, pin: CharArray) {
    if (verified == null) return
    // busy, status and error are set before launching, so the UI shows the working state at once
    // rather than after the job is scheduled.
    busy.value = true
    status.value = ctx.getString(R.string.phone_restore_working)
    error.value = null
    // The scope comes from rememberCoroutineScope, so the job is cancelled when RestoreContent
    // leaves the composition.
    scope.launch { restoreFromPhoneJob(verified, pin, session, ctx, busy, restoreMethod, enabledPhone, status, error) }
}

/** Copy [text] to the clipboard, marked as sensitive, and show a toast. */
private fun copyToClipboard(ctx: Context, text: String, label: String) {
    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    // If attaching the sensitive flag throws, the failure is swallowed, and the clip is still
    // copied without the flag.
    runCatching {
        val extras = PersistableBundle().apply { putBoolean("android.content.extra.IS_SENSITIVE", true) }
        clip.description.extras = extras
    }
    cm.setPrimaryClip(clip)
    // A toast confirms the copy, and it is shown even when the sensitive flag could not be set.
    Toast.makeText(ctx, ctx.getString(R.string.copied), Toast.LENGTH_SHORT).show()
}
