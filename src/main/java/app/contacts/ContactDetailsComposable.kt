/*
 * Renders a contact's detail rows and its key rows. ContactDetailsComposable reads the phone
 * number from the shared contactEntity state on each recomposition and shows it with a
 * StateUpdater control only when it is non-blank. It always shows the stored-name row with a share
 * button. NostrKeysComposable shows the npub and the hex public key in shortened monospace form,
 * with buttons that copy the full values or set showQr to true for the caller to act on.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.QrCode
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.StateUpdater
import app.theme.HermesTheme
import st.silentmode.hermes.R
import st.silentmode.hermes.inbox.db.ContactEntity

@Composable
internal fun ContactDetailsComposable(
    stored: String?,
    contactEntity: MutableState<ContactEntity?>,
    fallback: String?,
    context: Context,
) {
    Column {
        // Read through .value during composition, so a write to contactEntity elsewhere recomposes
        // this block and can add or remove the phone row.
        val phoneE164 = contactEntity.value?.phoneE164
        // A null, empty or whitespace-only number hides both the row and its divider.
        if (!phoneE164.isNullOrBlank()) {
            SubtitledRow(
                title = stringResource(R.string.label_bns_alias),
                value = phoneE164,
                trailing = { StateUpdater(contactEntity) },
            )
            HorizontalDivider(
                thickness = 0.5.dp,
                color = HermesTheme.sky,
            )
        }

        // Shown whether or not a contact entity exists. The value falls back to fallback when
        // stored is null, while the share button receives stored and fallback separately as title
        // and aliasBns.
        SubtitledRow(
            title = stringResource(R.string.label_ndrop),
            value = stored ?: fallback,
            divider = true,
            trailing = { ContactShareButton(context = context, title = stored, aliasBns = fallback) },
        )
    }
}

@Composable
internal fun NostrKeysComposable(
    context: Context,
    npub: String,
    showQr: MutableState<Boolean>,
    pubkeyHex: String,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // For a 63-character npub the text is 16 + 1 + 6 = 23 characters. Below 22 characters the
        // head and tail overlap, so some characters appear twice.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "npub",
                color = HermesTheme.mut,
                fontSize = 11.sp,
            )
            // Shortened key: head, ellipsis, last six characters.
            Text(
                text = npub.take(16) + "\u2026" + npub.takeLast(6),
                color = HermesTheme.ink,
                fontSize = 13.sp,
                fontFamily = FontFamily.Monospace,
            )
        }
        // With no keys, one lambda is kept for as long as this call stays in the composition. It
        // only sets the flag to true and never sets it back to false.
        val showQrAction = remember { { showQr.value = true } }
        IconButton(onClick = showQrAction) {
            Icon(Icons.Outlined.QrCode, contentDescription = null)
        }
        // Copies the full npub, not the shortened text shown beside it.
        val copyNpub = remember(context, npub) { CopyAction(context, npub) }
        IconButton(onClick = copyNpub) {
            Icon(Icons.Outlined.ContentCopy, contentDescription = null)
        }
    }
    HorizontalDivider(
        thickness = 1.dp,
        color = HermesTheme.sky,
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "pubkey (hex)",
                color = HermesTheme.mut,
                fontSize = 11.sp,
            )
            // A 64-character hex key shows as 10 + 1 + 6 = 17 characters. The head is shorter than
            // the npub's 16.
            Text(
                text = pubkeyHex.take(10) + "\u2026" + pubkeyHex.takeLast(6),
                color = HermesTheme.ink,
                fontSize = 13.sp,
                fontFamily = FontFamily.Monospace,
            )
        }
        // Copies the full hex key, and is rebuilt only when context or pubkeyHex changes.
        val copyHex = remember(context, pubkeyHex) { CopyAction(context, pubkeyHex) }
        IconButton(onClick = copyHex) {
            Icon(Icons.Outlined.ContentCopy, contentDescription = null)
        }
    }
}
