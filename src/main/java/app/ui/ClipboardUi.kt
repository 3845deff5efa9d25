/*
 * Holds two separate UI helpers: a composable screen with a back arrow and a two-step session-wipe
 * prompt, and a function that puts plain text on the system clipboard. The screen keeps two
 * remembered flags. The wipe button opens the dialog, and the dialog's Wipe button sets the
 * confirm flag, which hides the wipe button.
 */
package app.ui

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.os.PersistableBundle
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.theme.backgroundColor
import app.theme.errorColor
import app.theme.surfaceColor
import app.theme.textColor
import st.silentmode.hermes.identity.HermesSession

/**
 * Screen with a back-arrow top bar; its content opens a confirmation dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackScaffold(onBack: () -> Unit) {
    // Read on each composition; when it is null the wipe button is not offered.
    val session = HermesSession.current
    // Nothing in this composable clears the flag once it is set, so the wipe button stays hidden
    // until the screen leaves composition and the remembered value is lost.
    var confirm by remember { mutableStateOf(false) }
    val menuOpen = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // A null description leaves the back arrow without an accessibility label.
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
            )
        },
        containerColor = backgroundColor(),
    ) { padding ->
        Column(Modifier.padding(padding)) {
            if (session != null && !confirm) {
                TextButton(onClick = { menuOpen.value = true }) {
                    Text("Wipe session…", color = errorColor())
                }
            }
        }
    }
    if (menuOpen.value) {
        // The dialog is emitted after the Scaffold rather than inside it. Both buttons and an
        // outside dismissal close it, and only Wipe also sets confirm.
        AlertDialog(
            onDismissRequest = { menuOpen.value = false },
            confirmButton = {
                TextButton(onClick = { confirm = true; menuOpen.value = false }) {
                    Text("Wipe", color = errorColor())
                }
            },
            dismissButton = {
                TextButton(onClick = { menuOpen.value = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Wipe session…") },
            text = { Text("The Nostr identity stays; only the session key is removed. You can re-pair / subscribe again.", color = textColor()) },
            containerColor = surfaceColor(),
        )
    }
}

/** Copy [text] under [label], flag the clip sensitive and show a confirmation toast. */
fun copyToClipboard(ctx: Context, text: String, label: String) {
    val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val clip = ClipData.newPlainText(label, text)
    // Any exception while attaching the extras is dropped, so the text is still copied, just
    // without the sensitive flag.
    runCatching {
        val pb = PersistableBundle()
        // On platform versions that honor this extra, the system clipboard preview hides the
        // copied content.
        pb.putBoolean(ClipDescription.EXTRA_IS_SENSITIVE, true)
        clip.description.extras = pb
    }
    cm.setPrimaryClip(clip)
    // The toast appears after every call, and its text comes from a string resource looked up by
    // numeric id.
    Toast.makeText(ctx, ctx.getString(2131427383), Toast.LENGTH_SHORT).show()
}
