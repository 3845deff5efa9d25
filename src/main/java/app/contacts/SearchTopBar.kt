/*
 * Switches the top bar between two modes on selecting: a selection bar whose title and clear
 * button work on the selected list, and a normal bar with a title, a back button and a scan
 * action.
 */
package app.contacts

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.theme.hermesBackground

/**
 * Top bar that shows the selection controls while selecting, otherwise the title,
 * a back button and a scan action.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SearchTopBar(
    selecting: Boolean,
    onScanResult: (String) -> Unit,
    selected: SnapshotStateList<String>,
    onBack: () -> Unit,
) {
    if (selecting) {
        // Both bars use the same background colour, so switching modes changes only the content.
        TopAppBar(
            title = { SelectionTitle(selected) },
            navigationIcon = { ClearSelectionButton(selected) },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = hermesBackground),
        )
    } else {
        // The scan launcher is remembered only in the non-selecting branch, and each scan result
        // is passed to onScanResult.
        val launchScanner = rememberScanLauncher(onScanResult)
        TopAppBar(
            title = { SearchTitle() },
            navigationIcon = { BackButton(onBack) },
            actions = { ScanButton(launchScanner) },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = hermesBackground),
        )
    }
}
