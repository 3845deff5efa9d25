/*
 * Renders one conversation and the pieces it is built from. ThreadScreen reads the message list,
 * thread summary, profile and contact from the repository and profile-sync holders for the current
 * session, shows each message through MessageBubble, and turns menu, dialog and composer actions
 * into repository calls launched on its coroutine scope. MessageBubble decides how to draw a
 * message from its id and text: as a call row, an image, a quote block or plain text. Image and
 * text forms end in MessageFooter, which shows the time, an edited mark and, for outbound
 * messages, a status icon. Which message is selected, edited or replied to, and which confirmation
 * dialog is open, is state held in ThreadScreen; the dialogs clear it through their callbacks.
 */
package app.contacts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.format.DateUtils
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.CallMade
import androidx.compose.material.icons.outlined.CallReceived
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Done
import androidx.compose.material.icons.outlined.DoneAll
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material.icons.outlined.Send
import androidx.compose.material.icons.outlined.Videocam
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import app.hermes.messaging.InboxHolder
import app.hermes.messaging.Message
import app.hermes.messaging.messagesForPeer
import app.profile.ProfileSyncHolder
import app.profile.decodeImage
import app.call.CallType
import app.theme.HermesTheme
import app.theme.LocalHermesColors
import app.common.resolveDisplayName
import app.ui.Avatar
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.threadIdIsGroup

/**
 * Eight fixed colours for sender names. avatarColor picks one by hashing a key, so the same key
 * always gets the same entry.
 */
private val avatarPalette = listOf(
    Color(0xFF4EC9C9),
    Color(0xFFB36AE2),
    Color(0xFFE28A6A),
    Color(0xFF6AC56E),
    Color(0xFF6AA6E2),
    Color(0xFFE26AA6),
    Color(0xFFE2C76A),
    Color(0xFF9CE26A),
)

/**
 * Draws a full-width clickable title line with an optional smaller subtitle beneath it.
 * ThreadScreen uses it as the tappable conversation title in the top bar and passes no subtitle.
 */
@Composable
fun HeaderRow(
    title: String,
    subtitle: String? = null,
    selected: Boolean = false,
    showChevron: Boolean = true,
    onClick: () -> Unit,
) {
    // The selected flag only changes the title colour from ink to the error colour. The subtitle
    // always stays muted.
    val color = if (selected) HermesTheme.err else HermesTheme.ink
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 12.dp)
    ) {
        Text(text = title, color = color, fontSize = 15.sp)
        // With a null subtitle only the title is drawn, so the row is shorter.
        subtitle?.let {
            Text(text = it, color = HermesTheme.mut, fontSize = 12.sp)
        }
    }
}

/**
 * Draws a call-log entry as a bubble with a status-coloured call icon, a title, a direction arrow,
 * an optional detail and the time. The state, the audio or video kind and the title split are all
 * parsed from the message text. A tap passes the parsed kind to onCallClick, and a long press
 * opens the message menu.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CallRow(
    message: Message,
    onLongClick: () -> Unit,
    onCallClick: (CallType) -> Unit,
) {
    val text = message.text
    // The checks run top to bottom and the first match wins, so keywords outrank the separator.
    // "Missed call · 00:05" is MISSED, not CONNECTED. "Missed" is matched case-sensitively, the
    // others are lowercase. Text that matches nothing, such as "📞 Call", falls through to
    // UNANSWERED.
    val state = when {
        text.contains("Missed") -> CallState.MISSED
        text.contains("failed") -> CallState.MISSED
        text.contains("cancelled") -> CallState.UNANSWERED
        text.contains("no-answer") -> CallState.UNANSWERED
        text.contains("dialing") -> CallState.DIALING
        // A " · " separator with none of the keywords above counts as a call that connected. The
        // part after it is shown as the subtitle.
        text.contains(" · ") -> CallState.CONNECTED
        else -> CallState.UNANSWERED
    }
    // Any "video" in any letter case makes this a video call, so tapping the row asks for the same
    // kind of call again. Otherwise it is audio.
    val kind = if (text.contains("video", ignoreCase = true)) CallType.VIDEO else CallType.AUDIO
    val color = when (state) {
        CallState.MISSED -> HermesTheme.err
        CallState.UNANSWERED -> HermesTheme.warn
        CallState.DIALING -> HermesTheme.info
        CallState.CONNECTED -> HermesTheme.ok
    }
    // The phone-emoji prefix and surrounding spaces are removed before splitting. For example, "📞
    // Video call · 02:31" becomes "Video call · 02:31", which has idx 10, title "Video call" and
    // subtitle "02:31". The +3 skips the three-character separator.
    val cleaned = text.removePrefix("📞 ").trim()
    val idx = cleaned.indexOf(" · ")
    // idx > 0 rather than >= 0, so a separator at position 0 leaves the whole text as the title
    // with an empty subtitle.
    val title = if (idx > 0) cleaned.substring(0, idx) else cleaned
    val subtitle = if (idx > 0) cleaned.substring(idx + 3) else ""
    // Formatting is cached per createdAt. The "today" / "yesterday" wording is therefore computed
    // when the row first composes and is not refreshed while it stays on screen.
    val ts = remember(message.createdAt) { formatTimestamp(message.createdAt) }
    val isOut = message.outbound
    val alignment = if (isOut) Alignment.CenterEnd else Alignment.CenterStart
    // The corner shapes match MessageBubble: the small 4dp corner sits at bottom-end for outbound
    // and bottom-start for inbound, so the tail points toward the sender's side.
    val shape = if (isOut) {
        RoundedCornerShape(14.dp, 14.dp, 4.dp, 14.dp)
    } else {
        RoundedCornerShape(14.dp, 14.dp, 14.dp, 4.dp)
    }

    // The click target spans the full row width, not just the bubble, so taps beside the bubble
    // also trigger the call or menu.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = { onCallClick(kind) }, onLongClick = onLongClick)
            .padding(horizontal = 12.dp, vertical = 2.dp),
        contentAlignment = alignment,
    ) {
        Row(
            modifier = Modifier
                .widthIn(max = 320.dp)
                .background(LocalHermesColors.current.panel3, shape)
                .padding(horizontal = 10.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .background(color.copy(alpha = 0.18f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(imageVector = Icons.Outlined.Call, contentDescription = null, modifier = Modifier.size(18.dp), tint = color)
            }
            Spacer(modifier = Modifier.width(10.dp))
            Column {
                Text(text = title, color = HermesTheme.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = if (isOut) Icons.Outlined.CallMade else Icons.Outlined.CallReceived,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = color,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    if (subtitle.isNotEmpty()) {
                        Text(text = subtitle, color = color, fontSize = 12.sp)
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                    Text(text = ts, color = HermesTheme.mut, fontSize = 11.sp)
                }
            }
        }
    }
}

/**
 * Full conversation screen for a direct peer or a group, keyed by conversationId, which is also
 * used as the peer key. It wires repository flows into a message list and composer. Message
 * actions go through MessageMenu, edits through EditMessageDialog and images through a full-screen
 * viewer. Thread-level actions (clear, rename, leave, block, delete) each go through their own
 * confirmation AlertDialog. Navigation back and the call and info actions are delegated to the
 * caller's lambdas.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThreadScreen(
    conversationId: String,
    onBack: () -> Unit,
    onOpenInfo: () -> Unit,
    onOpenLink: (String) -> Unit,
    onOpenCall: (CallType) -> Unit,
    onAction: (CallType) -> Unit,
) {
    val ctx = LocalContext.current
    val session = HermesSession.current
    // Both holders are created once per session. With no session they stay null and every
    // repo?./profileSync? call below does nothing, leaving an empty list and a fallback title.
    val repo = remember(session) { session?.let { InboxHolder.getOrCreate(ctx, it) } }
    val profileSync = remember(session) { session?.let { ProfileSyncHolder.getOrCreate(ctx, it) } }
    // A new flow is requested on each recomposition. collectAsState starts from an empty list, so
    // the first frame always shows no messages until the flow emits.
    val messagesFlow = repo?.messagesForPeer(conversationId)
    val messages = messagesFlow?.collectAsState(initial = emptyList())?.value ?: emptyList()
    var selected by remember { mutableStateOf<Message?>(null) }
    var editing by remember { mutableStateOf<Message?>(null) }
    var replyTo by remember { mutableStateOf<Message?>(null) }
    var viewingImage by remember { mutableStateOf<String?>(null) }
    var showDeleteThread by remember { mutableStateOf(false) }
    var showLeaveGroup by remember { mutableStateOf(false) }
    var showClearHistory by remember { mutableStateOf(false) }
    var showRename by remember { mutableStateOf(false) }
    var showBlock by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    // Runs when the conversation is opened: marks it read, and asks profile sync to track the peer
    // key so the profile flow below can fill in.
    LaunchedEffect(conversationId) {
        repo?.markRead(conversationId)
        profileSync?.addPubkeys(listOf(conversationId))
    }

    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Also marks the thread read every time the screen resumes, such as returning from background.
    // The observer is removed on dispose so a stale conversationId is never marked after leaving
    // or switching threads.
    DisposableEffect(lifecycle, conversationId) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                scope.launch { repo?.markRead(conversationId) }
            }
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    // Keyed on message count, so each arriving or removed message marks the thread read again
    // while it is on screen. Edits that keep the count unchanged do not trigger it.
    LaunchedEffect(messages.size, conversationId) {
        repo?.markRead(conversationId)
    }

    val clipboard = remember(ctx) { ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }

    // The full thread list is collected only to find this conversation's summary. It is null until
    // the list emits or if the thread is not in it.
    val threads = repo?.threads?.collectAsState(initial = emptyList())?.value ?: emptyList()
    val summary = remember(threads, conversationId) {
        threads.firstOrNull { it.peerPubkeyHex == conversationId }
    }

    // Groups skip the profile and contact lookups entirely, so their title comes only from the
    // summary fields.
    val isGroup = threadIdIsGroup(conversationId)
    val profile = if (!isGroup) {
        profileSync?.observeProfile(conversationId)?.collectAsState(initial = null)?.value
    } else {
        null
    }
    val contact = if (!isGroup) {
        repo?.observeContact(conversationId)?.collectAsState(initial = null)?.value
    } else {
        null
    }

    // A group counts as a channel when a 64-hex owner key is stored for it.
    val isChannel = remember(conversationId, isGroup) {
        if (isGroup) {
            // The stored owner key is lowercased and must be exactly 64 characters. A stored value
            // of any other length counts as no owner, and the group is treated as an ordinary
            // group.
            val channelOwner = ctx.getSharedPreferences("hermes_channels", 0).getString(conversationId, null)
                ?.lowercase(Locale.ROOT)
                ?.takeIf { it.length == 64 }
            channelOwner != null
        } else {
            false
        }
    }
    val myPubkey = HermesSession.current?.pubkeyHex
    // Re-reads the same preference, then compares the owner key with the session key ignoring
    // case. With no session, myPubkey is null and the result is false.
    val isChannelOwner = remember(conversationId, isChannel, myPubkey) {
        if (isChannel) {
            val channelOwner = ctx.getSharedPreferences("hermes_channels", 0).getString(conversationId, null)
                ?.lowercase(Locale.ROOT)
                ?.takeIf { it.length == 64 }
            channelOwner?.equals(myPubkey, ignoreCase = true) ?: false
        } else {
            false
        }
    }
    // Direct chats and ordinary groups can always post. A channel shows the composer only to its
    // owner.
    val canPost = !isChannel || isChannelOwner

    // For groups, every participant key is handed to profile sync whenever the participant list
    // changes, so sender profiles can resolve.
    LaunchedEffect(isGroup, summary?.participants) {
        if (isGroup && summary != null) {
            profileSync?.addPubkeys(summary.participants)
        }
    }

    val listState = rememberLazyListState()
    // Captured once per conversation from whatever summary is present at first composition, and 0
    // if none. Later markRead updates therefore do not move the unread boundary used for the first
    // scroll.
    val lastReadAt = remember(conversationId) { summary?.lastReadAt ?: 0L }
    val initialScrollDone = remember(conversationId) { mutableStateOf(false) }
    // The first non-empty emission jumps without animation to the first unread message. Each later
    // count change animates to the newest message instead.
    LaunchedEffect(messages.size) {
        if (messages.isEmpty()) return@LaunchedEffect
        if (!initialScrollDone.value) {
            // Only inbound messages newer than lastReadAt count as unread. For example, with
            // lastReadAt 100 and messages at 90 (in), 110 (out) and 120 (in), index 2 is chosen.
            // When nothing qualifies, indexOfFirst gives -1 and the last index is used.
            val firstUnread = messages.indexOfFirst { !it.outbound && it.createdAt > lastReadAt }
            listState.scrollToItem(if (firstUnread >= 0) firstUnread else messages.lastIndex)
            initialScrollDone.value = true
        } else {
            listState.animateScrollToItem(messages.lastIndex)
        }
    }

    val contactName = contact?.displayName
    // A locally stored alias, looked up by the lowercased key. Null or blank values become null so
    // they never override other name sources.
    val alias = remember(conversationId, contact, contactName) {
        if (isGroup) {
            null
        } else {
            val stored = ctx.getSharedPreferences("hermes.contact-alias", 0)
                .getString(conversationId.lowercase(Locale.ROOT), null)
            if (stored == null || stored.isBlank()) null else stored
        }
    }
    // Groups fall back from group name to summary display name to a member-count string, which
    // reads 0 members when there is no summary yet. Direct chats pass all known name sources to
    // resolveDisplayName.
    val title = if (isGroup) {
        summary?.groupName ?: summary?.displayName
            ?: stringResource(R.string.thread_member_count, summary?.participants?.size ?: 0)
    } else {
        resolveDisplayName(
            conversationId,
            profile?.username,
            contact?.displayName,
            contact?.phoneE164,
            profile?.displayName,
            alias,
        )
    }
    // The draft is not keyed by conversation, so it keeps its text if this composable is reused
    // for a different conversationId.
    var draft by remember { mutableStateOf("") }

    Scaffold(
        topBar = {
            var menuOpen by remember { mutableStateOf(false) }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(HermesTheme.panel)
                    .padding(horizontal = 4.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    Icon(imageVector = Icons.Outlined.ArrowBack, contentDescription = "Back", tint = HermesTheme.ink)
                }
                Box(modifier = Modifier.weight(1f)) {
                    HeaderRow(title = title, onClick = onOpenInfo)
                }
                // Call and video buttons appear only for direct chats. They go through onAction,
                // not onOpenCall, which the call rows in the list use.
                if (!isGroup) {
                    IconButton(onClick = { onAction(CallType.AUDIO) }) {
                        Icon(imageVector = Icons.Outlined.Call, contentDescription = "Call", tint = HermesTheme.ink)
                    }
                    IconButton(onClick = { onAction(CallType.VIDEO) }) {
                        Icon(imageVector = Icons.Outlined.Videocam, contentDescription = "Video call", tint = HermesTheme.ink)
                    }
                }
                Box {
                    IconButton(onClick = { menuOpen = true }) {
                        Icon(imageVector = Icons.Outlined.MoreVert, contentDescription = "More", tint = HermesTheme.ink)
                    }
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // Rename is offered for plain groups but not channels. Leave replaces
                        // Block for any group, and Clear and Delete are always shown.
                        if (isGroup && !isChannel) {
                            DropdownMenuItem(
                                text = { Text(text = "Rename group") },
                                onClick = {
                                    menuOpen = false
                                    showRename = true
                                },
                            )
                        }
                        DropdownMenuItem(
                            text = { Text(text = "Clear history") },
                            onClick = {
                                menuOpen = false
                                showClearHistory = true
                            },
                        )
                        if (isGroup) {
                            DropdownMenuItem(
                                text = { Text(text = "Leave group") },
                                onClick = {
                                    menuOpen = false
                                    showLeaveGroup = true
                                },
                            )
                        } else {
                            DropdownMenuItem(
                                text = { Text(text = "Block") },
                                onClick = {
                                    menuOpen = false
                                    showBlock = true
                                },
                            )
                        }
                        DropdownMenuItem(
                            text = { Text(text = "Delete conversation") },
                            onClick = {
                                menuOpen = false
                                showDeleteThread = true
                            },
                        )
                    }
                }
            }
        },
        containerColor = HermesTheme.background,
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            LazyColumn(
                state = listState,
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Keys are message ids, so the list keeps item identity across updates. This
                // assumes ids are unique within the list.
                items(messages, key = { it.id }) { message ->
                    MessageBubble(
                        message = message,
                        onLongClick = { selected = message },
                        onRetry = { m -> scope.launch { repo?.retry(m) } },
                        sender = null,
                        senderPicture = null,
                        senderKey = null,
                        phone = null,
                        onSenderClick = null,
                        onCallClick = onOpenCall,
                        onImageClick = { m -> viewingImage = m.text },
                    )
                }
            }
            // Copied to a local so the smart cast to non-null holds inside the composable lambdas.
            val reply = replyTo
            if (reply != null) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = reply.text,
                        color = HermesTheme.mut,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f),
                    )
                    IconButton(onClick = { replyTo = null }) {
                        Icon(imageVector = Icons.Outlined.Close, contentDescription = "Cancel reply", tint = HermesTheme.mut)
                    }
                }
            }
            // Without posting rights (a channel viewed by a non-owner) the composer row is left
            // out entirely. The reply preview above can still show.
            if (canPost) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    OutlinedTextField(
                        value = draft,
                        onValueChange = { draft = it },
                        modifier = Modifier.weight(1f),
                    )
                    // Whitespace-only drafts are ignored. Otherwise the text is sent and the draft
                    // and reply are cleared at once, without waiting for the send coroutine.
                    IconButton(onClick = {
                        val text = draft.trim()
                        if (text.isNotEmpty()) {
                            // Replies are sent with the quoted lines prefixed by "> ".
                            val quoted = replyTo?.let { r ->
                                r.text.lines().joinToString("\n") { "> $it" } + "\n"
                            } ?: ""
                            // For example, replying to "a\nb" with "ok" sends "> a\n> b\nok".
                            // MessageBubble later detects the leading "> " and QuoteBubble splits
                            // it back into the quote and the body.
                            scope.launch { repo?.send(conversationId, quoted + text) }
                            draft = ""
                            replyTo = null
                        }
                    }) {
                        Icon(imageVector = Icons.Outlined.Send, contentDescription = "Send", tint = HermesTheme.sky)
                    }
                }
            }
        }
    }

    // Long-pressing a bubble sets selected, which opens the bottom sheet. Every action clears
    // selected so the sheet closes after it runs.
    val selectedMessage = selected
    if (selectedMessage != null) {
        MessageMenu(
            message = selectedMessage,
            onDismiss = { selected = null },
            onReply = {
                replyTo = selectedMessage
                selected = null
            },
            onCopy = {
                clipboard.setPrimaryClip(ClipData.newPlainText("message", selectedMessage.text))
                Toast.makeText(ctx, "Copied", Toast.LENGTH_SHORT).show()
                selected = null
            },
            onEdit = {
                editing = selectedMessage
                selected = null
            },
            onDelete = {
                scope.launch { repo?.deleteMessage(selectedMessage) }
                selected = null
            },
        )
    }

    // Editing opens only from the sheet's Edit item, which MessageMenu shows only for outbound
    // messages.
    val editingMessage = editing
    if (editingMessage != null) {
        // The save callback calls editMessage directly, not through scope.launch, then closes the
        // dialog. The text is passed as typed, without trimming or an emptiness check.
        EditMessageDialog(
            initialText = editingMessage.text,
            onDismiss = { editing = null },
            onSave = { newText ->
                repo?.editMessage(editingMessage, newText)
                editing = null
            },
        )
    }

    val image = viewingImage
    if (image != null) {
        Dialog(onDismissRequest = { viewingImage = null }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            // Decoded once per data URL. If decoding returns null, the black backdrop is shown
            // with no image, and tapping anywhere still closes it.
            val bitmap = remember(image) { decodeImage(image) }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .clickable { viewingImage = null },
                contentAlignment = Alignment.Center,
            ) {
                if (bitmap != null) {
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
    }

    if (showDeleteThread) {
        // Delete launches the repository call and navigates back immediately, without waiting for
        // it to finish.
        AlertDialog(
            onDismissRequest = { showDeleteThread = false },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteThread = false
                    scope.launch { repo?.deleteThread(conversationId) }
                    onBack()
                }) { Text(text = "Delete") }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteThread = false }) { Text(text = "Cancel") }
            },
            title = { Text(text = "Delete conversation?") },
            text = { Text(text = title) },
            containerColor = HermesTheme.panel,
        )
    }
    // Clearing keeps the user on the screen. The message flow should then emit an empty list.
    if (showClearHistory) {
        AlertDialog(
            onDismissRequest = { showClearHistory = false },
            confirmButton = {
                TextButton(onClick = {
                    showClearHistory = false
                    scope.launch { repo?.clearHistory(conversationId) }
                }) { Text(text = "Clear") }
            },
            dismissButton = {
                TextButton(onClick = { showClearHistory = false }) { Text(text = "Cancel") }
            },
            title = { Text(text = "Clear history?") },
            text = { Text(text = "All messages in this conversation will be removed from this device.") },
            containerColor = HermesTheme.panel,
        )
    }
    // Like delete, leaving a group navigates back right after launching the call.
    if (showLeaveGroup) {
        AlertDialog(
            onDismissRequest = { showLeaveGroup = false },
            confirmButton = {
                TextButton(onClick = {
                    showLeaveGroup = false
                    scope.launch { repo?.leaveGroup(conversationId) }
                    onBack()
                }) { Text(text = "Leave") }
            },
            dismissButton = {
                TextButton(onClick = { showLeaveGroup = false }) { Text(text = "Cancel") }
            },
            title = { Text(text = "Leave group?") },
            text = { Text(text = title) },
            containerColor = HermesTheme.panel,
        )
    }
    // The rename field starts from the current group name. It is keyed on the name and the open
    // flag, so reopening the dialog resets any abandoned edit.
    if (showRename) {
        val groupName = summary?.groupName ?: ""
        val nameState = remember(groupName, showRename) { mutableStateOf(groupName) }
        AlertDialog(
            onDismissRequest = { showRename = false },
            confirmButton = {
                TextButton(onClick = {
                    val newName = nameState.value.trim()
                    if (newName.isNotEmpty()) {
                        // Names are trimmed, and a blank result sends nothing. The dialog still
                        // closes either way.
                        scope.launch { repo?.renameGroup(conversationId, newName) }
                    }
                    showRename = false
                }) { Text(text = "Save") }
            },
            dismissButton = {
                TextButton(onClick = { showRename = false }) { Text(text = "Cancel") }
            },
            title = { Text(text = "Rename group") },
            text = {
                OutlinedTextField(
                    value = nameState.value,
                    onValueChange = { nameState.value = it },
                    singleLine = true,
                )
            },
            containerColor = HermesTheme.panel,
        )
    }
    // Blocking also leaves the screen right after launching the call.
    if (showBlock) {
        AlertDialog(
            onDismissRequest = { showBlock = false },
            confirmButton = {
                TextButton(onClick = {
                    showBlock = false
                    scope.launch { repo?.block(conversationId) }
                    onBack()
                }) { Text(text = "Block") }
            },
            dismissButton = {
                TextButton(onClick = { showBlock = false }) { Text(text = "Cancel") }
            },
            title = { Text(text = "Block contact?") },
            text = { Text(text = "You will no longer receive messages from this contact.") },
            containerColor = HermesTheme.panel,
        )
    }
}

/**
 * Simple edit prompt that hands the current field text to onSave unchanged. Validation and closing
 * are left to the caller.
 */
@Composable
fun EditMessageDialog(
    initialText: String,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    // Remembered without a key, so the initial text is taken only on first composition.
    // ThreadScreen drops the dialog when editing is cleared, so the next edit starts fresh.
    val text = remember { mutableStateOf(initialText) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSave(text.value) }) { Text(text = "Save") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(text = "Cancel") }
        },
        title = { Text(text = "Edit message") },
        text = {
            OutlinedTextField(value = text.value, onValueChange = { text.value = it })
        },
        containerColor = HermesTheme.panel,
    )
}

/**
 * Warning banner showing a shortened address and a View button that runs onClick. The full address
 * appears only through the formatted string resource.
 */
@Composable
fun AddressRow(address: String, onClick: () -> Unit) {
    val tint = HermesTheme.err.copy(alpha = 0.14f)
    // Keeps the first 8 and last 4 characters around an ellipsis. For example, "0123456789abcdef"
    // becomes "01234567…cdef". Strings shorter than 12 characters overlap, so "abcdef" gives
    // "abcdef…cdef".
    val short = address.take(8) + "…" + address.takeLast(4)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(tint, RectangleShape)
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = Icons.Outlined.Warning, contentDescription = null, modifier = Modifier.size(18.dp), tint = HermesTheme.err)
        Spacer(modifier = Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.address_row_title),
                color = HermesTheme.ink,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(R.string.address_row_body, short),
                color = HermesTheme.mut,
                fontSize = 12.sp,
            )
        }
        TextButton(onClick = onClick) {
            Text(text = "View")
        }
    }
}

/**
 * Draws one message, choosing a layout from the id and text: call entries go to CallRow, data-URL
 * images to MediaMessage, and short single-line text gets an inline footer. Everything else
 * becomes a column with an optional sender line, QuoteBubble and a footer. Inbound messages with a
 * sender name also get an avatar to the left. Retry and status are only wired for outbound
 * messages.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageBubble(
    message: Message,
    onLongClick: () -> Unit,
    onRetry: (Message) -> Unit,
    sender: String?,
    senderPicture: String?,
    senderKey: String?,
    phone: String?,
    onSenderClick: (() -> Unit)?,
    onCallClick: (CallType) -> Unit,
    onImageClick: ((Message) -> Unit)?,
) {
    // Call-log entries are recognised only by the "call:" id prefix and return early. None of the
    // bubble styling below applies to them.
    if (message.id.startsWith("call:")) {
        CallRow(message = message, onLongClick = onLongClick, onCallClick = onCallClick)
        return
    }

    val isOut = message.outbound
    // Outbound bubbles use the accent colour with dark text. Inbound bubbles use the panel colour
    // with the theme's ink.
    val bubble = if (isOut) HermesTheme.sky else LocalHermesColors.current.panel2
    val textColor = if (isOut) Color(0xFF001A2A) else HermesTheme.ink
    val metaColor = textColor.copy(alpha = 0.65f)
    val alignment = if (isOut) Alignment.CenterEnd else Alignment.CenterStart
    val shape = if (isOut) {
        RoundedCornerShape(14.dp, 14.dp, 4.dp, 14.dp)
    } else {
        RoundedCornerShape(14.dp, 14.dp, 14.dp, 4.dp)
    }
    val ts = remember(message.createdAt) { formatTimestamp(message.createdAt) }
    // Any non-null editedAt shows the pencil mark in the footer, whatever its value.
    val edited = message.editedAt != null
    // The sender line and avatar are only for inbound messages where the caller supplied a name.
    // ThreadScreen always passes null, so they never appear there.
    val showSender = !isOut && sender != null
    val text = message.text
    // Both the "data:image/" prefix and a ";base64," marker are required. Other data URLs are
    // drawn as plain text.
    val hasImage = text.startsWith("data:image/") && text.contains(";base64,")
    // A quote is any non-image text whose very first line starts with "> ". A "> " appearing only
    // on later lines does not count.
    val isQuote = hasImage.not() && text.startsWith("> ")
    // Short single-line texts keep the time on the same line.
    val inline = !hasImage && !isQuote && text.length < 28 && !text.contains('\n') && !showSender

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = alignment) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Clicking the avatar is enabled only when onSenderClick is given. Otherwise the same
            // 32dp box is drawn without a click handler.
            if (showSender) {
                val avatarModifier = Modifier.size(32.dp)
                Box(
                    modifier = if (onSenderClick != null) avatarModifier.clickable(onClick = onSenderClick) else avatarModifier,
                ) {
                    Avatar(sender ?: "?", senderPicture, 32.dp)
                }
            }
            // Images get no inner padding so they fill the clipped bubble to its rounded edges.
            val padded = if (hasImage) Modifier else Modifier.padding(horizontal = 12.dp, vertical = 6.dp)
            // Taps do nothing for text bubbles. For images they open the viewer only if the caller
            // gave onImageClick.
            val onTap: () -> Unit = if (hasImage && onImageClick != null) {
                { onImageClick(message) }
            } else {
                {}
            }
            Box(
                modifier = Modifier
                    .widthIn(max = 320.dp)
                    .background(bubble, shape)
                    .clip(shape)
                    .combinedClickable(onClick = onTap, onLongClick = onLongClick)
                    .then(padded),
            ) {
                // Inbound messages get neither a retry lambda nor a status, so their footers show
                // only the time and edited mark.
                val retry: (() -> Unit)? = if (isOut) {
                    { onRetry(message) }
                } else {
                    null
                }
                val status = if (isOut) message.status else null
                // The branches are exclusive. The inline case has already excluded images, quotes,
                // long or multi-line text and sender lines.
                if (hasImage) {
                    MediaMessage(
                        dataUrl = text,
                        timestamp = ts,
                        edited = edited,
                        status = status,
                        isOut = isOut,
                        onRetry = retry,
                    )
                } else if (inline) {
                    Row(verticalAlignment = Alignment.Bottom) {
                        Text(text = text, color = textColor, fontSize = 15.sp)
                        Spacer(modifier = Modifier.width(8.dp))
                        MessageFooter(ts, edited, status, metaColor, retry)
                    }
                } else {
                    Column {
                        if (showSender) {
                            // The name colour is derived from senderKey, not the displayed name,
                            // so it stays stable if the name changes. A null or blank key gives
                            // the default accent colour.
                            val nameColor = avatarColor(senderKey)
                            val senderModifier = if (onSenderClick != null) Modifier.clickable(onClick = onSenderClick) else Modifier
                            Row(modifier = senderModifier, verticalAlignment = Alignment.CenterVertically) {
                                Text(text = sender ?: "", color = nameColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                                // The phone number is shown next to the sender name only when it
                                // is non-null and not blank.
                                if (phone != null && !phone.isBlank()) {
                                    Spacer(modifier = Modifier.width(8.dp))
                                    Text(text = phone, color = HermesTheme.mut, fontSize = 12.sp)
                                }
                            }
                        }
                        // Same test as inline but without the sender condition. A short
                        // single-line message with a sender line still keeps its time on the same
                        // row, right-aligned under the name.
                        if (!hasImage && !isQuote && text.length < 28 && !text.contains('\n')) {
                            Row(
                                modifier = Modifier.align(Alignment.End),
                                verticalAlignment = Alignment.Bottom,
                            ) {
                                Text(text = text, color = textColor, fontSize = 15.sp)
                                Spacer(modifier = Modifier.width(8.dp))
                                MessageFooter(ts, edited, status, metaColor, retry)
                            }
                        } else {
                            // Long or multi-line text and quotes take the full column, with the
                            // footer on its own right-aligned row below.
                            QuoteBubble(text, hasImage, isQuote, textColor, isOut)
                            Row(
                                modifier = Modifier.align(Alignment.End).padding(top = 2.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                MessageFooter(ts, edited, status, metaColor, retry)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Bottom-right metadata row: time, an optional pencil icon, and an optional status icon. The
 * status part is shown only when status is non-null, which MessageBubble ensures only for outbound
 * messages.
 */
@Composable
fun MessageFooter(
    time: String,
    edited: Boolean,
    status: String?,
    color: Color,
    onStatusClick: (() -> Unit)?,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(text = time, color = color, fontSize = 11.sp)
        // The edited icon uses its own fixed colour rather than the passed metadata colour.
        if (edited) {
            Spacer(modifier = Modifier.width(4.dp))
            Icon(
                imageVector = Icons.Outlined.Edit,
                contentDescription = "Edited",
                modifier = Modifier.size(11.dp),
                tint = Color(0xFFE39B2A),
            )
        }
        // onStatusClick is passed through to MessageStatus, where only the failed state uses it.
        if (status != null) {
            Spacer(modifier = Modifier.width(4.dp))
            MessageStatus(status, color, onStatusClick)
        }
    }
}

/**
 * Maps a status string to an icon. Exactly "failed", "delivered", "read", "sent" and "sending" are
 * recognised, and any other value, including wrong case, draws nothing.
 */
@Composable
fun MessageStatus(status: String, tint: Color, onRetry: (() -> Unit)?) {
    // Delivered and read share the double-tick icon. Read is told apart only by its fixed colour,
    // which ignores the tint argument.
    when (status) {
        "failed" -> {
            // The failed icon is larger and becomes clickable only when a retry callback exists.
            // Inbound messages never reach here because their status is null.
            val base = Modifier.size(16.dp)
            Icon(
                imageVector = Icons.Outlined.Refresh,
                contentDescription = "Not sent — tap to retry",
                modifier = if (onRetry != null) base.clickable(onClick = onRetry) else base,
                tint = Color(0xFFB00020),
            )
        }
        "delivered" -> Icon(
            imageVector = Icons.Outlined.DoneAll,
            contentDescription = "Delivered",
            modifier = Modifier.size(13.dp),
            tint = tint,
        )
        "read" -> Icon(
            imageVector = Icons.Outlined.DoneAll,
            contentDescription = "Read",
            modifier = Modifier.size(13.dp),
            tint = Color(0xFFA3FF12),
        )
        "sent" -> Icon(
            imageVector = Icons.Outlined.Done,
            contentDescription = "Sent",
            modifier = Modifier.size(13.dp),
            tint = tint,
        )
        "sending" -> Icon(
            imageVector = Icons.Outlined.AccessTime,
            contentDescription = "Sending",
            modifier = Modifier.size(13.dp),
            tint = tint,
        )
        else -> {}
    }
}

/**
 * Draws message text, splitting a leading block of "> " lines into a tinted quote with a side bar
 * above the reply body. Non-quote text is drawn as a single plain Text.
 */
@Composable
fun QuoteBubble(
    text: String,
    isImage: Boolean,
    isQuote: Boolean,
    color: Color,
    isOut: Boolean,
) {
    // The isQuote flag comes from MessageBubble, which sets it only when the first line starts
    // with "> ".
    if (isQuote) {
        // Leading "> " lines form the quote; blank lines after it are skipped.
        val lines = text.lines()
        // Only the unbroken run of "> " lines at the top forms the quote. A later "> " line after
        // normal text stays in the body. Lines starting with ">" without the space end the run.
        val header = lines.takeWhile { l -> l.startsWith("> ") }.map { l -> l.removePrefix("> ") }
        // For example, "> hi\n> there\n\nreply" gives header ["hi", "there"] and bodyStart 2,
        // which the loop moves to 3. The body is then "reply" and the quote is "hi\nthere".
        var bodyStart = header.size
        while (bodyStart < lines.size && lines[bodyStart].isBlank()) {
            bodyStart++
        }
        // When every line is a quote or blank, the body is empty and only the quote block is
        // drawn.
        val body = lines.drop(bodyStart).joinToString("\n")
        val quote = header.joinToString("\n")
        val barColor = if (isOut) Color(0xFF001A2A) else HermesTheme.sky
        // The quote background alpha is baked into the literal ARGB values, so it is chosen
        // separately from the bar colour.
        val quoteBackground = Color(if (isOut) 0x25001A2A else 0x3338BDF8)
        Column {
            Row(
                modifier = Modifier
                    .background(quoteBackground, RoundedCornerShape(6.dp))
                    .padding(start = 0.dp, top = 4.dp, end = 8.dp, bottom = 4.dp),
            ) {
                Box(
                    modifier = Modifier
                        .width(3.dp)
                        .heightIn(min = 24.dp)
                        .background(barColor, RectangleShape),
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Long quotes are cut to 200 characters, then limited to 4 lines with an ellipsis.
                Text(
                    text = quote.take(200),
                    color = color.copy(alpha = 0.75f),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                )
            }
            if (body.isNotEmpty()) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(text = body, color = color, fontSize = 15.sp)
            }
        }
        return
    }
    // For plain text, and for any call with isQuote false, the whole text is drawn at body size.
    Text(text = text, color = color, fontSize = 15.sp)
}

/**
 * Shows a decoded data-URL image, or an "[image]" placeholder when decoding fails. The message
 * footer is overlaid on a dark pill in the bottom-end corner, so images need no separate footer
 * row.
 */
@Composable
fun MediaMessage(
    dataUrl: String,
    timestamp: String,
    edited: Boolean,
    status: String?,
    isOut: Boolean,
    onRetry: (() -> Unit)?,
) {
    // Decoding is cached per data URL, so recomposition does not decode the image again.
    val bitmap = remember(dataUrl) { decodeImage(dataUrl) }
    Box {
        if (bitmap != null) {
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = null,
                modifier = Modifier.widthIn(max = 280.dp).heightIn(max = 280.dp),
                contentScale = ContentScale.Crop,
            )
        } else {
            // The placeholder uses the same text colours as MessageBubble, so it stays readable on
            // either bubble colour.
            Text(
                text = "[image]",
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                color = if (isOut) Color(0xFF001A2A) else HermesTheme.ink,
                fontSize = 15.sp,
            )
        }
        // Inner padding is applied after the background so the pill surrounds the footer, while
        // the outer 6dp keeps it off the image edge.
        Row(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(6.dp)
                .background(Color(0x801A1A1A), RoundedCornerShape(10.dp))
                .padding(horizontal = 6.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The footer colour is forced to semi-opaque white here, since it sits over arbitrary
            // image content.
            MessageFooter(timestamp, edited, status, Color.White.copy(alpha = 0.88f), onRetry)
        }
    }
}

/**
 * Bottom sheet of message actions. It only invokes the callbacks; closing the sheet after an
 * action is up to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MessageMenu(
    message: Message,
    onDismiss: () -> Unit,
    onReply: () -> Unit,
    onCopy: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = HermesTheme.panel,
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            Text(
                text = "Reply",
                color = HermesTheme.ink,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onReply).padding(horizontal = 20.dp, vertical = 14.dp),
            )
            Text(
                text = "Copy",
                color = HermesTheme.ink,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onCopy).padding(horizontal = 20.dp, vertical = 14.dp),
            )
            // Edit is offered only for outbound messages. Reply, Copy and Delete are shown for
            // every message.
            if (message.outbound) {
                Text(
                    text = "Edit",
                    color = HermesTheme.ink,
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onEdit).padding(horizontal = 20.dp, vertical = 14.dp),
                )
            }
            Text(
                text = "Delete",
                color = HermesTheme.err,
                modifier = Modifier.fillMaxWidth().clickable(onClick = onDelete).padding(horizontal = 20.dp, vertical = 14.dp),
            )
        }
    }
}

/**
 * Warning-style banner showing a title, a subtitle built from mode and the day, an info button
 * that opens a details dialog, and a close button that calls onClick. The details dialog state is
 * local to this composable.
 */
@Composable
fun DateHeader(
    date: String,
    mode: String,
    sentAt: Long,
    onClick: () -> Unit,
) {
    val tint = HermesTheme.warn.copy(alpha = 0.14f)
    // sentAt goes straight into Date here, so it is read as milliseconds. This differs from
    // formatTimestamp, which multiplies by 1000. The day uses the device locale and default time
    // zone.
    val day = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(sentAt))
    // Same 8-plus-4 shortening as AddressRow, shown only in the details dialog.
    val short = date.take(8) + "…" + date.takeLast(4)
    var showDetails by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(tint, RectangleShape)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = Icons.Outlined.Warning, contentDescription = null, modifier = Modifier.size(16.dp), tint = HermesTheme.warn)
        Spacer(modifier = Modifier.width(8.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.date_header_title),
                color = HermesTheme.ink,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(R.string.date_header_subtitle, mode, day),
                color = HermesTheme.mut,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        IconButton(onClick = { showDetails = true }, modifier = Modifier.size(32.dp)) {
            Icon(imageVector = Icons.Outlined.Info, contentDescription = "Details", tint = HermesTheme.mut)
        }
        // The close button only forwards to onClick. Hiding the banner is left to the caller.
        IconButton(onClick = onClick, modifier = Modifier.size(32.dp)) {
            Icon(imageVector = Icons.Outlined.Close, contentDescription = "Close", tint = HermesTheme.mut)
        }
    }
    if (showDetails) {
        AlertDialog(
            onDismissRequest = { showDetails = false },
            confirmButton = {
                TextButton(onClick = { showDetails = false }) { Text(text = "OK") }
            },
            title = { Text(text = "Details") },
            text = {
                Column {
                    Text(text = mode, color = HermesTheme.ink)
                    Text(text = day, color = HermesTheme.mut)
                    Text(text = short, color = HermesTheme.mut)
                }
            },
            containerColor = HermesTheme.panel,
        )
    }
}

/**
 * Turns a seconds-based timestamp into a short label. Today gives "HH:mm". Yesterday gives a
 * relative day phrase from DateUtils followed by the time. Other days in the current year give "d
 * MMM HH:mm", for example "3 Mar 09:15", and older years add the year. The device locale and
 * default time zone are used throughout.
 */
fun formatTimestamp(sentAt: Long): String {
    // The input is seconds, and Date and Calendar need milliseconds. For example, 1 becomes 1000
    // ms.
    val ms = sentAt * 1000L
    val locale = Locale.getDefault()
    val time = SimpleDateFormat("HH:mm", locale).format(Date(ms))
    val then = Calendar.getInstance()
    then.timeInMillis = ms
    val now = Calendar.getInstance()
    // Comparing year and day-of-year together means the same calendar day in another year is not
    // mistaken for today.
    if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
        then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    ) {
        return time
    }
    // Yesterday is found by stepping a copy of now back one day. This crosses year boundaries
    // correctly: on 1 January, yesterday is 31 December of the previous year.
    val yesterday = now.clone() as Calendar
    yesterday.add(Calendar.DAY_OF_YEAR, -1)
    if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
        then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)
    ) {
        // With DAY_IN_MILLIS as the resolution, the span is expressed in whole days. The exact
        // wording depends on the locale, and it is followed by the HH:mm time.
        val relative = DateUtils.getRelativeTimeSpanString(
            ms,
            System.currentTimeMillis(),
            DateUtils.DAY_IN_MILLIS,
            DateUtils.FORMAT_SHOW_DATE,
        )
        return "$relative $time"
    }
    // Dates outside today and yesterday include the year only when it differs from the current
    // year.
    val pattern = if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) "d MMM HH:mm" else "d MMM yyyy HH:mm"
    return SimpleDateFormat(pattern, locale).format(Date(ms))
}

/**
 * Picks a stable palette colour from a key. Only the first 16 characters feed a 31-multiplier
 * string hash, so keys that share those 16 characters get the same colour. A null or blank key
 * returns the theme accent colour.
 */
@Composable
fun avatarColor(seed: String?): Color {
    if (seed == null || seed.isBlank()) return HermesTheme.sky
    var hash = 0
    // Capping at 16 characters bounds the loop for long keys. Int overflow just wraps, and the
    // final index is normalised below.
    val limit = minOf(seed.length, 16)
    for (i in 0 until limit) {
        hash = 31 * hash + seed[i].code
    }
    // Kotlin's % keeps the sign, so adding the size and taking % again keeps the index in 0..7.
    // For "ab", the hash is 31*97+98 = 3105, and 3105 % 8 = 1. A hash of -3 gives -3 + 8 = 5.
    return avatarPalette[((hash % avatarPalette.size) + avatarPalette.size) % avatarPalette.size]
}

/**
 * The four visual states CallRow derives from call text. Each maps to one theme colour for the
 * icon and subtitle.
 */
private enum class CallState { MISSED, UNANSWERED, DIALING, CONNECTED }
