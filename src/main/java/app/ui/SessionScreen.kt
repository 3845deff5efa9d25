/*
 * Builds the start-conversation screen for the current session. It obtains the inbox repository
 * and session state for that session and collects their contact, profile and thread flows as
 * Compose state. It merges known contact keys and one-to-one thread peers into one deduplicated
 * list. It then hands that list, with shared selection and search state, to SessionContent inside
 * a Scaffold. Without a session, every source falls back to an empty value.
 */
package app.ui

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.inbox.InboxRepositoryProvider
import app.session.SessionStateFactory
import app.theme.backgroundColor
import st.silentmode.hermes.identity.HermesSession

/**
 * Lists the peers a conversation can be started with: the known contacts
 * plus the peers of existing one-to-one threads.
 */
@Composable
fun SessionScreen(
    onCreated: (String) -> Unit,
    onBack: () -> Unit,
) {
    val ctx = LocalContext.current
    val session = HermesSession.current
    // Keyed on the session, so a new repository is obtained only when the session changes; with no
    // session it stays null.
    val repository = remember(session) {
        if (session == null) null
        else InboxRepositoryProvider.forSession(ctx, session)
    }
    val sessionState = remember(session) {
        if (session == null) null
        else SessionStateFactory.forSession(ctx, session)
    }
    // This scope is cancelled when SessionScreen leaves the composition, so work launched through
    // it by SessionContent ends with the screen.
    val scope = rememberCoroutineScope()

    // Empty placeholders until the flows emit.
    val knownContacts =
        repository?.knownContacts?.collectAsState(emptyMap())?.value ?: emptyMap()
    val profiles =
        sessionState?.profiles?.collectAsState(emptyMap())?.value ?: emptyMap()
    val contacts =
        repository?.contacts?.collectAsState(emptyList())?.value ?: emptyList()
    // The list is recomputed only when either input changes, and it keeps insertion order; known
    // keys A, B plus thread peers B, C give [A, B, C].
    val entities = remember(knownContacts, contacts) {
        buildSet {
            addAll(knownContacts.keys)
            contacts.forEach { contact ->
                // Only one-to-one threads whose peer has a full 64-char hex key.
                if (!contact.isGroup && contact.peerPubkeyHex.length == 64) {
                    add(contact.peerPubkeyHex)
                }
            }
        }.toList()
    }

    // A peer maps to false once unselected; such entries stay in the map but are not counted.
    val selected = remember { mutableStateMapOf<String, Boolean>() }
    val search = remember { mutableStateOf("") }
    val selectedCount = selected.count { it.value }
    val background = backgroundColor()
    Scaffold(
        topBar = { TopBar(onBack = onBack) },
        containerColor = background,
    ) { padding ->
        SessionContent(
            padding,
            selectedCount,
            entities,
            knownContacts,
            profiles,
            repository,
            scope,
            onCreated,
            search,
            selected,
        )
    }
}
