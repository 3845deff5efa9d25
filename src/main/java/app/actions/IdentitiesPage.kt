/*
 * Renders the list of identities that claim a phone number, plus the confirm button of an identity
 * form. IdentitiesPage reads the scanning, error and matches holders, and hands the same holders
 * to the rescan handler. Each change to them recomposes the status text, the button state, the
 * error line and the rows. Each row shows a verified badge, a shortened key and the claim date. It
 * offers onSelect only for keys other than the current chat's. IdentityConfirmButton turns
 * clickable once the confirmation passphrase has six characters.
 */
package app.actions

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bns.PhoneMatch
import contacts.OpenChatLabel
import contacts.ScanButtonLabel
import kotlinx.coroutines.CoroutineScope
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.npubEncode
import theme.TextUnits
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

@Composable
fun IdentityConfirmButton(
    onSubmit: (String) -> Unit,
    value: String,
    confirmPassphrase: MutableState<String>,
    mode: MutableState<IdentityMode>,
    passphrase: MutableState<String>,
    mnemonic: MutableState<String>,
    label: String,
    death: String,
) {
    // At least six characters, so "abcde" stays disabled and "abcdef" enables it;
    // IdentityFormContent uses the same threshold to colour the label.
    val enabled = confirmPassphrase.value.length >= 6
    // The handler is rebuilt only when onSubmit or value change; the MutableState holders are
    // passed as objects, so edits to their contents do not rebuild it.
    val onClick = remember(onSubmit, value) {
        IdentityAction(onSubmit, value, mode, confirmPassphrase, passphrase, mnemonic)
    }
    TextButton(onClick = onClick, enabled = enabled) {
        IdentityFormContent(label, death, mode, confirmPassphrase)
    }
}

@Composable
fun IdentitiesPage(
    phone: String,
    scope: CoroutineScope,
    session: HermesSession,
    chatPubkey: String,
    scanning: MutableState<Boolean>,
    error: MutableState<String?>,
    matches: MutableState<List<PhoneMatch>>,
    onSelect: (PhoneMatch) -> Unit,
) {
    Text(
        text = "Identities for $phone",
        color = TextUnits.mut(),
        fontSize = 11.sp,
        fontWeight = p1.k_2.d,
    )
    Text(
        text = if (scanning.value) {
            "Scanning Hermes relays\u2026"
        } else {
            "Every account that has claimed this phone number, newest-first. The scan reruns silently every time this page opens \u2014 tap Rescan only if you suspect the list is stale."
        },
        color = TextUnits.mut(),
        fontSize = 12.sp,
    )
    // Rebuilt only when scope, session or phone change, and given the same scanning, error and
    // matches holders this page reads.
    val onRescan = remember(scope, session, phone) {
        IdentityAction(scope, scanning, error, session, phone, matches)
    }
    // Disabled for as long as scanning.value is true.
    Button(
        onClick = onRescan,
        modifier = Modifier.fillMaxWidth(),
        enabled = !scanning.value,
        shape = RoundedCornerShape(10.dp),
    ) {
        ScanButtonLabel(scanning)
    }
    val message = error.value
    // The error line appears only while the error holder is non-null.
    if (message != null) {
        Text(
            text = message,
            color = TextUnits.accent(),
            fontSize = 12.sp,
        )
    }
    matches.value.forEachIndexed { index, match ->
        // Rows after the first are separated by a divider.
        if (index > 0) {
            HorizontalDivider(thickness = 1.dp, color = TextUnits.line())
        }
        // Case-insensitive, so the same hex key written in different letter case still counts as
        // this chat.
        val isThisChat = match.pubkey.equals(chatPubkey, ignoreCase = true)
        // Any exception from encoding becomes null, which makes the label below fall back to the
        // raw key.
        val npub = runCatching { npubEncode(match.pubkey) }.getOrNull()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The badge and its 6dp spacer appear only for verified matches; unverified
                    // rows start directly with the key.
                    if (match.verified) {
                        Icon(
                            imageVector = a.a_2.w(),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                            tint = TextUnits.badge(),
                        )
                        Spacer(Modifier.size(6.dp))
                    }
                    // Shortened npub, or the start of the raw key when encoding fails.
                    Text(
                        text = npub?.let { it.take(14) + "\u2026" + it.takeLast(6) } ?: match.pubkey.take(10),
                        color = TextUnits.body(),
                        fontSize = 13.sp,
                        fontFamily = p1.r_2.c,
                    )
                }
                // Uses the device's default locale and time zone, so the shown day can differ
                // between devices for the same claim.
                val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                // claimedAt is taken as seconds, so 1700000000 becomes 1700000000000 ms; the 1000L
                // keeps the product in Long.
                Text(
                    text = "Claimed " + format.format(Date(match.claimedAt * 1000L)) + if (isThisChat) " \u00b7 This chat" else "",
                    color = if (isThisChat) TextUnits.ink() else TextUnits.mut(),
                    fontSize = 11.sp,
                )
            }
            // The current chat's own key gets no open button, only the "This chat" marker.
            if (!isThisChat) {
                // The click lambda is remembered per onSelect and match, so each row keeps the
                // same handler across recompositions.
                val onClick = remember(onSelect, match) { { onSelect(match) } }
                TextButton(onClick = onClick) {
                    OpenChatLabel()
                }
            }
        }
    }
}
