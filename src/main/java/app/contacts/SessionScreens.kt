/*
 * Renders a folder management screen in Compose. SessionScreen reads folders and thread summaries
 * from the AliasRepository it gets for the current HermesSession, then counts threads per folder
 * id. It lays out a fixed unsorted row, one FolderRow per folder and a trailing NewFolderRow.
 * Three pieces of local state (creating, editing, deleting) decide which dialog appears.
 * FolderDialog collects a name plus color and icon indices, and its confirm callback launches the
 * matching repository call on the screen's coroutine scope. Without a session the repository is
 * null, both lists stay empty, and confirmed actions do nothing.
 */
package app.contacts

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Folder
import app.hermes.messaging.InboxHolder
import app.hermes.messaging.ThreadSummary
import app.theme.accentColor
import app.theme.backgroundColor
import app.theme.inkColor
import app.theme.lineColor
import app.theme.mutedColor
import app.theme.surfaceColor
import app.ui.AddIcon
import app.ui.FolderAvatar
import app.ui.InboxIcon
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession

/**
 * The whole row is the tap target, padding included, because clickable is applied before padding
 * in the modifier chain.
 */
@Composable
fun NewFolderRow(onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .border(BorderStroke(1.dp, lineColor), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(36.dp).background(accentColor.copy(alpha = 0.18f), CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(AddIcon, contentDescription = null, modifier = Modifier.size(20.dp), tint = accentColor)
        }
        Spacer(Modifier.width(14.dp))
        // The accent color and bold weight match the add badge beside it; the label text comes
        // from a string resource.
        Text(stringResource(2131624228), color = accentColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * The initial name, color and icon seed local state only on first composition, because remember
 * has no keys, so changing those parameters while the dialog is open does not reset the fields.
 */
@Composable
fun FolderDialog(
    titleRes: Int,
    confirmRes: Int,
    initialName: String,
    initialColor: Int,
    initialIcon: Int,
    onDismiss: () -> Unit,
    onConfirm: (String, Int, Int) -> Unit,
) {
    var name by remember { mutableStateOf(initialName) }
    // Negative indices fall back to the first color / icon.
    var color by remember { mutableStateOf(if (initialColor < 0) 0 else initialColor) }
    var icon by remember { mutableStateOf(if (initialIcon < 0) 0 else initialIcon) }

    // Confirm hands over the name trimmed of surrounding whitespace, so "  Work " arrives as
    // "Work" and a blank entry arrives as an empty string; color and icon are passed as they
    // currently stand.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onConfirm(name.trim(), color, icon) }) {
                Text(stringResource(confirmRes))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { Text(stringResource(titleRes)) },
        text = {
            Column {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(12.dp))
                // The preview avatar redraws from the current color and icon state at the same
                // 36dp size used in FolderRow.
                FolderAvatar(color, icon, 36.dp, null)
            }
        },
        containerColor = surfaceColor,
    )
}

/**
 * The unsorted variant swaps the folder avatar for the inbox badge and picks a different string
 * resource for the count line, with count as the format argument in both cases.
 */
@Composable
fun FolderRow(
    name: String,
    count: Int,
    colorIndex: Int,
    iconIndex: Int,
    unsorted: Boolean,
    onEdit: (() -> Unit)?,
    onDelete: (() -> Unit)?,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .background(surfaceColor, RoundedCornerShape(12.dp))
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (unsorted) {
            Box(
                modifier = Modifier.size(36.dp).background(accentColor.copy(alpha = 0.18f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(InboxIcon, contentDescription = null, modifier = Modifier.size(20.dp), tint = accentColor)
            }
        } else {
            FolderAvatar(colorIndex, iconIndex, 36.dp, null)
        }
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the text column all remaining width, which pushes the optional edit and
        // delete buttons to the right edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(name, color = inkColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(
                stringResource(if (unsorted) 2131624237 else 2131624243, count),
                color = mutedColor,
                fontSize = 12.sp,
            )
        }
        // A null callback hides its button; the unsorted row passes null for both, so it cannot be
        // edited or deleted.
        if (onEdit != null) {
            IconButton(onClick = onEdit) {
                Icon(Icons.Filled.Edit, contentDescription = null)
            }
        }
        if (onDelete != null) {
            IconButton(onClick = onDelete) {
                Icon(Icons.Filled.Delete, contentDescription = null)
            }
        }
    }
}

@Composable
fun SessionScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val session = HermesSession.current                 // null -> not logged in
    // Keyed on session, so the repository lookup reruns only when the session object changes; a
    // null session yields no repository.
    val repo: AliasRepository? =
        remember(session) { session?.let { InboxHolder.getOrCreate(context, it) } }
    val scope = rememberCoroutineScope()

    // collectAsState starts from an empty list, and a null repo also yields one, so the screen
    // renders empty until the first emission arrives.
    val folders: List<Folder> = repo?.folders?.collectAsState(emptyList())?.value ?: emptyList()
    val threads: List<ThreadSummary> = repo?.threads?.collectAsState(emptyList())?.value ?: emptyList()

    // Threads without a folder are counted as unsorted; the rest are counted per folder id.
    val unsortedCount = remember(threads) { threads.count { it.folderId == null } }
    // The filter runs before groupingBy, so the !! never sees null. For example, folderIds 5, 5,
    // 7, null give perFolder {5=2, 7=1} and unsortedCount 1. Both values are recomputed only when
    // the threads list instance changes.
    val perFolder = remember(threads) {
        threads.filter { it.folderId != null }.groupingBy { it.folderId!! }.eachCount()
    }

    // Each dialog is driven by its own state, which only that dialog's dismiss or confirm clears.
    var creatingFolder by remember { mutableStateOf(false) }
    var editingFolder by remember { mutableStateOf<Folder?>(null) }
    var deletingFolder by remember { mutableStateOf<Folder?>(null) }

    Scaffold(
        topBar = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = inkColor)
                }
                Spacer(Modifier.weight(1f))
                IconButton(onClick = { creatingFolder = true }) {
                    Icon(Icons.Filled.Add, contentDescription = null, tint = accentColor)
                }
            }
        },
        containerColor = backgroundColor,
    ) { pad ->
        LazyColumn(
            modifier = Modifier.padding(pad).fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            item {
                // The unsorted row passes 0 for color and icon, which FolderRow ignores because
                // unsorted is true.
                FolderRow("Unsorted", unsortedCount, 0, 0, true, null, null)
            }
            items(folders) { folder ->
                FolderRow(
                    folder.name,
                    perFolder[folder.id] ?: 0,
                    folder.colorIndex,
                    folder.iconIndex,
                    false,
                    { editingFolder = folder },
                    { deletingFolder = folder },
                )
            }
            item {
                NewFolderRow { creatingFolder = true }
            }
        }
    }

    // The flag is cleared before the launch, so the dialog closes at once while creation runs
    // asynchronously; with a null repo the launched block does nothing.
    if (creatingFolder) {
        FolderDialog(
            2131624231, 2131624230, "", 0, 0,
            onDismiss = { creatingFolder = false },
            onConfirm = { name, color, icon ->
                creatingFolder = false
                scope.launch { repo?.createFolder(name, color, icon) }
            },
        )
    }

    // Copying to a local val lets the delegated var smart-cast to non-null. It also lets the
    // confirm lambda keep this folder's id after editingFolder is reset.
    val editing = editingFolder
    if (editing != null) {
        FolderDialog(
            2131624235, 2131624241, editing.name, editing.colorIndex, editing.iconIndex,
            onDismiss = { editingFolder = null },
            onConfirm = { name, color, icon ->
                editingFolder = null
                scope.launch { repo?.updateFolder(editing.id, name, color, icon) }
            },
        )
    }

    // As with editing, the captured local keeps deleting.id usable in the launched call after
    // deletingFolder is cleared.
    val deleting = deletingFolder
    if (deleting != null) {
        AlertDialog(
            onDismissRequest = { deletingFolder = null },
            confirmButton = {
                TextButton(onClick = {
                    deletingFolder = null
                    scope.launch { repo?.deleteFolder(deleting.id) }
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { deletingFolder = null }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(deleting.name) },
            text = { Text("Delete this folder?") },
            containerColor = surfaceColor,
        )
    }
}
