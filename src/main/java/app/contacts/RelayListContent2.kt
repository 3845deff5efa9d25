/*
 * A composable that draws one of five screen pieces, chosen by kind, from three untyped slots cast
 * to different types in each branch. Kind 0 is a formatted caption, kind 1 is an account list
 * where only the current entry is clickable, and kind 2 is a text button. Kind 3 is a contact list
 * with selection checks, and any other kind is the top app bar. List branches read State values
 * during composition, so they recompose when those states change. Click handlers are wrapped in
 * remember so the same action object survives recomposition.
 */
package app.contacts

import Z4.ContactEntry
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import c5.AccountEntry
import icons.checkIcon
import app.actions.ActionContent
import app.navigation.EntryAction
import app.theme.accentColor
import app.theme.barColor
import app.theme.mutedColor
import app.theme.textColor
import st.silentmode.hermes.nostr.npubEncode

/**
 * The meaning of each slot depends on kind. If a slot holds the wrong type for its branch, the
 * cast throws ClassCastException at composition.
 */
class RelayListContent2(
    val payload: Any?,
    val payloadState: Any?,
    val itemsState: Any?,
    val kind: Int
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 passes all three slots as String format arguments to one resource.
                Text(
                    text = stringResource(
                        2131624102,
                        payload as String,
                        payloadState as String,
                        itemsState as String
                    ),
                    color = mutedColor(),
                    fontSize = 13.sp
                )
            }
            1 -> {
                Text(
                    text = stringResource(2131624185),
                    color = mutedColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Here payloadState is the account list state and payload is the current account
                // id.
                val entries = payloadState as State<List<AccountEntry>>
                // An empty list shows a single placeholder line instead of rows.
                if (entries.value.isEmpty()) {
                    Text(text = stringResource(2131624184), color = mutedColor(), fontSize = 13.sp)
                } else {
                    for (entry in entries.value) {
                        val current = payload as String
                        // An entry is active when its id equals the current id string.
                        val active = entry.id == current
                        // Only the current entry gets a click action
                        val onClick: (() -> Unit)? = if (entry.id == current) {
                            // Keying remember on entry keeps one EntryAction per entry across
                            // recompositions. itemsState is handed to it as a MutableState.
                            remember(entry) { EntryAction(5, entry, itemsState as MutableState<Any?>) }
                        } else {
                            null
                        }
                        // Rows that are not current get a null click handler.
                        AccountRow(entry.label, active, entry.detail, onClick)
                    }
                }
            }
            2 -> {
                // Kind 2 reads a Context and a completion callback from the first two slots.
                val context = payload as Context
                val onDone = payloadState as () -> Unit
                // remember is keyed on both values, so a new context or callback builds a new
                // ContextAction.
                val onClick = remember(context, onDone) {
                    ContextAction(context, onDone, itemsState as MutableState<Any?>, 1)
                }
                TextButton(onClick = onClick, content = ButtonSingletons.label)
            }
            3 -> {
                Text(
                    text = stringResource(2131624609),
                    color = textColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(text = stringResource(2131624607), color = mutedColor(), fontSize = 11.sp)
                // While this flag is true, a single message replaces the contact list.
                if ((payloadState as State<Boolean>).value) {
                    Text(text = stringResource(2131624608), color = mutedColor(), fontSize = 12.sp)
                } else {
                    for (contact in (itemsState as State<List<ContactEntry>>).value) {
                        // The npub is recomputed for each contact on every composition.
                        val npub = npubEncode(contact.pubkey)
                        val onSelect = payload as (String) -> Unit
                        // remember is keyed on the callback and the npub, so each contact keeps
                        // its own action.
                        val onClick = remember(onSelect, npub) { NpubAction(5, npub, onSelect) }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = onClick)
                                .padding(vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the text column the spare width, which pushes the
                            // check icon to the row's end.
                            Column(modifier = Modifier.weight(1f)) {
                                // Falls back to a shortened npub when there is no usable name
                                val name = contact.displayName?.takeIf { !it.isBlank() }
                                    ?: "${npub.take(16)}\u2026${npub.takeLast(6)}"
                                Text(
                                    text = name,
                                    color = textColor(),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                                // This line always shows the shortened form: the first 16
                                // characters, an ellipsis and the last 6, which is 23 characters
                                // for any npub longer than 22.
                                Text(
                                    text = "${npub.take(16)}\u2026${npub.takeLast(6)}",
                                    color = mutedColor(),
                                    fontSize = 11.sp,
                                    fontFamily = FontFamily.Monospace
                                )
                            }
                            // The check icon appears only for contacts whose selected flag is set.
                            if (contact.selected) {
                                Icon(
                                    checkIcon(),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = accentColor()
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                // A null payload builds a back control from the payloadState callback; otherwise
                // the shared navigation content is used.
                val navigation: @Composable () -> Unit =
                    if (payload == null) {
                        { CallbackContent(payloadState as () -> Unit, 24)() }
                    } else {
                        ToolbarSingletons.navigation
                    }
                TopAppBar(
                    title = ToolbarSingletons.title,
                    navigationIcon = navigation,
                    actions = { ActionContent(itemsState as () -> Unit, 6)() },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = barColor())
                )
            }
        }
    }
}
