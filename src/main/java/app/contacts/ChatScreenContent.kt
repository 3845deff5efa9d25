/*
 * Renders one conversation as a column: an optional contact header, a scrolling message list with
 * a jump-to-bottom button, an optional reply banner, and then either a lock notice or the message
 * composer. The caller owns the shared state: `inputTextState` holds the draft, and `errorState`
 * holds the message that the banner shows and that is passed to `send`. `messageState` performs
 * text sends, attachment sends and contact shares, and `coroutineScope` runs the attachment,
 * contact and scroll work. Local remembered flags control the attachment sheet and the quick-reply
 * dialog, and activity-result launchers feed the chosen picker, camera or contact results back
 * into `messageState`.
 */
package app.contacts

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Send
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.attachments.AttachmentSheet
import hermes.core.RelayListResolver
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Message
import app.profile.ProfileSync
import app.replies.QuickReplyDialog
import app.theme.accentColor
import app.theme.inputBackgroundColor
import app.theme.panelColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Takes every piece of shared state as a parameter, so the caller must keep the same
 * `MutableState` instances across recompositions for the draft and reply selection to persist.
 */
@Composable
fun ChatScreenContent(
    inner: PaddingValues,
    isEmbedded: Boolean,
    conversationId: String,
    onOpenLink: (String) -> Unit,
    context: android.content.Context,
    messageState: AliasRepository,
    coroutineScope: CoroutineScope,
    showEmptyState: Boolean,
    listState: LazyListState,
    messages: List<Message>,
    onMessageAction: app.profile.ProfileSync,
    onRetry: (Message) -> Unit,
    sortOrderState: MutableState<Int>,
    filterState: MutableState<Int>,
    errorState: MutableState<Message?>,
    inputTextState: MutableState<String>
) {
    // `consumeWindowInsets(inner)` follows `padding(inner)` so that `imePadding` subtracts the
    // insets already applied, and the keyboard gap is not padded twice.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(inner)
            .consumeWindowInsets(inner)
            .imePadding()
    ) {
            // Embedded layouts skip the header entirely, including both contact lookups.
            if (!isEmbedded) {
                // Bumped after the header action so the contact lookup runs again
                var refreshKey by remember { mutableStateOf(0) }

                // Keyed on `refreshKey` as well as `conversationId`, so bumping the key forces a
                // fresh `lookupContact` even when the conversation stays the same.
                val dialer = remember(conversationId, refreshKey) {
                    RelayListResolver.lookupContact(context, conversationId)
                }
                // Keyed only on `conversationId`, so `refreshKey` changes do not re-run
                // `resolveCompatNumber`.
                val compatNumber = remember(conversationId) {
                    RelayListResolver.resolveCompatNumber(context, conversationId)
                }
                // A resolved compat number takes precedence; `HeaderRow` appears only when there
                // is no compat number and the looked-up contact exists but is not saved.
                if (compatNumber != null) {
                    // Remembering the lambda keeps its identity stable across recompositions until
                    // `onOpenLink` or the number changes.
                    val openThreadClick = remember(onOpenLink, compatNumber) {
                        { onOpenLink(compatNumber) }
                    }
                    ThreadScreenHeader(
                        number = compatNumber,
                        onOpenThreadClick = openThreadClick
                    )
                } else if (dialer != null && !dialer.isSaved) {
                    // The arguments are positional: name, number, contact id, then the action run
                    // from the header.
                    HeaderRow(
                        dialer.name,
                        dialer.number,
                        dialer.contactId,
                        {
                            // Marks the prompt first, then bumps the key, so the re-run lookup
                            // sees the handled state.
                            RelayListResolver.markPromptHandled(context, conversationId)
                            refreshKey++
                        }
                    )
                }
            }

            // `weight(1f)` gives the list all the height left over by the header, the banner and
            // the composer, which keeps the composer at the bottom.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth()
            ) {
                // The list uses the caller's `listState`, so the scroll position and the
                // visibility checks below come from the same state.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // Items are not keyed, so rows are matched by position when `messages`
                    // changes.
                    items(messages) { message ->
                        MessageRow(
                            message,
                            isEmbedded,
                            onMessageAction,
                            messageState,
                            onRetry,
                            context,
                            conversationId,
                            sortOrderState,
                            filterState
                        )
                    }
                }

                // Shows the button only when the last visible index is more than two items above
                // the end. For example, with 20 messages and last visible index 15, 15 < 17 gives
                // true; at index 17 it gives false. With nothing laid out the index falls back to
                // 0.
                val showScrollButton = remember(messages.size, listState.layoutInfo) {
                    val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                    messages.isNotEmpty() && lastVisible < messages.size - 3
                }
                // Counts the items below the last visible one. With 20 messages and last visible
                // index 15 this is 19 - 15 = 4. An empty list gives -1, which is clamped to 0.
                val newBelowCount = remember(messages.size, listState.layoutInfo) {
                    val lastVisible = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
                    (messages.size - 1 - lastVisible).coerceAtLeast(0)
                }

                // The badge can only appear while the button is shown, so a count of 1 or 2 near
                // the end never shows a badge.
                if (showScrollButton) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = 14.dp, bottom = 14.dp)
                    ) {
                        // `animateScrollToItem` suspends, so the click launches it on
                        // `coroutineScope` rather than calling it directly.
                        FloatingActionButton(
                            onClick = { coroutineScope.launch { listState.animateScrollToItem(messages.lastIndex) } },
                            modifier = Modifier.size(44.dp),
                            shape = CircleShape,
                            containerColor = panelColor(),
                            contentColor = accentColor(),
                            elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 4.dp)
                        ) {
                            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null)
                        }
                        // The badge sits on the button's top-end corner, nudged outward by the
                        // offset.
                        if (newBelowCount > 0) {
                            Box(
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .offset(4.dp, (-4).dp)
                                    .size(18.dp)
                                    .background(accentColor(), CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                // Caps the label at two digits: 150 items below shows "99+", and
                                // 42 shows "42".
                                Text(
                                    text = if (newBelowCount > 99) "99+" else newBelowCount.toString(),
                                    color = Color(0xFF001A2A),
                                    fontSize = 10.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }
            }

            // The banner is driven by `errorState` through `currentMessage`; the same state is
            // passed to `send` and cleared after sending.
            val replyTo = currentMessage(errorState)
            if (replyTo != null) {
                // Padding, then background, then padding again gives an outer margin around the
                // panel and an inner margin inside it.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .background(panelColor(), RoundedCornerShape(8.dp))
                        .padding(horizontal = 10.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Draws a thin vertical bar tinted by `senderColor` for the quoted message's
                    // sender.
                    Box(
                        modifier = Modifier
                            .width(3.dp)
                            .height(28.dp)
                            .background(senderColor(replyTo.sender))
                    )
                    Spacer(Modifier.width(8.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stringResource(2131624126),
                            color = accentColor(),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // Previews only the first line, cut to 80 characters, with ellipsis
                        // handling a visual overflow. An empty body yields an empty string rather
                        // than null.
                        Text(
                            text = (replyTo.body.lineSequence().firstOrNull() ?: "").take(80),
                            color = secondaryTextColor(),
                            fontSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // Closing the banner only clears `errorState`; the draft text is kept.
                    IconButton(onClick = { errorState.value = null }) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                }
            }

            // A null URI comes from a cancelled picker and is ignored. Otherwise the attachment is
            // sent inside a coroutine on `coroutineScope`.
            val onAttachmentPicked: (Uri?) -> Unit = { uri ->
                if (uri != null) {
                    coroutineScope.launch { messageState.sendAttachment(context, conversationId, uri) }
                }
            }
            // `GetContent` returns the chosen content URI, or null on cancel, straight to the
            // shared handler.
            val pickImageLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                onAttachmentPicked(uri)
            }
            // Holds the capture target between launching the camera and getting its result.
            val pendingCaptureUri = remember { mutableStateOf<Uri?>(null) }
            // `TakePicture` reports only a success flag, so the callback reads the URI saved in
            // `pendingCaptureUri`. Nothing is sent when `saved` is false.
            val takePictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
                if (saved) onAttachmentPicked(pendingCaptureUri.value)
            }
            // The URI is stored before `launch`, so it is already set when the result arrives.
            val takePhoto: () -> Unit = {
                val uri = createCaptureUri(context)
                pendingCaptureUri.value = uri
                takePictureLauncher.launch(uri)
            }
            // The MIME filter restricts the system picker to image types.
            val pickImage: () -> Unit = { pickImageLauncher.launch("image/*") }

            var showAttachMenu by remember { mutableStateOf(false) }

            // `PickContact` yields the contact URI, or null when cancelled, and only a non-null
            // URI is shared.
            val pickContactLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickContact()) { contactUri ->
                if (contactUri != null) {
                    coroutineScope.launch { messageState.shareContact(context, conversationId, contactUri) }
                }
            }
            // Location, audio and document options go through `openAttachmentOption` with a fixed
            // string key instead of a launcher here.
            val onAttachmentOption: (String) -> Unit = { option -> openAttachmentOption(context, option) }

            // Each callback below hides the sheet first and then starts its action.
            if (showAttachMenu) {
                // The lambdas bind to `AttachmentSheet` parameters by position, so reordering them
                // changes which option runs which action.
                AttachmentSheet(
                    { showAttachMenu = false },
                    {
                        showAttachMenu = false
                        pickImage()
                    },
                    {
                        showAttachMenu = false
                        takePhoto()
                    },
                    { uri: Uri? ->
                        showAttachMenu = false
                        onAttachmentPicked(uri)
                    },
                    {
                        showAttachMenu = false
                        pickContactLauncher.launch(null)
                    },
                    {
                        showAttachMenu = false
                        onAttachmentOption("location")
                    },
                    {
                        showAttachMenu = false
                        onAttachmentOption("audio")
                    },
                    {
                        showAttachMenu = false
                        onAttachmentOption("document")
                    }
                )
            }

            // Local to this composable, so the dialog's visibility resets if this content leaves
            // composition.
            var showQuickReplies by remember { mutableStateOf(false) }

            if (showQuickReplies) {
                // Picking a reply replaces the whole draft rather than appending to it. Only the
                // first callback hides the dialog.
                QuickReplyDialog(
                    { showQuickReplies = false },
                    { reply: String -> inputTextState.value = reply }
                )
            }

            // When `showEmptyState` is false, the lock notice replaces the composer, and no send,
            // attach or quick-reply control is shown.
            if (!showEmptyState) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(panelColor())
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Outlined.Lock,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = secondaryTextColor()
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = stringResource(2131624079),
                        color = secondaryTextColor(),
                        fontSize = 13.sp
                    )
                }
            } else {
                // The composer row: a rounded field group that takes the remaining width, followed
                // by a fixed 48 dp action button.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(24.dp))
                            .background(inputBackgroundColor()),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Opens the quick-reply dialog, whose choice overwrites `inputTextState`.
                        IconButton(
                            onClick = { showQuickReplies = true },
                            modifier = Modifier.size(44.dp)
                        ) {
                            Icon(Icons.Outlined.Add, contentDescription = null)
                        }
                        // The container and indicator colours are transparent, so the rounded
                        // `inputBackgroundColor` of the enclosing row shows through.
                        TextField(
                            value = inputTextState.value,
                            onValueChange = { inputTextState.value = it },
                            modifier = Modifier.weight(1f),
                            placeholder = { Text("Message") },
                            shape = RoundedCornerShape(24.dp),
                            colors = TextFieldDefaults.colors(
                                focusedTextColor = primaryTextColor(),
                                unfocusedTextColor = primaryTextColor(),
                                focusedContainerColor = Color.Transparent,
                                unfocusedContainerColor = Color.Transparent,
                                cursorColor = accentColor(),
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent,
                                disabledIndicatorColor = Color.Transparent
                            )
                        )
                        // Both trailing buttons set the same flag and open the attachment sheet.
                        IconButton(
                            onClick = { showAttachMenu = true },
                            modifier = Modifier.size(44.dp)
                        ) {
                            Icon(Icons.Outlined.AttachFile, contentDescription = null)
                        }
                        IconButton(
                            onClick = { showAttachMenu = true },
                            modifier = Modifier.size(44.dp)
                        ) {
                            Icon(Icons.Outlined.MoreVert, contentDescription = null)
                        }
                    }
                    Spacer(Modifier.width(8.dp))
                    // Whitespace-only drafts count as blank, so "   " shows the mic icon and
                    // cannot be sent.
                    val isBlank = inputTextState.value.isBlank()
                    val hasText = !isBlank
                    // The `clickable` lambda uses `hasText` from the current composition; typing
                    // recomposes this row, so the flag follows the draft.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .clip(RoundedCornerShape(24.dp))
                            .background(accentColor())
                            .clickable {
                                // A tap on a blank draft does nothing.
                                if (hasText) {
                                    // Passes the draft and the current `errorState` value before
                                    // either is cleared; clearing first would send an empty string
                                    // and a null third argument.
                                    messageState.send(conversationId, inputTextState.value, errorState.value)
                                    inputTextState.value = ""
                                    errorState.value = null
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The icon switches on the same blank check that gates sending: send icon
                        // with text, mic icon without.
                        if (!isBlank) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Outlined.Send,
                                contentDescription = stringResource(2131624130),
                                tint = Color.White
                            )
                        } else {
                            Icon(
                                imageVector = Icons.Outlined.Mic,
                                contentDescription = stringResource(2131624135),
                                tint = Color.White
                            )
                        }
                    }
                }
            }
        }
    }
