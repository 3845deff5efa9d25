/*
 * Builds the contacts tab. Contacts stored in the session's inbox repository are turned into rows
 * sorted by phone number. Once READ_CONTACTS is granted, rows matched against the device address
 * book replace them. The active rows are filtered by the search query and passed, with profile
 * data, to ContactRowList inside a Scaffold with the tab bar. ContactRow draws one such row as a
 * clickable list item.
 */
package app.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ListItem as MaterialListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.contacts.ListItem
import app.account.SessionStateFactory
import app.inbox.InboxRepositoryProvider
import app.update.ThemeTokens
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.ContactEntity
import java.util.Locale

@Composable
fun ContactsScreen(
    onOpenChat: (String) -> Unit,
    onInviteFriends: () -> Unit,
    onSelectTab: (MainTab) -> Unit,
) {
    val context = LocalContext.current
    val session = HermesSession.current
    // Keyed on the session, so a new session gets new state; with no session this stays null.
    val appState = remember(session) { session?.let { SessionStateFactory.getInstance(context, it) } }
    // Without session state there are no profiles, so the map is empty.
    val profile = (appState?.profile)?.collectAsState(emptyMap())?.value ?: emptyMap()
    val scope = rememberCoroutineScope()
    // Checked only on first composition; after that, the permission launcher's callback is the
    // only thing that updates it.
    var hasPermission by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
        )
    }
    var isImporting by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var rowContacts by remember { mutableStateOf<List<ListItem>>(emptyList()) }
    var query by remember { mutableStateOf("") }
    // Null when there is no session, which makes entities an empty list.
    val repo = remember(session) { session?.let { InboxRepositoryProvider.getOrCreate(context, it) } }
    val entities = repo?.contacts?.collectAsState(initial = emptyList<ContactEntity>())?.value
        ?: emptyList<ContactEntity>()
    // Rebuilt only when the entity list changes. A missing phone becomes an empty string, so those
    // rows sort first. discoveredAt is divided by 1000 as an integer, so 1700000000123 becomes
    // 1700000000.
    val discoveredRows = remember(entities) {
        entities.map {
            ListItem(
                phone = it.phoneE164 ?: "",
                key = it.pubkeyHex,
                displayName = it.displayName,
                verified = it.verifiedByAtt,
                addedAt = it.discoveredAt / 1000,
            )
        }.sortedBy { it.phone }
    }
    // A non-empty match result takes priority; an empty one falls back to the stored contacts.
    val baseRows = if (rowContacts.isNotEmpty()) rowContacts else discoveredRows

    // Filter by display name, phone number or public key
    val filteredRows = remember(baseRows, query) {
        // The query is trimmed and lowercased. For example, " Ab " becomes "ab", which matches the
        // name "Abel" and the key "AB12". Phone numbers are compared without case folding.
        val q = query.trim().lowercase(Locale.ROOT)
        if (q.isEmpty()) baseRows else baseRows.filter {
            (it.displayName ?: "").lowercase(Locale.ROOT).contains(q) ||
            it.phone.contains(q) ||
            it.key.contains(q, ignoreCase = true)
        }
    }

    // Setting hasPermission here restarts the LaunchedEffect below.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasPermission = granted
    }

    // Matches the device address book against known contacts once access is granted
    LaunchedEffect(hasPermission) {
        // Keyed only on hasPermission, so the entity list captured at that moment is what gets
        // matched; later entity changes do not rerun it.
        if (!hasPermission || session == null) return@LaunchedEffect
        isImporting = true
        try {
            rowContacts = matchDeviceContacts(context, session, appState, entities, scope)
        } catch (e: Exception) {
            // A failure with no message leaves error null.
            error = e.message
        } finally {
            isImporting = false
        }
    }

    Scaffold(
        topBar = { ContactsTopBar() },
        bottomBar = { ThemeTabBar(active = MainTab.Contacts, onSelect = onSelectTab) },
        containerColor = ThemeTokens.bg,
    ) { padding ->
        ContactRowList(
            padding = padding,
            hasPermission = hasPermission,
            onRequestPermission = { permissionLauncher.launch(Manifest.permission.READ_CONTACTS) },
            onInviteFriends = onInviteFriends,
            rows = filteredRows,
            profiles = profile,
            onOpenChat = onOpenChat,
            query = query,
            onQueryChange = { query = it },
            error = error,
        )
    }
}

@Composable
fun ContactRow(
    item: ListItem,
    profileName: String?,
    localName: String?,
    avatarUrl: String?,
    onClick: (ListItem) -> Unit,
) {
    // Falls back to the phone number when there is no display name.
    val title = item.displayName ?: item.phone
    // The same label serves as the headline and feeds the leading Subtitle with the avatar URL.
    val label = contactLabel(item.key, profileName, title, localName, 8)
    // A tap anywhere on the full-width row passes the item to onClick, and the phone number is
    // shown beneath the label.
    MaterialListItem(
        headlineContent = { Text(label) },
        modifier = Modifier.fillMaxWidth().clickable { onClick(item) },
        supportingContent = { Text(item.phone) },
        leadingContent = { Subtitle(label, avatarUrl, padding = 36.dp) },
        colors = ListItemDefaults.colors(containerColor = ThemeTokens.bg),
    )
}
