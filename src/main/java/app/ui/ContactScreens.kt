/*
 * Builds a contact search screen plus the rows that show each kind of hit. SessionScreen keeps the
 * query and result lists as Compose state. An effect keyed on the query clears them and fills them
 * again through the session's state object, and also decodes the text as a direct key or a phone
 * number. Everything is passed to SearchResultsContent together with the inbox and display cache.
 * Each row composable reports a tap by calling its callback with a pubkey in hex.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.avatar.Avatar
import app.icons.MediaTypeFactory
import app.inbox.InboxRepositoryProvider
import app.label.IdentityCardLabel
import app.model.InboxMessage
import app.model.PeerEntry
import app.theme.AppColors
import app.view.SessionStateFactory
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.ContactEntity
import st.silentmode.hermes.nostr.normalisePhone
import st.silentmode.hermes.nostr.npubDecode

/**
 * Contact search screen and the rows it shows for matches.
 */

private val HEX_KEY_PATTERN = Regex("^[0-9a-fA-F]{64}$")

/**
 * Shows one inbox message cut to a single line. A tap opens the conversation by the message's
 * sender pubkey, not by the message itself.
 */
@Composable
fun MessageResultRow(
    message: InboxMessage,
    peerLabel: String,
    onOpen: (String) -> Unit,
) {
    ListItem(
        headlineContent = { Text(message.body, maxLines = 1) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clickable { onOpen(message.senderPubkey) },
        supportingContent = { Text(peerLabel) },
        colors = ListItemDefaults.colors(containerColor = AppColors.surface),
    )
}

@Composable
fun IdentityCard(
    entry: ContactEntity,
    peerIdentity: String,
    label: String,
    onOpenConversation: (peerHex: String) -> Unit,
) {
    // The same subtitle text is given to Avatar and to the title, so the avatar and the name
    // always come from one string.
    val subtitle = IdentityCardLabel.build(entry.pubkeyHex, peerIdentity, entry.displayName, entry.phoneE164, label)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpenConversation(entry.pubkeyHex) }
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Avatar(subtitle, null, 40)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(subtitle, color = AppColors.textPrimary, fontSize = 15.sp)
                // The verified icon appears only when verifiedByAtt is true. Its null
                // contentDescription keeps screen readers from announcing it.
                if (entry.verifiedByAtt) {
                    Icon(
                        MediaTypeFactory.icon(),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .size(14.dp),
                        tint = AppColors.accent,
                    )
                }
            }
            // The phone line is left out when the number is null or blank.
            if (!entry.phoneE164.isNullOrBlank()) {
                Text(entry.phoneE164, color = AppColors.textSecondary, fontSize = 12.sp)
            }
        }
    }
}

/**
 * Used for a query that decodes to a key. The headline is a fixed string resource and the key
 * itself is the supporting text.
 */
@Composable
fun KeyResultRow(pubkey: String, onOpen: (String) -> Unit) {
    ListItem(
        headlineContent = { Text(stringResource(R.string.open_conversation)) },
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpen(pubkey) },
        supportingContent = { Text(pubkey) },
        colors = ListItemDefaults.colors(containerColor = AppColors.surface),
    )
}

@Composable
fun SessionScreen(
    onOpen: (String) -> Unit,
    onBack: () -> Unit,
    onOpenSecretDebug: (() -> Unit)?,
) {
    val ctx = LocalContext.current
    val session = HermesSession.current
    // Both objects are remembered per session, so a new session rebuilds them. With no session
    // they stay null, and the display map and inbox below fall back to empty.
    val state = remember(session) {
        if (session != null) SessionStateFactory.instance.create(ctx, session) else null
    }
    val repo = remember(session) { if (session != null) InboxRepositoryProvider.instance.getOrCreate(ctx, session) else null }
    // collectAsState starts from the empty value given here until the flow emits.
    val display = state?.displayCache?.collectAsState(emptyMap())?.value ?: emptyMap()
    val inbox = repo?.flow?.collectAsState(emptyList())?.value ?: emptyList()

    var query by remember { mutableStateOf("") }
    var directKey by remember { mutableStateOf<String?>(null) }
    var contactHits by remember { mutableStateOf<List<ContactEntity>>(emptyList()) }
    var peerHits by remember { mutableStateOf<List<PeerEntry>>(emptyList()) }
    var searching by remember { mutableStateOf(false) }

    // Re-run the lookup whenever the query changes.
    LaunchedEffect(query) {
        // A new query cancels the running effect and starts this one, so the old hits are cleared
        // first and results for the previous text never stay on screen.
        directKey = null
        contactHits = emptyList()
        peerHits = emptyList()
        val needle = query.trim()
        // A blank or all-space query, or a missing session, ends the lookup with searching false
        // and every result empty.
        if (needle.isEmpty() || session == null || state == null) {
            searching = false
            return@LaunchedEffect
        }
        searching = true
        // directKey is filled before the searches run. A 64-character hex string comes back
        // lowercased, a decodable npub comes back as hex, and anything else gives null.
        directKey = normalisePubkey(needle)
        // The raw text and the phone candidate go in together. For "alice" the candidate is null,
        // because the text starts with neither "+" nor "00".
        contactHits = state.searchContacts(needle, toPhoneOrNull(needle))
        peerHits = state.searchPeers(needle)
        searching = false
    }

    Scaffold(
        topBar = {
            SearchTopBar(onBack = onBack)
        },
        containerColor = AppColors.background,
    ) { pad ->
        SearchResultsContent(
            query = query,
            onQueryChange = { query = it },
            inbox = inbox,
            display = display,
            directKey = directKey,
            searching = searching,
            contactHits = contactHits,
            peerHits = peerHits,
            padding = pad,
            onOpenConversation = onOpen,
            onOpenSecretDebug = onOpenSecretDebug,
        )
    }
}

@Composable
fun PeerResultRow(
    peer: PeerEntry,
    peerIdentity: String,
    label: String,
    onOpen: (String) -> Unit,
) {
    // Peers have no phone field, so only the key, the name and the label are passed. The full hex
    // key is shown under the title.
    val subtitle = IdentityCardLabel.build(peer.pubkeyHex, peerIdentity, peer.name, label = label)
    ListItem(
        headlineContent = { Text(subtitle) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clickable { onOpen(peer.pubkeyHex) },
        supportingContent = { Text(peer.pubkeyHex) },
        colors = ListItemDefaults.colors(containerColor = AppColors.surface),
    )
}

// Accepts a 64-character hex key or an npub; returns the key as lowercase hex.
private fun normalisePubkey(raw: String): String? {
    val t = raw.trim()
    // The pattern needs exactly 64 hex characters, so mixed case such as "ABcd…" is accepted and
    // then lowercased.
    if (HEX_KEY_PATTERN.matches(t)) return t.lowercase()
    if (t.lowercase().startsWith("npub1")) {
        // The npub prefix check ignores case. A failed decode returns null instead of throwing.
        return runCatching { npubDecode(t.lowercase()) }.getOrNull()
    }
    return null
}

/**
 * Returns a normalised phone number only for text that looks international, and null otherwise.
 */
private fun toPhoneOrNull(raw: String): String? {
    val t = raw.trim()
    if (t.isEmpty()) return null
    // Only a leading "+" or "00" counts, so a local number such as "0555 0100" gives null.
    if (!t.startsWith("+") && !t.startsWith("00")) return null
    // Require at least seven digits before handing the input to the
    // normaliser.
    if (t.count { it.isDigit() } < 7) return null
    // "+1 555 0100" has 8 digits and reaches the normaliser, while "+12345" has 5 and stops above.
    // A throw from normalisePhone becomes null.
    return runCatching { normalisePhone(t) }.getOrNull()
}
