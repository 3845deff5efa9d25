/*
 * Builds the contacts screen from two sources: the inbox repository's contacts, turned into
 * PhoneMatch entries, and the result of matching the phone book once READ_CONTACTS is granted.
 * When the phone-book result is non-empty it replaces the repository list. The chosen list is
 * filtered by the search query, then split into groups keyed by phone number plus a list of
 * entries without a phone. A change to `permitted` restarts the effect that runs PhoneBookMatcher
 * and stores its result or error text. The row composables below draw a group's primary entry,
 * matched and unmatched contacts, and action cards.
 */
package app.contacts

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import app.bns.PhoneMatch
import app.format.displayLabel
import app.hermes.messaging.InboxHolder
import app.profile.ProfileSyncHolder
import app.theme.backgroundColor
import app.theme.surfaceColor
import hermes.core.AppLog
import java.util.Locale
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.VerifyStore

/**
 * Contacts screen: Hermes contacts grouped by phone number, phone-book
 * contacts without a phone match, and a search field. The phone book is
 * read once `READ_CONTACTS` is granted.
 */
@Composable
fun ContactsPickerScreen(
    onOpenChat: (peerHex: String) -> Unit,
    onInviteFriends: () -> Unit,
    onOpenRecentCalls: () -> Unit,
    onOpenVerify: () -> Unit,
    onSelectTab: (Int) -> Unit,
) {
    val ctx = LocalContext.current
    val ss = HermesSession.current
    // Keyed on the session, so a new session gets its own sync object; with no session this is
    // null and the alias map stays empty.
    val sync = remember(ss) { ss?.let { ProfileSyncHolder.getOrCreate(ctx, it) } }
    // Maps a profile key, looked up later by pubkeyHex, to its display name; profiles without a
    // display name are dropped, and the map is empty until the flow emits.
    val aliases: Map<String, String> =
        sync?.profilesFlow?.collectAsState(initial = emptyMap())?.value
            ?.mapNotNull { (key, p) -> p.displayName?.let { key to it } }?.toMap() ?: emptyMap()
    val scope = rememberCoroutineScope()

    // Seeded from the current grant and updated by the permission launcher; the import effect
    // below is keyed on this value.
    var permitted by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    var importing by remember { mutableStateOf(false) }
    // Holds the last import error message; ContactsContent clears it through onToastShown.
    var toast by remember { mutableStateOf<String?>(null) }
    // Stays empty until PhoneBookMatcher returns, so the screen shows the repository list until
    // then.
    var phoneMatches by remember { mutableStateOf<List<PhoneMatch>>(emptyList()) }
    var query by remember { mutableStateOf("") }

    val repo = remember(ss) { ss?.let { InboxHolder.getOrCreate(ctx, it) } }
    // The verified number of this device; failures to read it count as "not verified".
    val myPhone = remember(ctx) {
        runCatching { VerifyStore.loadVerified(ctx)?.phone }.getOrNull()
    }
    // A contact without a phone becomes an empty string here, and the empty string is what later
    // routes it to the unmatched list instead of a phone group.
    val entries: List<PhoneMatch> =
        repo?.contacts?.collectAsState(initial = emptyList())?.value
            ?.map { PhoneMatch(it.phoneE164.orEmpty(), it.pubkeyHex, it.displayName, it.verifiedByAtt, it.discoveredAt) } ?: emptyList()

    // Drops this device's own number, then keeps the first entry per phone, or per display name
    // when the phone is empty. For example two entries on +15551234 leave only the first, and
    // phone-less entries without a name share the null key, so only one of them stays.
    val known = remember(entries, myPhone) {
        entries.asSequence()
            .filter { it.phoneE164 != myPhone }
            .distinctBy { it.phoneE164.ifEmpty { it.displayName } }
            .toList()
    }
    // Only drops the own number and does no de-duplication, so several entries on one phone reach
    // the grouping step and become one group.
    val visibleMatches = remember(phoneMatches, myPhone) {
        if (myPhone == null) phoneMatches else phoneMatches.filter { it.phoneE164 != myPhone }
    }
    // Falls back to `known` whenever the phone-book result is empty, for example before the
    // permission is granted or when nothing matched.
    val base = if (visibleMatches.isNotEmpty()) visibleMatches else known

    val filtered = remember(base, query) {
        // Locale.ROOT keeps matching independent of the device language. Only the profile name is
        // lowercased; the phone is matched on the raw query, and the display name ignores case.
        val q = query.trim().lowercase(Locale.ROOT)
        // A blank or whitespace-only query shows the whole base list.
        if (q.isEmpty()) {
            base
        } else {
            // For the query " Ann " q becomes "ann" and matches the alias "Anna" or the display
            // name "ANN"; a query "+1555" matches the phone "+15551234" because digits are
            // unaffected by lowercasing.
            base.filter {
                (aliases[it.pubkeyHex] ?: "").lowercase(Locale.ROOT).contains(q) ||
                    it.phoneE164.contains(q) ||
                    it.displayName.orEmpty().contains(q, ignoreCase = true)
            }
        }
    }

    // Entries sharing a phone number collapse into one group.
    val groups = remember(filtered, aliases) {
        // sortedBy on a Boolean puts false first, so entries with an alias lead the group and keep
        // their relative order. For phone +1555 holding [X without alias, Y with alias], Y becomes
        // the primary and X the only other member. Groups are then ordered by the primary's
        // display name, case-insensitively, with a null name sorting as "".
        filtered.filter { it.phoneE164.isNotEmpty() }
            .groupBy { it.phoneE164 }
            .map { (phone, matches) ->
                val sorted = matches.sortedBy { aliases[it.pubkeyHex] == null }
                MatchGroup(phone, sorted.first(), sorted.drop(1))
            }
            .sortedWith { x, y -> x.primary.displayName.orEmpty().compareTo(y.primary.displayName.orEmpty(), ignoreCase = true) }
    }
    // Takes exactly the phone-less entries that the grouping step drops, sorted by display name
    // with null as "".
    val unmatched = remember(filtered) {
        filtered.filter { it.phoneE164.isEmpty() }
            .sortedWith { x, y -> x.displayName.orEmpty().compareTo(y.displayName.orEmpty(), ignoreCase = true) }
    }

    // A grant sets `permitted` to true and starts the import effect; a denial sets it false, and
    // the effect then returns at once.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted -> permitted = granted }

    // Runs on first composition and again on each change of `permitted`. It uses the `entries`
    // list as it was when the effect started; later repository updates do not rerun the match.
    LaunchedEffect(permitted) {
        if (!permitted || ss == null) return@LaunchedEffect
        importing = true
        try {
            phoneMatches = PhoneBookMatcher.match(ctx, ss, entries, sync, myPhone, scope)
        } catch (e: Exception) {
            // Any Exception ends the import and only its message is kept, which may be null.
            toast = e.message
        } finally {
            // Runs on success and on failure, so `importing` never stays true after the match
            // ends.
            importing = false
        }
    }

    Scaffold(
        topBar = { ContactsTopBar(onOpenVerify = onOpenVerify) },
        bottomBar = { app.ui.HermesBottomBar(app.ui.AppTab.Contacts) { onSelectTab(it.ordinal) } },
        containerColor = backgroundColor(),
    ) { padding ->
        ContactsContent(
            padding = padding,
            permitted = permitted,
            onRequestContacts = { permissionLauncher.launch(Manifest.permission.READ_CONTACTS) },
            onInviteFriends = onInviteFriends,
            onOpenRecentCalls = onOpenRecentCalls,
            unmatched = unmatched,
            aliases = aliases,
            onOpenChat = onOpenChat,
            groups = groups,
            query = query,
            onQueryChange = { query = it },
            toast = toast,
            onToastShown = { toast = null },
        )
    }
}

/**
 * Draws only the group's primary entry through MatchedContactRow; the group's other members are
 * not drawn by this row.
 */
@Composable
fun MatchGroupRow(
    group: MatchGroup,
    alias: String?,
    profileName: String?,
    avatar: String?,
    @Suppress("UNUSED_PARAMETER") onExpand: (MatchGroup) -> Unit,
    onOpen: (PhoneMatch) -> Unit,
) {
    // The alias, profile name and avatar apply to the primary entry, since only that entry is
    // passed on.
    MatchedContactRow(group.primary, alias, profileName, avatar, onOpen)
}

@Composable
fun MatchedContactRow(
    match: PhoneMatch,
    alias: String?,
    profileName: String?,
    avatar: String?,
    onOpen: (PhoneMatch) -> Unit,
) {
    // The label falls back to the phone number.
    val label = displayLabel(match.displayName, alias, match.phoneE164, profileName = profileName)
    val colors = ListItemDefaults.colors(containerColor = backgroundColor())
    // Tapping anywhere on the full-width item passes this match to onOpen, and the phone is shown
    // under the label.
    ListItem(
        headlineContent = { Text(label) },
        modifier = Modifier.fillMaxWidth().clickable { onOpen(match) },
        supportingContent = { Text(match.phoneE164) },
        leadingContent = { ContactAvatar(name = label, imageUri = avatar) },
        colors = colors,
    )
}

@Composable
fun UnmatchedContactRow(
    match: PhoneMatch,
    alias: String?,
    profileName: String?,
    avatar: String?,
    onInvite: (PhoneMatch) -> Unit,
) {
    // The short key stands in for a missing name, with no phone fallback.
    val label = displayLabel(match.displayName, alias, AppLog.shortNpub(match.pubkeyHex), profileName = profileName)
    val colors = ListItemDefaults.colors(containerColor = backgroundColor())
    // Tapping calls onInvite, and the supporting line shows the display name or nothing when it is
    // null.
    ListItem(
        headlineContent = { Text(label) },
        modifier = Modifier.fillMaxWidth().clickable { onInvite(match) },
        supportingContent = { Text(match.displayName.orEmpty()) },
        leadingContent = { ContactAvatar(name = label, imageUri = avatar) },
        colors = colors,
    )
}

@Composable
fun ContactActionRow(
    label: String,
    icon: ImageVector,
    tint: Color,
    onClick: () -> Unit,
) {
    // clickable comes after padding, so the 16dp and 4dp outer margins are outside the click area.
    Surface(
        color = surfaceColor(),
        shape = RoundedCornerShape(14),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clickable(onClick = onClick),
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no content description, so accessibility services read only the label
            // text.
            Icon(icon, contentDescription = null, tint = tint)
            Spacer(Modifier.width(12.dp))
            Text(label)
        }
    }
}
