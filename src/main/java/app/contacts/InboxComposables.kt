/*
 * Builds the inbox screen of the messaging app with Jetpack Compose: a horizontally scrolling row
 * of folder chips sits above a lazy list of conversation rows, and the top bar turns into a
 * bulk-action bar while any row is selected. InboxScreen gets the inbox repository and the profile
 * holder for the current session and collects their flows into state: folders, the threads of the
 * chosen folder, profiles, unread counts and contacts. It then passes plain values down to
 * FolderList and ThreadRow. Remembered MutableState values in InboxScreen decide which dialog or
 * bottom sheet is composed after the Scaffold. Most confirm actions clear their flag first and
 * then launch the repository call in the screen's coroutine scope, so the surface closes at once
 * while the work runs.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)

package app.contacts

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.findBlockedPeer
import app.common.resolveDisplayName
import app.hermes.messaging.Folder
import app.hermes.messaging.FolderStyles
import app.hermes.messaging.InboxHolder
import app.hermes.messaging.ThreadSummary
import app.profile.Profile
import app.profile.ProfileSyncHolder
import app.theme.HermesTheme
import app.ui.Avatar
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.ContactEntity
import st.silentmode.hermes.inbox.db.ThreadEntity
import st.silentmode.hermes.nostr.threadIdIsGroup

/**
 * onOpenChat receives the tapped thread's peerPubkeyHex. onSelectTab receives 0 for Chats and 1
 * for People, and this screen always marks the Chats item as selected.
 */
@Composable
fun InboxScreen(
    onOpenChat: (String) -> Unit,
    onOpenVerify: () -> Unit,
    onNewChat: () -> Unit,
    onSelectTab: (Int) -> Unit,
) {
    val context = LocalContext.current
    val session = HermesSession.current
    // Both holders are rebuilt only when the session changes and are null when there is no
    // session. Every later read goes through repo?. or profileVm?. and falls back to an empty list
    // or map, so without a session the screen renders empty instead of failing.
    val repo = remember(session) { session?.let { InboxHolder.getOrCreate(context, it) } }
    val profileVm = remember(session) { session?.let { ProfileSyncHolder.getOrCreate(context, it) } }
    val scope = rememberCoroutineScope()
    // Null is the view selected by the first folder chip, which ThreadList labels "Inbox". The
    // value is passed unchanged to observeThreadsInFolder.
    val selectedFolderId = remember { mutableStateOf<Long?>(null) }

    // Folders arrive in the order the flow emits them, and FolderList and ThreadList show them in
    // that order.
    val folders: List<Folder> = repo?.folders?.collectAsState(emptyList())?.value ?: emptyList()

    // The current selectedFolderId is read here, so choosing another folder recomposes the screen
    // and builds a flow for that folder. Each entity is mapped to a ThreadSummary through the
    // repository's toSummary.
    val threadsFlow = repo?.let { r ->
        r.dao.observeThreadsInFolder(selectedFolderId.value)
            .map { entities: List<ThreadEntity> -> entities.map { r.toSummary(it) } }
    }
    val threads: List<ThreadSummary> = threadsFlow?.collectAsState(emptyList())?.value ?: emptyList()

    // Groups always stay; one-to-one threads are hidden when the peer is blocked.
    val visibleThreads = remember(threads) {
        // The filter reruns only when the threads list itself changes, because it is remembered
        // with threads as its key. A null result from findBlockedPeer keeps a one-to-one thread
        // visible.
        threads.filter { it.isGroup || findBlockedPeer(context, it.peerPubkeyHex) == null }
    }

    val profiles: Map<String, Profile> =
        profileVm?.profilesFlow?.collectAsState(emptyMap())?.value ?: emptyMap()
    val unreadCounts: Map<String, Int> =
        repo?.unreadCounts?.collectAsState(emptyMap())?.value ?: emptyMap()
    // Contacts are indexed by pubkeyHex so each row can look up its contact by the thread's
    // peerPubkeyHex. If two contacts share a key, associateBy keeps the last one.
    val contacts: Map<String, ContactEntity> =
        repo?.contacts?.map { list -> list.associateBy { it.pubkeyHex } }?.collectAsState(emptyMap())?.value ?: emptyMap()

    val showCreateFolder = remember { mutableStateOf(false) }
    val moveTarget = remember { mutableStateOf<String?>(null) }
    val deleteTarget = remember { mutableStateOf<String?>(null) }
    val folderActions = remember { mutableStateOf<Folder?>(null) }
    val renameFolder = remember { mutableStateOf<Folder?>(null) }
    val deleteFolder = remember { mutableStateOf<Folder?>(null) }
    // Holds the peerPubkeyHex of each selected row. It is a snapshot list, so every add, remove or
    // clear recomposes the screen. selectionActive is recomputed on each composition and switches
    // the top bar, tap behaviour and back handling together.
    val selection = remember { mutableStateListOf<String>() }
    val selectionActive = selection.isNotEmpty()
    val showBulkDelete = remember { mutableStateOf(false) }
    val showBulkBlock = remember { mutableStateOf(false) }
    val showBulkMove = remember { mutableStateOf(false) }
    val showMenu = remember { mutableStateOf(false) }

    // While a selection exists, system back empties it instead of leaving the screen. With no
    // selection the handler is disabled, so back behaves normally.
    BackHandler(enabled = selectionActive) { selection.clear() }

    Scaffold(
        topBar = {
            if (selectionActive) {
                // The title is the selection count, so three selected rows show "3". The three
                // actions only raise flags; the dialogs further down read the selection when they
                // are confirmed.
                TopAppBar(
                    title = { Text(selection.size.toString()) },
                    navigationIcon = {
                        IconButton(onClick = { selection.clear() }) {
                            Icon(Icons.Default.Close, contentDescription = null)
                        }
                    },
                    actions = {
                        TextButton(onClick = { showBulkMove.value = true }) { Text("Move") }
                        TextButton(onClick = { showBulkBlock.value = true }) { Text("Block") }
                        TextButton(onClick = { showBulkDelete.value = true }) { Text("Delete") }
                    },
                )
            } else {
                // This is the regular bar, shown only when nothing is selected. Its overflow menu
                // closes itself before calling onOpenVerify.
                TopAppBar(
                    title = { Text("Inbox") },
                    actions = {
                        IconButton(onClick = { showMenu.value = true }) {
                            Icon(Icons.Default.MoreVert, contentDescription = null)
                        }
                        DropdownMenu(expanded = showMenu.value, onDismissRequest = { showMenu.value = false }) {
                            DropdownMenuItem(
                                text = { Text("Verify contact") },
                                onClick = {
                                    showMenu.value = false
                                    onOpenVerify()
                                },
                            )
                        }
                    },
                )
            }
        },
        bottomBar = {
            NavigationBar {
                NavigationBarItem(
                    selected = true,
                    onClick = { onSelectTab(0) },
                    icon = { Icon(Icons.Default.Email, contentDescription = null) },
                    label = { Text("Chats") },
                )
                NavigationBarItem(
                    selected = false,
                    onClick = { onSelectTab(1) },
                    icon = { Icon(Icons.Default.Person, contentDescription = null) },
                    label = { Text("People") },
                )
            }
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onNewChat) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        },
        containerColor = HermesTheme.background,
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // A tap selects the folder id, or null for the first chip. A long press hands the
            // folder to folderActions, which opens StatusBanner. The add button raises
            // showCreateFolder.
            FolderList(
                selectedFolderId.value,
                folders,
                onSelect = { selectedFolderId.value = it },
                onAdd = { showCreateFolder.value = true },
                onRotate = { folderActions.value = it },
            )
            LazyColumn {
                // Rows are keyed by peerPubkeyHex, so row state follows each thread when the list
                // changes. A LazyColumn requires unique keys, so each visible thread needs a
                // distinct peerPubkeyHex.
                items(visibleThreads, key = { it.peerPubkeyHex }) { thread ->
                    val id = thread.peerPubkeyHex
                    // A tap toggles the row only while a selection exists and otherwise opens the
                    // chat, while a long press always toggles. Example: long-press A gives [A],
                    // tap B gives [A, B], tap A gives [B], tap B gives [], and after that taps
                    // open chats again.
                    ThreadRow(
                        thread = thread,
                        profile = profiles[id],
                        contact = contacts[id],
                        unread = unreadCounts[id] ?: 0,
                        selected = id in selection,
                        showVerified = false,
                        onClick = {
                            if (selectionActive) {
                                if (id in selection) selection.remove(id) else selection.add(id)
                            } else {
                                onOpenChat(id)
                            }
                        },
                        onLongPress = {
                            if (id in selection) selection.remove(id) else selection.add(id)
                        },
                    )
                }
            }
        }
    }

    // The flag is cleared before createFolder is launched, so the dialog closes right away. With
    // no repository the launch does nothing.
    if (showCreateFolder.value) {
        SearchBar(
            onDismiss = { showCreateFolder.value = false },
            onCreate = { name, colour, icon ->
                showCreateFolder.value = false
                scope.launch { repo?.createFolder(name, colour, icon) }
            },
        )
    }

    val actionsFolder = folderActions.value
    if (actionsFolder != null) {
        // Rename and Delete clear folderActions and fill renameFolder or deleteFolder in the same
        // click, so the sheet is replaced by the matching dialog and both are never shown
        // together.
        StatusBanner(
            actionsFolder.name,
            onDismiss = { folderActions.value = null },
            onRename = {
                folderActions.value = null
                renameFolder.value = actionsFolder
            },
            onDelete = {
                folderActions.value = null
                deleteFolder.value = actionsFolder
            },
        )
    }

    // The value is copied into a local so the non-null smart cast holds and the callbacks keep
    // this folder after renameFolder is reset to null.
    val folderToRename = renameFolder.value
    if (folderToRename != null) {
        // TextTab starts with the folder's current name and passes back the trimmed new name,
        // which goes to renameFolder with this folder's id.
        TextTab(
            folderToRename.name,
            onDismiss = { renameFolder.value = null },
            onRename = { newName ->
                renameFolder.value = null
                scope.launch { repo?.renameFolder(folderToRename.id, newName) }
            },
        )
    }

    val folderToDelete = deleteFolder.value
    if (folderToDelete != null) {
        // On confirm, if the folder being deleted is the one on view, the view falls back to null
        // before the delete is launched. That way the list never keeps observing an id that no
        // longer exists.
        AlertDialog(
            onDismissRequest = { deleteFolder.value = null },
            confirmButton = {
                TextButton(onClick = {
                    deleteFolder.value = null
                    if (selectedFolderId.value == folderToDelete.id) selectedFolderId.value = null
                    scope.launch { repo?.deleteFolder(folderToDelete.id) }
                }) { Text("Delete", color = HermesTheme.danger) }
            },
            dismissButton = {
                TextButton(onClick = { deleteFolder.value = null }) { Text("Cancel") }
            },
            title = { Text("Delete \u201c${folderToDelete.name}\u201d?") },
            text = { Text("Conversations in this folder go back to the inbox.") },
            containerColor = HermesTheme.panel,
        )
    }

    val moveId = moveTarget.value
    if (moveId != null) {
        val movedThread = visibleThreads.firstOrNull { it.peerPubkeyHex == moveId }
        val currentFolderId = movedThread?.folderId ?: selectedFolderId.value
        ThreadList(
            folders = folders,
            currentFolderId = currentFolderId,
            onDismiss = { moveTarget.value = null },
            onMove = { folderId ->
                moveTarget.value = null
                scope.launch { repo?.moveThread(moveId, folderId) }
            },
            onCreateFolder = { name, colour, icon ->
                moveTarget.value = null
                scope.launch {
                    val r = repo ?: return@launch
                    r.moveThread(moveId, r.createFolder(name, colour, icon))
                }
            },
            onDelete = {
                moveTarget.value = null
                deleteTarget.value = moveId
            },
        )
    }

    val deleteId = deleteTarget.value
    if (deleteId != null) {
        AlertDialog(
            onDismissRequest = { deleteTarget.value = null },
            confirmButton = {
                TextButton(onClick = {
                    deleteTarget.value = null
                    scope.launch { repo?.deleteThread(deleteId) }
                }) { Text("Delete", color = HermesTheme.danger) }
            },
            dismissButton = {
                TextButton(onClick = { deleteTarget.value = null }) { Text("Cancel") }
            },
            title = { Text("Delete conversation?") },
            text = { Text("This can't be undone.") },
            containerColor = HermesTheme.panel,
        )
    }

    // The selection is copied into ids and cleared before the launch, so the coroutine works on a
    // fixed list while the screen leaves selection mode at once. The deletes run one after another
    // in a single coroutine. The title reads the live selection while the dialog is open, so four
    // selected rows give "Delete 4 conversations?".
    if (showBulkDelete.value) {
        AlertDialog(
            onDismissRequest = { showBulkDelete.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showBulkDelete.value = false
                    val ids = selection.toList()
                    selection.clear()
                    scope.launch { ids.forEach { repo?.deleteThread(it) } }
                }) { Text("Delete", color = HermesTheme.danger) }
            },
            dismissButton = {
                TextButton(onClick = { showBulkDelete.value = false }) { Text("Cancel") }
            },
            title = { Text("Delete ${selection.size} conversations?") },
            text = { Text("This can't be undone.") },
            containerColor = HermesTheme.panel,
        )
    }

    // This uses the same copy-clear-launch order as bulk delete, calling block for each copied id
    // in turn.
    if (showBulkBlock.value) {
        AlertDialog(
            onDismissRequest = { showBulkBlock.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showBulkBlock.value = false
                    val ids = selection.toList()
                    selection.clear()
                    scope.launch { ids.forEach { repo?.block(it) } }
                }) { Text("Block", color = HermesTheme.danger) }
            },
            dismissButton = {
                TextButton(onClick = { showBulkBlock.value = false }) { Text("Cancel") }
            },
            title = { Text("Block ${selection.size} contacts?") },
            text = { Text("Blocked contacts are hidden from the inbox.") },
            containerColor = HermesTheme.panel,
        )
    }

    // The folder on view is passed as currentFolderId, so its chip shows as selected. Picking a
    // folder moves every selected id into it in order. Delete swaps this sheet for the bulk delete
    // dialog without touching the selection, so that dialog acts on the same ids.
    if (showBulkMove.value) {
        ThreadList(
            folders = folders,
            currentFolderId = selectedFolderId.value,
            onDismiss = { showBulkMove.value = false },
            onMove = { folderId ->
                showBulkMove.value = false
                val ids = selection.toList()
                selection.clear()
                scope.launch { ids.forEach { repo?.moveThread(it, folderId) } }
            },
            onCreateFolder = { name, colour, icon ->
                showBulkMove.value = false
                val ids = selection.toList()
                selection.clear()
                scope.launch {
                    // The folder is created first and its returned id becomes the target, so every
                    // move runs only after creation has finished, inside the same coroutine. With
                    // no repository nothing is created or moved.
                    val r = repo ?: return@launch
                    val folderId = r.createFolder(name, colour, icon)
                    ids.forEach { r.moveThread(it, folderId) }
                }
            },
            onDelete = {
                showBulkMove.value = false
                showBulkDelete.value = true
            },
        )
    }
}

fun setToggle(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }

/** Dialog for creating a folder with a name, a colour index and an icon index. */
@Composable
fun SearchBar(
    onDismiss: () -> Unit,
    onCreate: (String, Int, Int) -> Unit,
) {
    // These states live inside the dialog, so each time a caller composes it anew the name starts
    // empty and both indices start at 0. Create stays disabled while the name is empty or only
    // whitespace, and the name is trimmed, so "  Work " is passed as "Work". The dialog never
    // hides itself; callers must drop it in onDismiss and onCreate.
    val name = remember { mutableStateOf("") }
    val colour = remember { mutableStateOf(0) }
    val icon = remember { mutableStateOf(0) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onCreate(name.value.trim(), colour.value, icon.value) },
                enabled = name.value.isNotBlank(),
            ) { Text("Create") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text("New folder") },
        text = {
            Column {
                OutlinedTextField(
                    value = name.value,
                    onValueChange = { name.value = it },
                    singleLine = true,
                )
                // ActionIcons is stateless: it shows the current indices and writes the tapped
                // index back into colour or icon.
                ActionIcons(colour.value, icon.value, { colour.value = it }, { icon.value = it })
            }
        },
        containerColor = HermesTheme.panel,
    )
}

/** Bottom sheet with the actions for one folder. */
@Composable
fun StatusBanner(folderName: String, onDismiss: () -> Unit, onRename: () -> Unit, onDelete: () -> Unit) {
    // A new sheet state is remembered each time the sheet enters composition. The sheet does not
    // close itself, so onRename, onDelete and onDismiss must remove it, as InboxScreen does by
    // clearing folderActions.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(),
        containerColor = HermesTheme.panel,
    ) {
        Text(
            folderName,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            color = HermesTheme.ink,
            fontWeight = FontWeight.SemiBold,
        )
        Chip("Rename", selected = false, onClick = onRename)
        Chip("Delete", selected = false, emphasized = true, onClick = onDelete)
    }
}

@Composable
fun Chip(text: String, selected: Boolean, emphasized: Boolean = false, onClick: () -> Unit) {
    // Emphasized takes priority over selected for the text colour. An emphasized, selected chip
    // therefore gets danger text but still the raised container and accent border.
    val textColor = if (emphasized) {
        HermesTheme.danger
    } else if (selected) {
        HermesTheme.accent
    } else {
        HermesTheme.ink
    }
    val container = if (selected) HermesTheme.raised else HermesTheme.panel
    // Unselected chips get a 0 dp border, so the line colour never shows. Example: selected and
    // not emphasized gives accent text, a raised container, a 1 dp accent border and semibold
    // weight.
    val borderWidth = if (selected) 1 else 0
    val borderColor = if (selected) HermesTheme.accent else HermesTheme.line
    Surface(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        shape = RoundedCornerShape(10.dp),
        color = container,
        border = BorderStroke(borderWidth.dp, borderColor),
    ) {
        // The clickable is placed on the Text before its padding, so taps register on the padded
        // text area but not on the Surface's outer 16 dp by 4 dp margin.
        Text(
            text = text,
            modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 12.dp),
            color = textColor,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

@Composable
fun FolderList(
    selected: Long?,
    folders: List<Folder>,
    onSelect: (Long?) -> Unit,
    onAdd: () -> Unit,
    onRotate: (Folder) -> Unit,
) {
    // The row scrolls horizontally, so any number of folders fits in one line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 10.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The first chip stands for the null selection and is active whenever selected is null.
        // Its label comes from a string resource.
        LabelButton(stringResource(2131624236), selected == null, onClick = { onSelect(null) })
        // The dot colour is the folder's colorIndex looked up in FolderStyles.colours. An index
        // out of range falls back to the accent colour through getOrNull, so colorIndex 99 with
        // fewer colours draws an accent dot.
        folders.forEach { folder ->
            LabelButton(
                folder.name,
                selected == folder.id,
                leading = {
                    Box(
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .size(8.dp)
                            .background(
                                FolderStyles.colours.getOrNull(folder.colorIndex) ?: HermesTheme.accent,
                                CircleShape,
                            ),
                    )
                },
                onLongPress = { onRotate(folder) },
                onClick = { onSelect(folder.id) },
            )
        }
        // The trailing box only calls onAdd; the caller decides what creating a folder means.
        Box(
            modifier = Modifier
                .background(HermesTheme.panel, RoundedCornerShape(16.dp))
                .clickable(onClick = onAdd)
                .padding(horizontal = 10.dp, vertical = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                Icons.Default.Add,
                contentDescription = stringResource(2131624228),
                modifier = Modifier.size(18.dp),
                tint = HermesTheme.accent,
            )
        }
    }
}

/** Bottom sheet for moving a conversation to a folder, creating a folder or deleting it. */
@Composable
fun ThreadList(
    folders: List<Folder>,
    currentFolderId: Long?,
    onDismiss: () -> Unit,
    onMove: (Long?) -> Unit,
    onCreateFolder: (String, Int, Int) -> Unit,
    onDelete: () -> Unit,
) {
    // The folder list starts collapsed. Tapping "Move to folder" toggles it open, showing Inbox
    // (reported to onMove as null) and then each folder, with the chip for currentFolderId marked.
    // The sheet never closes itself, so each callback's caller must remove it, as InboxScreen
    // does.
    val sheetState = rememberModalBottomSheetState()
    val expanded = remember { mutableStateOf(false) }
    val showCreateFolder = remember { mutableStateOf(false) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = HermesTheme.panel,
    ) {
        Chip("Move to folder", selected = expanded.value) { expanded.value = !expanded.value }
        if (expanded.value) {
            Chip("Inbox", selected = currentFolderId == null) { onMove(null) }
            folders.forEach { folder ->
                Chip(folder.name, selected = currentFolderId == folder.id) { onMove(folder.id) }
            }
            Chip("New folder", selected = false) { showCreateFolder.value = true }
        }
        Chip("Delete", selected = false, emphasized = true, onClick = onDelete)
    }
    // SearchBar is composed outside the sheet's content as a separate dialog. Its flag belongs to
    // this sheet, so when the caller removes the sheet inside onCreateFolder, the flag and the
    // dialog go with it.
    if (showCreateFolder.value) {
        SearchBar(
            onDismiss = { showCreateFolder.value = false },
            onCreate = { name, colour, icon ->
                onCreateFolder(name, colour, icon)
                showCreateFolder.value = false
            },
        )
    }
}

/** Dialog for renaming a folder. */
@Composable
fun TextTab(folderName: String, onDismiss: () -> Unit, onRename: (String) -> Unit) {
    // The name is seeded from folderName only once, because remember has no key; a different
    // folderName arriving while the dialog is shown does not reset the field. Save is disabled for
    // blank input and passes back the trimmed text.
    val name = remember { mutableStateOf(folderName) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onRename(name.value.trim()) },
                enabled = name.value.isNotBlank(),
            ) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text("Rename folder") },
        text = {
            OutlinedTextField(
                value = name.value,
                onValueChange = { name.value = it },
                singleLine = true,
            )
        },
        containerColor = HermesTheme.panel,
    )
}

/** Colour and icon pickers of the folder dialog. */
@Composable
fun ActionIcons(colour: Int, icon: Int, onColourChange: (Int) -> Unit, onIconChange: (Int) -> Unit) {
    // This composable has no container of its own, so its labels and rows stack inside the
    // caller's layout, here the Column in SearchBar.
    Text("Colour", color = HermesTheme.mut, fontSize = 11.sp, fontWeight = FontWeight.Medium)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The swatch at the current colour index gets a 2 dp ink ring and the others 0 dp. A tap
        // reports that swatch's index, not a colour value.
        itemsIndexed(FolderStyles.colours) { index, swatch ->
            Box(
                modifier = Modifier
                    .size(28.dp)
                    .background(swatch, CircleShape)
                    .border(if (index == colour) 2.dp else 0.dp, HermesTheme.ink, CircleShape)
                    .clickable { onColourChange(index) },
            )
        }
    }
    Text(
        "Icon",
        modifier = Modifier.padding(top = 4.dp),
        color = HermesTheme.mut,
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
    )
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The glyph at the current icon index is tinted accent and the rest muted. A tap reports
        // the index.
        itemsIndexed(FolderStyles.icons) { index, glyph ->
            Icon(
                glyph,
                contentDescription = null,
                modifier = Modifier.size(28.dp).clickable { onIconChange(index) },
                tint = if (index == icon) HermesTheme.accent else HermesTheme.mut,
            )
        }
    }
}

@Composable
fun LabelButton(
    label: String,
    active: Boolean,
    leading: (@Composable () -> Unit)? = null,
    onLongPress: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // An active label gets the accent background and a fixed dark text colour, while an inactive
    // one uses the panel colour and ink. onLongPress may be null, and combinedClickable then sets
    // no long-click action.
    val background = if (active) HermesTheme.accent else HermesTheme.panel
    val textColor = if (active) Color(0xFF001A2A) else HermesTheme.ink
    Row(
        modifier = Modifier
            .background(background, RoundedCornerShape(16.dp))
            .combinedClickable(onLongClick = onLongPress, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Leading content, such as FolderList's colour dot, is drawn before the label only when it
        // is given.
        leading?.invoke()
        Text(
            label,
            color = textColor,
            fontSize = 13.sp,
            fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

/**
 * One row of the inbox. Group threads show a group glyph instead of an avatar;
 * a selected row gets a check badge.
 */
@Composable
fun ThreadRow(
    thread: ThreadSummary,
    profile: Profile?,
    contact: ContactEntity?,
    unread: Int,
    selected: Boolean,
    showVerified: Boolean,
    onClick: () -> Unit,
    onLongPress: () -> Unit,
) {
    val context = LocalContext.current
    val threadId = thread.peerPubkeyHex
    // Local alias the user gave to this peer, if any.
    val aliasName = if (!threadIdIsGroup(threadId)) {
        remember(threadId) {
            val alias = context.getSharedPreferences("hermes.contact-alias", Context.MODE_PRIVATE)
                .getString(threadId.lowercase(), null)
            if (alias != null && alias.isNotBlank()) alias else null
        }
    } else {
        null
    }
    // A row counts as a group if either the summary flag or the id check says so.
    val isGroup = thread.isGroup || threadIdIsGroup(threadId)
    // A group title falls back from groupName to displayName and then to a formatted string
    // resource. For example, a group with neither name and five participants formats that resource
    // with 5.
    val title = if (isGroup) {
        thread.groupName ?: thread.displayName ?: stringResource(2131624148, thread.participants.size)
    } else {
        // For one-to-one rows the contact's display name is preferred over the thread's own.
        // resolveDisplayName receives all candidate names plus the alias and picks the title.
        resolveDisplayName(
            thread.peerPubkeyHex,
            profile?.username,
            contact?.displayName ?: thread.displayName,
            contact?.phoneE164,
            profile?.displayName,
            aliasName,
        )
    }
    // A preview that starts with "data:image/" is replaced by a fixed resource string, so the raw
    // data URI text never appears in the row.
    val preview = if (thread.lastPreview.startsWith("data:image/")) {
        stringResource(2131624150)
    } else {
        thread.lastPreview
    }
    // A selected row is tinted with the accent colour at 12 percent opacity instead of the panel
    // colour.
    val background = if (selected) HermesTheme.accent.copy(alpha = 0.12f) else HermesTheme.panel
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(background)
            .combinedClickable(onLongClick = onLongPress, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar slot holds either the group glyph or an Avatar built from the title and
        // profile picture. The check badge is overlaid at its bottom-end corner only while the row
        // is selected.
        Box {
            if (isGroup) {
                Box(
                    modifier = Modifier.size(44.dp).background(HermesTheme.raised, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Default.Face, contentDescription = null, tint = HermesTheme.accent)
                }
            } else {
                Avatar(title, profile?.picture, 44.dp)
            }
            if (selected) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .size(18.dp)
                        .background(HermesTheme.accent, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Default.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = Color(0xFF001A2A),
                    )
                }
            }
        }
        Spacer(Modifier.size(12.dp))
        // The text column takes all remaining width, which keeps the unread badge at the row's
        // end.
        Column(modifier = Modifier.weight(1f)) {
            // The title is semibold whenever unread is above 0 and is cut to one line.
            Text(
                text = title,
                color = HermesTheme.ink,
                fontSize = 15.sp,
                fontWeight = if (unread > 0) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1,
            )
            if (preview.isNotEmpty()) {
                Spacer(Modifier.size(2.dp))
                // Call previews start with a phone glyph and are coloured by call outcome.
                val previewColor = when {
                    !preview.startsWith("\uD83D\uDCDE") -> if (unread > 0) HermesTheme.ink else HermesTheme.mut
                    preview.contains("Missed") -> HermesTheme.danger
                    preview.contains("failed") -> HermesTheme.danger
                    preview.contains("cancelled") -> HermesTheme.warning
                    preview.contains("no-answer") -> HermesTheme.warning
                    preview.contains("dialing") -> HermesTheme.info
                    preview.contains(" \u00b7 ") -> HermesTheme.positive
                    else -> HermesTheme.info
                }
                Text(
                    text = preview,
                    color = previewColor,
                    fontSize = 13.sp,
                    maxLines = 1,
                )
            }
        }
        // The badge appears only for a count above 0, so zero or a negative count shows nothing.
        if (unread > 0) {
            Spacer(Modifier.size(8.dp))
            UnreadBadge(unread)
        }
    }
}

@Composable
fun UnreadBadge(count: Int) {
    // Counts above 99 are capped: 99 shows "99" and 100 shows "99+".
    val label = if (count > 99) "99+" else count.toString()
    Box(
        modifier = Modifier
            .background(HermesTheme.accent, CircleShape)
            .padding(horizontal = 8.dp, vertical = 2.dp),
    ) {
        Text(label, color = Color(0xFF001A2A), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
    }
}

fun setSelected(flag: MutableState<Boolean>, value: Boolean) { flag.value = value }
