/*
 * Shows the contact list screen and searches it as the user types, while also offering matches
 * found elsewhere for the same text. Profiles and stored contacts come as flows from holders tied
 * to the current session. Each query change starts a SearchQueryResolver run that writes its
 * results into the state holders created here, so those writes recompose the list. A long press,
 * or a preselected list, switches the screen into selection mode. In that mode taps add or remove
 * keys, and the top bar and list actions work on the selected keys.
 */
package app.contacts

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bns.BnsEntry
import app.bns.CallbackHandler
import app.bns.PhoneMatch
import app.directory.DirectoryEntry
import app.discovery.DiscoveredPeer
import app.hermes.messaging.InboxHolder
import app.profile.Profile
import app.profile.ProfileSyncHolder
import app.share.PendingShare
import app.theme.HermesTheme
import app.ui.Avatar
import com.journeyapps.barcodescanner.ScanContract
import hermes.core.AppLog
import st.silentmode.hermes.R
import st.silentmode.hermes.core.SearchStatus
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.ui.components.HermesScanActivity
import st.silentmode.hermes.inbox.db.ContactEntity
import st.silentmode.hermes.verify.VerifyStore

// =====================================================================
// SCREEN
// =====================================================================

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactPickerScreen(
    onOpen: (String) -> Unit,
    onBack: () -> Unit,
    onAddContact: (() -> Unit)? = null,
    onCreateGroup: ((List<String>) -> Unit)? = null,
    onInvite: (() -> Unit)? = null,
    preselect: List<String> = emptyList(),
) {
    // Seeded from preselect only on first composition, because remember has no key; later changes
    // to preselect are ignored. A non-empty preselect opens the screen already in selection mode.
    val selection = remember { mutableStateListOf(*preselect.toTypedArray()) }
    // Selection mode is derived from the list rather than stored, so removing the last key leaves
    // the mode by itself.
    val selecting = selection.isNotEmpty()
    val context = LocalContext.current
    val session = HermesSession.current

    // Both holders are rebuilt only when the session changes; with no session they stay null and
    // the lists below fall back to empty.
    val profileSync = remember(session) { session?.let { ProfileSyncHolder.getOrCreate(context, it) } }
    val aliases = remember(session) { session?.let { InboxHolder.getOrCreate(context, it) } }

    val pending = PendingShare.text.value
    val hasPending = !pending.isNullOrEmpty()
    // Forwards straight to onOpen; the remember keys only decide when a new lambda instance is
    // made.
    val openContact: (String) -> Unit = remember(hasPending, pending, aliases, onOpen) {
        { pubkey -> onOpen(pubkey) }
    }

    // collectAsState starts from an empty map until the flow emits, so names can briefly show
    // their fallbacks.
    val profiles: Map<String, Profile> =
        profileSync?.profilesFlow?.collectAsState(initial = emptyMap())?.value ?: emptyMap()
    val allContacts: List<ContactEntity> =
        aliases?.contacts?.collectAsState(initial = emptyList())?.value ?: emptyList()

    // These MutableState objects are handed to the resolver as they are, so the resolver and this
    // screen read and write the same instances.
    val queryState = remember { mutableStateOf("") }
    var query by queryState
    val directoryState = remember { mutableStateOf<DirectoryEntry?>(null) }
    val directoryMatch by directoryState
    var directoryHits by remember { mutableStateOf<List<DirectoryEntry>>(emptyList()) }
    var nearbyPeers by remember { mutableStateOf<List<DiscoveredPeer>>(emptyList()) }
    val status = remember { mutableStateOf<SearchStatus?>(null) }
    val suggestions = remember { mutableStateOf<List<BnsEntry>>(emptyList()) }
    val phoneMatches = remember { mutableStateOf<List<PhoneMatch>>(emptyList()) }
    val searchingState = remember { mutableStateOf(false) }
    val searching by searchingState
    // Keyed on session only: a new session gets a new resolver bound to the new profileSync, while
    // the same state holders are reused.
    val resolver = remember(session) {
        SearchQueryResolver(session, profileSync, status, directoryState, queryState, suggestions, phoneMatches, searchingState)
    }

    // Restarts and cancels the previous run on every query change. The resolver clears its
    // results first so nothing from an older query stays on screen: a hex key or npub, a phone
    // number, a BNS name or a directory handle.
    LaunchedEffect(query) {
        // Clears these two lists before each run; they belong to this screen, not to the resolver.
        directoryHits = emptyList()
        nearbyPeers = emptyList()
        // The effect's coroutine scope is passed in, so work the resolver starts in it is
        // cancelled together with the effect when the query changes again.
        resolver.run(this)
    }
    // Only one direct target is offered per query: the key the query names.
    val directTarget = (status.value as? SearchStatus.Key)?.pubkeyHex

    // The user's own verified number is hidden from the contact list.
    val ownPhone = remember(context) {
        // Any failure while loading the verified record yields null, and then no contact is
        // hidden.
        runCatching { VerifyStore.loadVerified(context)?.phone }.getOrNull()
    }
    val contacts = remember(allContacts, ownPhone) {
        // Matching uses exact string equality on the stored E.164 text, so the two numbers must be
        // written in the same form.
        if (ownPhone != null) allContacts.filter { it.phoneE164 != ownPhone } else allContacts
    }

    // Recomputed only when the query, the contact list or the profile map changes.
    val filtered = remember(query, contacts, profiles) {
        // Surrounding spaces and case are ignored: " Npub1Abc " becomes "npub1abc".
        val needle = query.trim().lowercase()
        if (needle.isEmpty()) {
            contacts
        } else {
            // A contact stays if any single test passes, and the tests go from loosest to
            // strictest. Name, handle and phone match anywhere in the text. The hex key and the
            // short npub match only at the start.
            contacts.filter { entity ->
                val name = (profiles[entity.pubkeyHex]?.displayName ?: entity.displayName ?: "").lowercase()
                val handle = (profiles[entity.pubkeyHex]?.username ?: "").lowercase()
                val npub = AppLog.shortNpub(entity.pubkeyHex).lowercase()
                name.contains(needle) ||
                    handle.contains(needle) ||
                    (entity.phoneE164 ?: "").lowercase().contains(needle) ||
                    entity.pubkeyHex.lowercase().startsWith(needle) ||
                    npub.startsWith(needle) ||
                    npub.replace("\u2026", "").contains(needle.removePrefix("npub1"))
            }
        }
    }

    // A scanned contact QR (hex key or npub) opens like a picked contact; anything else shows a message.
    val scanPrompt = stringResource(R.string.scan_contact_prompt)
    // Each scan result goes to a new CallbackHandler built with the context and openContact.
    val scanner = rememberLauncherForActivityResult(ScanContract()) { CallbackHandler(4, context, openContact)(it) }

    // Only enabled while selecting, so back first clears the selection; with nothing selected,
    // back goes to outer handlers.
    BackHandler(enabled = selecting) { selection.clear() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (selecting) selection.size.toString() else "Contacts") },
                navigationIcon = {
                    IconButton(onClick = { if (selecting) selection.clear() else onBack() }) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    if (selecting) {
                        // Opens only the first selected key, which is the earliest one added or
                        // the first preselected one.
                        IconButton(onClick = { selection.firstOrNull()?.let(onOpen) }) {
                            Icon(Icons.Filled.Check, contentDescription = null)
                        }
                    } else {
                        // The scanner is offered only outside selection mode, in the same slot as
                        // the confirm button.
                        IconButton(onClick = {
                            scanner.launch(HermesScanActivity.options(scanPrompt))
                        }) {
                            Icon(Icons.Filled.QrCodeScanner, contentDescription = scanPrompt)
                        }
                    }
                },
            )
        },
        containerColor = HermesTheme.bg,
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Each edit changes query, which restarts the LaunchedEffect above and recomputes
            // filtered.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                singleLine = true,
            )
            // searchingState is written only by the resolver.
            if (searching) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            // The list is built in a fixed order: actions, then the direct key, the directory
            // match and status messages, then name and phone results, then local contacts,
            // directory hits and nearby peers.
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                if (selecting) {
                    // The group action appears only when a callback was given, and it receives a
                    // snapshot copy of the selection.
                    if (onCreateGroup != null) {
                        item {
                            IconMessage(Icons.Filled.Check, "Create group") { onCreateGroup(selection.toList()) }
                        }
                    }
                } else {
                    // Add and invite rows are hidden while selecting, and each one appears only if
                    // its callback is non-null.
                    onAddContact?.let { action -> item { IconMessage(Icons.Filled.Add, "Add contact", action) } }
                    onInvite?.let { action -> item { IconMessage(Icons.Filled.Share, "Invite", action) } }
                }
                directTarget?.let { target -> item { SearchHint(target, openContact) } }
                // The directory match shows the current query text as its subtitle.
                directoryMatch?.let { match ->
                    item { DirectoryMatchItem(match, query) { openContact(it.npubHex) } }
                }
                // Only these two statuses produce a message; Key is shown through directTarget,
                // and any other status adds nothing here.
                when (status.value) {
                    SearchStatus.InvalidNpub -> item { SearchMessage("This npub is not valid") }
                    SearchStatus.UnknownHandle -> item { SearchMessage("No one has the handle \"${query.trim()}\"") }
                    else -> {}
                }
                items(suggestions.value) { entry ->
                    SearchResultItem(entry.name, entry.pubkeyHex) { openContact(entry.pubkeyHex) }
                }
                items(phoneMatches.value) { match ->
                    SearchResultItem(match.displayName ?: match.phoneE164, match.pubkeyHex) { openContact(match.pubkeyHex) }
                }
                // Local contacts follow the search results; membership is checked against the live
                // selection list on each composition.
                items(filtered) { entity ->
                    val profile = profiles[entity.pubkeyHex]
                    val selected = entity.pubkeyHex in selection
                    // A tap opens the contact unless a selection is active, in which case it
                    // toggles the key. A long press always toggles, which is how selection mode
                    // starts.
                    ContactRow(
                        entity = entity,
                        resolveAlias = profile?.displayName,
                        fallbackName = profile?.username,
                        alt = selected,
                        onClick = {
                            if (selecting) {
                                if (selected) selection.remove(entity.pubkeyHex) else selection.add(entity.pubkeyHex)
                            } else {
                                openContact(entity.pubkeyHex)
                            }
                        },
                        onLongClick = {
                            if (selected) selection.remove(entity.pubkeyHex) else selection.add(entity.pubkeyHex)
                        },
                    )
                }
                items(directoryHits) { entry ->
                    DirectoryEntryItem(entry, profiles[entry.npubHex]?.displayName, null) { openContact(it.npubHex) }
                }
                items(nearbyPeers) { peer ->
                    PeerItem(peer) { openContact(it.pubkeyHex) }
                }
            }
        }
    }
}

// =====================================================================
// ROW — contact row; the selected row is tinted and its avatar badged,
// verified contacts get a tick next to their name.
// =====================================================================

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ContactRow(
    entity: ContactEntity,
    resolveAlias: String?,
    fallbackName: String?,
    alt: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    // The same name is used for the label and for the avatar, so both always agree.
    val name = AppLog.displayName(entity.pubkeyHex, resolveAlias, entity.displayName, entity.phoneE164, fallbackName)
    // alt is true exactly when the row's key is in the selection.
    val rowBg = if (alt) HermesTheme.panel.copy(alpha = 0.12f) else Color.Transparent
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(rowBg)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            Avatar(name, null, 40.dp)
            // selection badge on the avatar
            if (alt) {
                // The badge is drawn inside the avatar's Box and aligned to its bottom-end corner,
                // so it overlaps the avatar.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(18.dp)
                        .background(HermesTheme.panel, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        AppLog.verifiedIcon(),
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = Color(0xFF001A2A),
                    )
                }
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = name,
                    color = HermesTheme.ink,
                    fontSize = 15.sp,
                )
                // This tick comes from the contact record's verifiedByAtt flag, separate from the
                // selection badge, which uses the same icon.
                if (entity.verifiedByAtt) {
                    Icon(
                        AppLog.verifiedIcon(),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 6.dp)
                            .size(14.dp),
                        tint = HermesTheme.ok,
                    )
                }
            }
            // phone line below the name
            if (!entity.phoneE164.isNullOrBlank()) {
                // The null-or-blank check above means the value cannot be null here.
                Text(entity.phoneE164!!, color = HermesTheme.mut, fontSize = 12.sp)
            }
        }
    }
}

// =====================================================================
// SMALL BITS
// =====================================================================

@Composable
private fun DirectoryMatchItem(match: DirectoryEntry, subtitle: String, onClick: (DirectoryEntry) -> Unit) {
    // The headline uses the display name, or the handle when there is none; the subtitle joins the
    // caller's text and the short npub with a middle dot.
    ListItem(
        headlineContent = { Text(match.displayName ?: match.handle, color = HermesTheme.ink) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clickable { onClick(match) },
        supportingContent = {
            Text("$subtitle \u00b7 ${AppLog.shortNpub(match.npubHex)}", color = HermesTheme.mut)
        },
        colors = ListItemDefaults.colors(containerColor = HermesTheme.card),
    )
}

/**
 * Shows a fixed "Open chat" label over the key; a click passes that same string back through
 * onClick.
 */
@Composable
private fun SearchHint(hint: String, onClick: (String) -> Unit) {
    ListItem(
        headlineContent = { Text("Open chat", color = HermesTheme.ink) },
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(hint) },
        supportingContent = { Text(hint, color = HermesTheme.mut) },
        colors = ListItemDefaults.colors(containerColor = HermesTheme.card),
    )
}

/**
 * Plain text with no click handler, used for search status messages.
 */
@Composable
private fun SearchMessage(message: String) {
    Text(message, color = HermesTheme.mut, modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp))
}

/** A BNS name or a phone match: its label and short npub. */
@Composable
private fun SearchResultItem(label: String, pubkeyHex: String, onClick: () -> Unit) {
    // The whole row is clickable, including its vertical padding.
    ListItem(
        headlineContent = { Text(label, color = HermesTheme.ink) },
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp).clickable(onClick = onClick),
        supportingContent = { Text(AppLog.shortNpub(pubkeyHex), color = HermesTheme.mut) },
        colors = ListItemDefaults.colors(containerColor = HermesTheme.card),
    )
}

/**
 * The row shows the peer's name over its short npub, and a click hands the whole peer object back.
 */
@Composable
private fun PeerItem(peer: DiscoveredPeer, onClick: (DiscoveredPeer) -> Unit) {
    ListItem(
        headlineContent = { Text(peer.name, color = HermesTheme.ink) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clickable { onClick(peer) },
        supportingContent = { Text(AppLog.shortNpub(peer.pubkeyHex), color = HermesTheme.mut) },
        colors = ListItemDefaults.colors(containerColor = HermesTheme.card),
    )
}

/**
 * Builds the action rows at the top of the list: an icon in a tinted circle followed by a label.
 */
@Composable
private fun IconMessage(icon: ImageVector, message: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(20.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The circle uses the panel colour at low alpha, and the icon uses the full panel colour.
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(HermesTheme.panel.copy(alpha = 0.18f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(icon, contentDescription = null, tint = HermesTheme.panel)
        }
        Spacer(Modifier.width(14.dp))
        Text(message, color = HermesTheme.ink, fontSize = 15.sp)
    }
}

/**
 * A directory entry has no phone, so null is passed in that slot; this screen also passes null as
 * fallbackName.
 */
@Composable
private fun DirectoryEntryItem(
    entry: DirectoryEntry,
    resolveAlias: String?,
    fallbackName: String?,
    onClick: (DirectoryEntry) -> Unit,
) {
    // Built through the same naming call as ContactRow, so a directory entry is labelled the way a
    // stored contact with the same fields would be.
    val name = AppLog.displayName(entry.npubHex, resolveAlias, entry.displayName, null, fallbackName)
    ListItem(
        headlineContent = { Text(name, color = HermesTheme.ink) },
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
            .clickable { onClick(entry) },
        supportingContent = { Text(AppLog.shortNpub(entry.npubHex), color = HermesTheme.mut) },
        colors = ListItemDefaults.colors(containerColor = HermesTheme.card),
    )
}
