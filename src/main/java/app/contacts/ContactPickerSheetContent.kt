/*
 * Renders a folder picker body and a settings screen body. While collapsed, the picker shows two
 * chips: one expands it and one calls onRemove. Once expanded, it shows a title, a no-folder chip,
 * one chip per folder and a creation chip. Expansion and creation are driven by caller-owned
 * MutableState flags. The settings body stacks an intro card, four option groups bound to their
 * own flags, an actions card and a footer in one scrolling column.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hermes.messaging.Folder
import app.settings.SettingsGroup
import app.theme.sectionTitleColor

@Composable
fun ColumnScope.ContactPickerSheetContent(
    selectedFolderId: Long?,
    onSelect: (Long?) -> Unit,
    folders: List<Folder>,
    onRemove: () -> Unit,
    expanded: MutableState<Boolean>,
    showCreate: MutableState<Boolean>
) {
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        // The expanded flag picks the layout; this composable sets it to true but never back to
        // false.
        if (expanded.value) {
            Text(
                text = stringResource(2131624238),
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
                color = sectionTitleColor(),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Entry without a folder
            Chip(
                label = stringResource(2131624236),
                selected = selectedFolderId == null,
                onClick = remember(onSelect) { { onSelect(null) } }
            )
            for (folder in folders) {
                Chip(
                    label = folder.name,
                    selected = selectedFolderId != null && selectedFolderId == folder.id,
                    onClick = remember(onSelect, folder) { { onSelect(folder.id) } }
                )
            }
            // Never shown selected; it only raises showCreate for the caller to act on.
            Chip(
                label = stringResource(2131624240),
                selected = false,
                onClick = remember { { showCreate.value = true } }
            )
        } else {
            Chip(
                label = stringResource(2131624073),
                selected = false,
                onClick = remember { { expanded.value = true } }
            )
            // Shown with a trailing icon; onRemove is passed straight through and runs on tap.
            Chip(
                label = stringResource(2131624084),
                selected = false,
                trailingIcon = true,
                onClick = onRemove
            )
        }
    }
}

@Composable
fun SettingsScreenContent(
    inner: PaddingValues,
    context: Context,
    firstGroupState: MutableState<Boolean>,
    secondGroupState: MutableState<Boolean>,
    thirdGroupState: MutableState<Boolean>,
    fourthGroupState: MutableState<Boolean>,
    actionState: MutableState<Boolean>
) {
    // Inner padding sits before verticalScroll so it stays fixed, while the 16 by 10 dp padding
    // after it moves with the scrolled content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(inner)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        SettingsCard { SettingsIntro() }
        // The first argument, 0 to 3, tells SettingsGroupOptions which group to render, and each
        // group gets its own flag.
        SettingsGroup(stringResource(2131624543), stringResource(2131624544)) {
            SettingsGroupOptions(0, context, firstGroupState)
        }
        SettingsGroup(stringResource(2131624539), stringResource(2131624540)) {
            SettingsGroupOptions(1, context, secondGroupState)
        }
        SettingsGroup(stringResource(2131624551), stringResource(2131624552)) {
            SettingsGroupOptions(2, context, thirdGroupState)
        }
        SettingsGroup(stringResource(2131624555), stringResource(2131624556)) {
            SettingsGroupOptions(3, context, fourthGroupState)
        }
        SettingsCard { SettingsActions(actionState) }
        SettingsCard { SettingsFooter() }
    }
}
