/*
 * Draws two Compose screens, one for a single conversation thread and one for a contact profile,
 * plus small shared helpers. ThreadScreen builds a header for a thread id: groups take their name
 * from the inbox's thread list and their mode and admin flag from SharedPreferences, while 1:1
 * threads build a display name from profile and contact flows and an npub subtitle. The message
 * body itself is handed to ChatScreen. Two dialogs, opened by remembered booleans, rename a group
 * through the inbox or save its description. ProfileScreen shows a contact with message, copy and
 * invite buttons, and loads the account's groups once for each title and subtitle so the contact
 * can be invited.
 */
package app.contacts

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hermes.messaging.InboxHolder
import app.hermes.messaging.ThreadSummary
import app.profile.ProfileSyncHolder
import app.theme.HermesTheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.npubEncode
import st.silentmode.hermes.nostr.threadIdIsGroup
import java.util.Locale

/**
 * Reusable content-screen backdrop: fills the screen with a panel
 * whose corners are rounded 12 dp and outlined with a 1 dp border.
 * Content passes its own padding.
 */
@Composable
fun ContentBackdrop(content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(12.dp),
        color = HermesTheme.panel2,
        border = BorderStroke(1.dp, HermesTheme.border),
    ) { content() }
}

/**
 * Shows one thread whose id is either a peer's hex pubkey or a group id, as told apart by
 * threadIdIsGroup. Every callback here that takes a String receives threadId. onOpenProfile is not
 * used in the header and is only passed on to ChatScreen.
 */
@Composable
fun ThreadScreen(
    threadId: String,
    onBack: () -> Unit,
    onOpenProfile: (String) -> Unit,
    onInvite: (String) -> Unit,
    onOpenMembers: (String) -> Unit,
) {
    val ctx = LocalContext.current
    // Real header title: the group's name for groups, the resolved
    // contact name for 1:1 — never the raw group id / hex pubkey.
    val sess = HermesSession.current
    // Both holders are remembered with the session as key, so they are fetched again when the
    // session changes. With no session they stay null, the flows below are never collected and
    // every lookup falls back to null.
    val profileSync = remember(sess) { sess?.let { ProfileSyncHolder.getOrCreate(ctx, it) } }
    val inbox = remember(sess) { sess?.let { InboxHolder.getOrCreate(ctx, it) } }
    val scope = rememberCoroutineScope()
    // Every branch below depends on this flag, and it is derived only from threadId, so for a
    // given thread the same branch runs on each recomposition.
    val isGroup = threadIdIsGroup(threadId)
    val profile = if (!isGroup) {
        // Only 1:1 threads collect these flows. The value is null until the first emission, so the
        // title can change once the profile or contact arrives.
        profileSync?.observeProfile(threadId)?.collectAsState(initial = null)?.value
    } else null
    val contact = if (!isGroup) {
        inbox?.observeContact(threadId)?.collectAsState(initial = null)?.value
    } else null
    // Group name comes from the thread summary (derived + refreshed).
    val groupThread = inbox?.threadsFlow?.collectAsState(initial = emptyList<ThreadSummary>())?.value
        ?.find { it.peerPubkeyHex == threadId }
    // For a group the choice runs groupName, then displayName, then the string resource formatted
    // with the member count. For example, no names and 3 members passes 3, and a thread not yet in
    // the list passes 0.
    val title = if (isGroup) {
        // Without a name, fall back to the member-count label.
        groupThread?.groupName ?: groupThread?.displayName
            ?: stringResource(2131624148, groupThread?.members?.size ?: 0)
    } else {
        // The hex id and the candidate names are passed in this order: profile name, contact name,
        // phone, username. The pick among them is made inside resolveDisplayName.
        app.ui.resolveDisplayName(
            threadId,
            profile?.displayName,
            contact?.displayName,
            contact?.phoneE164,
            profile?.username,
        )
    }
    // Subtitle = the contact's npub for 1:1 identity (bech32 encoded).
    // For a group show nothing here.
    val subtitle = remember(threadId) {
        // The key is threadId alone, which is enough because isGroup is computed from threadId.
        if (isGroup) null else npubEncode(threadId)
    }
    // Edit-name dialog state (groups: only the admin sets the name).
    val showEdit = remember {
        mutableStateOf(false)
    }
    // Group description dialog state.
    val showAbout = remember {
        mutableStateOf(false)
    }
    // Keyed on showAbout.value, so the preference is read again each time the About dialog opens
    // or closes. A blank stored value is turned into null.
    val groupDescription: String? = remember(showAbout.value, threadId) {
        if (isGroup) {
            ctx.getSharedPreferences("hermes_group_descriptions_v1", Context.MODE_PRIVATE)
                .getString(threadId, null)?.takeIf { it.isNotBlank() }
        } else null
    }
    // The admin flag is one boolean per thread id and defaults to false. It is read only when
    // threadId changes, so a flag written while the screen is shown is not picked up here.
    val isGroupAdmin = remember(threadId, isGroup) {
        isGroup &&
            ctx.getSharedPreferences("hermes_group_admin_v1", Context.MODE_PRIVATE)
                .getBoolean(threadId, false)
    }
    val meHex = HermesSession.current?.pubkeyHex
    // A channel stores its owner's 64-hex pubkey under the thread id.
    val isChannel = remember(threadId, isGroup) {
        // Counts as a channel only when the stored owner string is exactly 64 characters long. For
        // example, a 64-character hex key gives true, and a missing or shorter value gives false.
        isGroup && ctx.getSharedPreferences("hermes_channels", Context.MODE_PRIVATE)
            .getString(threadId, null)
            ?.lowercase(Locale.ROOT)
            ?.takeIf { it.length == 64 } != null
    }
    // Compares the stored owner case-insensitively with the current session's pubkey. When meHex
    // is null, equals returns false, so the result is false.
    val isOwnChannel = remember(threadId, isGroup, meHex) {
        isGroup && ctx.getSharedPreferences("hermes_channels", Context.MODE_PRIVATE)
            .getString(threadId, null)
            ?.lowercase(Locale.ROOT)
            ?.takeIf { it.length == 64 }
            ?.equals(meHex, ignoreCase = true) == true
    }
    Scaffold(
        containerColor = HermesTheme.background,
        topBar = {
            // Compact row — back, avatar, name, compact icon actions
            // where relevant.
            Row(
                Modifier.fillMaxWidth()
                    .background(HermesTheme.bg0)
                    .statusBarsPadding()
                    .padding(horizontal = 4.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.Filled.ArrowBack, "Back",
                        tint = HermesTheme.text)
                }
                app.ui.ContactAvatar(title = title, size = 34)
                Spacer(Modifier.width(10.dp))
                // weight(1f) gives the title column all remaining width, which keeps the action
                // icons pinned to the right edge while the title is cut with an ellipsis.
                Column(Modifier.weight(1f)) {
                    Text(title, fontSize = 15.sp,
                        color = HermesTheme.text,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                        maxLines = 1,
                        overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis)
                    // Compact subtitle: for groups the membership mode
                    // (private/open); for 1:1 identity the npub.
                    if (isGroup) {
                        // Read on each recomposition with "private" as the default. Any stored
                        // value other than exactly "open" gets the lock icon and the private
                        // label.
                        val mode = ctx.getSharedPreferences(
                            app.inbox.GroupV1Handler.MODE_PREFS,
                            android.content.Context.MODE_PRIVATE,
                        ).getString(threadId, "private")
                        val icon = if (mode == "open")
                            Icons.Filled.Public else Icons.Filled.Lock
                        val label = if (mode == "open")
                            "Open membership · anyone can join"
                        else "Private membership · admin only"
                        Row {
                            Icon(icon, contentDescription = null,
                                modifier = Modifier.size(11.dp),
                                tint = HermesTheme.mut)
                            Spacer(Modifier.width(3.dp))
                            Text(label, fontSize = 10.sp,
                                color = HermesTheme.mut,
                                maxLines = 1)
                        }
                    } else if (subtitle != null) {
                        // take(20) keeps the first 20 characters of the npub, and the ellipsis is
                        // appended in every case, even when the text is shorter than 20.
                        Text(subtitle.take(20) + "…", fontSize = 10.sp,
                            color = HermesTheme.mut2,
                            maxLines = 1, overflow =
                                androidx.compose.ui.text.style.TextOverflow.Ellipsis)
                    }
                }
                // Compact action icons (admin: members, invite, name
                // edit; everyone: info).
                if (isGroup) {
                    // Resulting buttons: an admin gets members, invite and edit. A non-admin in a
                    // non-channel group gets members. A non-admin in a channel gets only the info
                    // button, which every group shows.
                    if (isGroupAdmin) {
                        IconButton(onClick = { onOpenMembers(threadId) }) {
                            Icon(Icons.Filled.Group, "Members",
                                tint = HermesTheme.text)
                        }
                        IconButton(onClick = { onInvite(threadId) }) {
                            Text("＋", fontSize = 18.sp,
                                color = HermesTheme.text)
                        }
                    } else if (!isChannel) {
                        // All members (not the admin): view member list.
                        IconButton(onClick = { onOpenMembers(threadId) }) {
                            Icon(Icons.Filled.Group, "Members",
                                tint = HermesTheme.text)
                        }
                    }
                    // Name editing is ONLY for the admin.
                    if (isGroupAdmin) {
                        // Setting showEdit opens the rename dialog that is composed after the
                        // Scaffold.
                        IconButton(onClick = { showEdit.value = true }) {
                            Text("✎", fontSize = 15.sp,
                                color = HermesTheme.text)
                        }
                    }
                    // Info: opens the group description dialog.
                    IconButton(onClick = { showAbout.value = true }) {
                        Text("ℹ", fontSize = 15.sp,
                            color = HermesTheme.text)
                    }
                }
            }
        },
        content = { _ ->
            // Hand the whole screen to ChatScreen; the scaffold padding
            // is not passed on, the compact top bar already applies the
            // status-bar padding.
            app.messaging.ui.ChatScreen(
                peerPubkeyHex = threadId,
                // For a GROUP the title = group name (otherwise the `id`
                // would show up as a tiny grey subtitle). For 1:1 it's empty
                // because the screen's own top bar already shows the name.
                titleOverride = if (isGroup) title else "",
                onOpenProfile = onOpenProfile,
            )
        },
    )
    // Edit-name dialog.
    if (showEdit.value) {
        // The dialog starts from the current group name, or from an empty field when the group has
        // no stored name.
        val seed = groupThread?.groupName ?: ""
        // The edit text is reset whenever the seed changes. If the group name refreshes while the
        // dialog is open, anything typed so far is replaced by the new name.
        val edit = remember(seed, showEdit.value) {
            mutableStateOf(seed)
        }
        // Saving runs in the screen's coroutine scope, so the dialog stays on screen until
        // renameGroup returns. It closes only on success.
        AlertDialog(
            onDismissRequest = { showEdit.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        scope.launch {
                            // A rename failure shows a message and keeps the dialog open; with no
                            // session, inbox is null and nothing is sent.
                            runCatching { inbox?.renameGroup(threadId, edit.value) }
                                .onSuccess { showEdit.value = false }
                                .onFailure {
                                    Toast.makeText(ctx, "Rename failed", Toast.LENGTH_SHORT).show()
                                }
                        }
                    },
                ) { Text("SAVE", fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    color = HermesTheme.text) }
            },
            dismissButton = {
                TextButton(
                    onClick = { showEdit.value = false },
                ) { Text("CANCEL", fontSize = 11.sp,
                    color = HermesTheme.text) }
            },
            title = {
                Text("Group name", fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    color = HermesTheme.text)
            },
            text = {
                OutlinedTextField(
                    value = edit.value,
                    onValueChange = { edit.value = it },
                    singleLine = true,
                )
            },
            containerColor = HermesTheme.panel2,
        )
    }
    // Group description dialog.
    if (showAbout.value) {
        // The description is read from preferences each time the dialog opens, and a blank value
        // becomes an empty string so the text field always has a value.
        val savedDescription = remember(threadId, showAbout.value) {
            ctx.getSharedPreferences("hermes_group_descriptions_v1", Context.MODE_PRIVATE)
                .getString(threadId, null)?.takeIf { it.isNotBlank() } ?: ""
        }
        // Keyed on showAbout.value only, so a fresh text state seeded from the saved description
        // is made each time the dialog opens.
        val about = remember(showAbout.value) {
            mutableStateOf(savedDescription)
        }
        // The save is called directly on the click, not in a coroutine, and the dialog closes
        // right after whether or not there is an inbox. With no session nothing is stored.
        AlertDialog(
            onDismissRequest = { showAbout.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        inbox?.setGroupDescription(threadId, about.value)
                        showAbout.value = false
                    },
                ) { Text("SAVE", fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    color = HermesTheme.text) }
            },
            dismissButton = {
                TextButton(
                    onClick = { showAbout.value = false },
                ) { Text("CLOSE", fontSize = 11.sp,
                    color = HermesTheme.text) }
            },
            title = {
                Text("About", fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    color = HermesTheme.text)
            },
            text = {
                OutlinedTextField(
                    value = about.value,
                    onValueChange = { about.value = it },
                )
            },
            containerColor = HermesTheme.panel2,
        )
    }
}

/**
 * Shows a contact's title with action buttons. The title is the value handed to onAction and the
 * target passed to inviteToGroup. A non-null subtitle is shown and can be copied under the label
 * "npub".
 */
@Composable
fun ProfileScreen(
    title: String,
    subtitle: String?,
    session: HermesSession,
    onAction: (String) -> Unit,
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Group invite sheet state.
    data class GroupPick(val id: String, val name: String, val isAdmin: Boolean)
    var showGroupPicker by remember {
        mutableStateOf(false)
    }
    var myGroups by remember {
        mutableStateOf(emptyList<GroupPick>())
    }
    // Transient status line for the invite action (sending / sent / fail).
    var inviteStatus by remember {
        mutableStateOf<String?>(null)
    }
    // Reload the groups this account can invite the contact into.
    LaunchedEffect(title, subtitle) {
        // Runs again when title or subtitle change. It first hides the picker and clears the
        // status, so state left over from a previous contact is not shown for the new one.
        showGroupPicker = false
        inviteStatus = null
        // Admin flags come from the same per-thread boolean preferences that ThreadScreen reads.
        val admins = ctx.getSharedPreferences("hermes_group_admin_v1", Context.MODE_PRIVATE)
        // first() suspends until threadsFlow emits and then takes one snapshot. Groups created
        // later are not listed until title or subtitle change. Groups without a name are listed
        // with an empty label.
        myGroups = InboxHolder.getOrCreate(ctx, session).threadsFlow.first()
            .filter { threadIdIsGroup(it.peerPubkeyHex) }
            .map {
                GroupPick(
                    it.peerPubkeyHex,
                    it.groupName ?: it.displayName ?: "",
                    admins.getBoolean(it.peerPubkeyHex, false),
                )
            }
    }
    ContentBackdrop {
        val context = LocalContext.current
        Column(
            Modifier.fillMaxSize().padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(title, fontSize = 16.sp,
                color = HermesTheme.text,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis)
            if (subtitle != null) {
                Text(subtitle, fontSize = 10.sp,
                    color = HermesTheme.mut,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis)
            }
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                // Message passes the title to onAction, not the subtitle.
                ActionButton(Icons.Filled.Send, "Message", onClick = { onAction(title) })
                if (subtitle != null) {
                    ActionButton(Icons.Filled.Share, "Copy", onClick = { copyText(context, subtitle, "npub") })
                }
                // Invite only reveals the group list. The actual send happens when a group in that
                // list is tapped.
                ActionButton(Icons.Filled.Add, "Invite", onClick = { showGroupPicker = true })
            }
            inviteStatus?.let {
                Spacer(Modifier.height(8.dp))
                Text(it, fontSize = 11.sp, color = HermesTheme.mut)
            }
            if (showGroupPicker) {
                Spacer(Modifier.height(12.dp))
                // Every group the account is in is listed, but enabled = group.isAdmin makes only
                // the groups the account administers tappable.
                myGroups.forEach { group ->
                    TextButton(
                        onClick = {
                            scope.launch {
                                // The sending text is shown before the suspending call.
                                // runCatching then replaces it with the outcome, and the picker
                                // closes in both the success and failure cases.
                                inviteStatus = "Sending invite…"
                                inviteStatus = runCatching {
                                    InboxHolder.getOrCreate(context, session).inviteToGroup(group.id, title)
                                }.fold(onSuccess = { "Invite sent" }, onFailure = { "Invite failed" })
                                showGroupPicker = false
                            }
                        },
                        enabled = group.isAdmin,
                    ) { Text(group.name, fontSize = 12.sp, color = HermesTheme.text) }
                }
            }
        }
    }
}

/**
 * A clickable column holding a 54 dp circle with a 22 dp icon, plus a label below it. The label
 * also serves as the icon's content description, and the tint colours both the icon and the label.
 */
@Composable
private fun ActionButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    tint: Color = HermesTheme.text,
) {
    Column(
        modifier = Modifier
            .clickable { onClick() }
            .padding(horizontal = 2.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(54.dp).background(HermesTheme.panel, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                icon,
                contentDescription = label,
                modifier = Modifier.size(22.dp),
                tint = tint,
            )
        }
        Text(label, color = tint, fontSize = 11.sp, textAlign = TextAlign.Center)
    }
}

/**
 * Puts the value on the system clipboard as plain text under the given label, then shows a toast
 * naming that label, for example "Copied npub".
 */
private fun copyText(ctx: android.content.Context, value: String, label: String) {
    val cb = ctx.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
    cb.setPrimaryClip(android.content.ClipData.newPlainText(label, value))
    Toast.makeText(ctx, "Copied $label", Toast.LENGTH_SHORT).show()
}
