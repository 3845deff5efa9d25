/*
 * Lays out the relay list body as one column: a pill-shaped bar holding RelayFilterBar, a
 * scrolling list filled by relayRows, and a bottom bar shown only while enabled. The bottom bar
 * shows how many entries there are and passes them to onRename. Every state holder is handed
 * unchanged to relayRows, so the list and the bottom bar read the same entries. The expanded state
 * is also shared with the filter bar.
 */
package app.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.HermesTheme

/** Scaffold content of the relay list: a rounded top surface, the relay list and, while
 *  [enabled], a bar with the selection count and a confirm button. */
class RelayListContent(
    val enabled: Boolean,
    val onAddRelay: () -> Unit,
    val onDismiss: () -> Unit,
    val relays: List<String>,
    val relayNames: Map<String, String>,
    val onRemove: (String) -> Unit,
    val expanded: MutableState<Boolean>,
    val entries: SnapshotStateList<String>,
    val query: MutableState<String>,
    val input: MutableState<String>,
    val draft: MutableState<String>,
    val focused: MutableState<Boolean>,
    val busy: MutableState<Boolean>,
    val onRename: (List<String>) -> Unit,
) {
    @Composable
    operator fun invoke(inner: PaddingValues) {
        // The inner padding keeps content clear of the Scaffold's top bar. imePadding then lifts
        // the bottom bar above the soft keyboard when it opens.
        Column(Modifier.fillMaxSize().padding(inner).imePadding()) {
            Surface(
                Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
                shape = CircleShape,
                color = HermesTheme.current.card,
            ) {
                // The filter bar gets the same expanded state that relayRows receives below, so a
                // change made in one shows up in the other.
                RelayFilterBar(expanded)
            }
            // weight(1f) gives the list all the height left after the filter bar and the optional
            // bottom bar. This keeps the bottom bar pinned instead of letting it scroll away with
            // the rows.
            LazyColumn(
                Modifier.weight(1f).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(0.dp),
            ) {
                // Entries is the same snapshot list the bottom bar counts, so rows added or
                // removed inside relayRows update the count on the next recomposition.
                relayRows(enabled, relays, onAddRelay, onDismiss, relayNames, entries, onRemove, expanded, query, input, draft, focused, busy)
            }
            if (enabled) {
                Row(
                    Modifier.fillMaxWidth().background(HermesTheme.current.card).padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        // The entry count is passed as the format argument, so with three entries
                        // the string is formatted with 3.
                        Text(stringResource(2131624429, entries.size), color = HermesTheme.current.ink, fontSize = 14.sp)
                        // The hint depends on the count: zero or one entry picks the first string,
                        // and two or more pick the second.
                        Text(
                            stringResource(if (entries.size < 2) 2131624411 else 2131624409),
                            color = HermesTheme.current.mut,
                            fontSize = 11.sp,
                        )
                    }
                    // The button stays disabled while entries is empty. On click, toList hands
                    // onRename a separate list, so later edits to the state list don't change what
                    // it received.
                    Button(
                        onClick = { onRename(entries.toList()) },
                        enabled = entries.size >= 1,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = HermesTheme.current.accent,
                            contentColor = Color(0xFF001A2A),
                            disabledContainerColor = HermesTheme.current.accent.copy(alpha = 0.3f),
                            disabledContentColor = Color(0xFF001A2A).copy(alpha = 0.5f),
                        ),
                    ) {
                        Text(stringResource(android.R.string.ok))
                    }
                }
            }
        }
    }
}
