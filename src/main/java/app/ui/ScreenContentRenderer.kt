/*
 * Renders several unrelated composable fragments from one class, chosen by an integer tag plus two
 * untyped slots whose meaning depends on that tag. Render casts first and second to whatever its
 * branch expects. A mismatched pairing therefore fails with ClassCastException during composition,
 * not at construction. Only the secondary constructor ties the slot types down, for the account
 * line. Callers build an instance and call Render from composition, and nothing is held beyond the
 * three constructor values.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.account.AccountState
import app.inbox.ThreadSummary
import app.theme.backgroundColor
import app.theme.dividerColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import st.silentmode.hermes.identity.HermesSession

/** One of several small composable bodies, picked by [kind]:
 *  0 = avatar, 1 = dialog text button, 2 = top bar with actions,
 *  3 = account value line, 4 = thread participants list,
 *  anything else = top bar with a navigation icon. */
internal class ScreenContentRenderer(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) {
    /**
     * The parameter order is swapped in storage. The caller passes state then subtitle, but
     * subtitle goes into first and state into second, matching the casts in branch 3.
     */
    constructor(state: AccountState, subtitle: String?) : this(3, subtitle, state)

    /**
     * The opt-in is required because Material3's TopAppBar is experimental, and it is used in
     * branch 2 and in the else branch.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Render() {
        when (kind) {
            0 -> Avatar(first as String, second as String?, 44.dp)
            1 -> {
                // The lambda is remembered with no keys. It is built on the first composition at
                // this call site and reused afterwards, keeping the first and second it captured
                // then.
                val onClick = remember {
                    { dismissDialog(first as MutableState<*>, second as MutableState<*>) }
                }
                TextButton(onClick = onClick) { DialogButtonLabel() }
            }
            2 -> {
                val context = first as Context
                // Because of type erasure, this cast checks only that second is a zero-argument
                // function, not its return type.
                val onAction = second as () -> Unit
                TopAppBar(
                    title = { AppBarTitle() },
                    actions = { TopBarActions(context, onAction) },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = backgroundColor(),
                        titleContentColor = primaryTextColor(),
                        actionIconContentColor = secondaryTextColor(),
                    ),
                )
            }
            3 -> {
                val subtitle = first as String?
                val state = second as AccountState
                val valueText = displayLabel(state.value)
                // Blank counts as missing. With subtitle "Work" the label becomes "Work  ·  "
                // followed by the value text, while null or "  " leaves the value text alone.
                val label = if (subtitle == null || subtitle.isBlank()) valueText
                    else "$subtitle  ·  $valueText"
                Text(
                    label,
                    color = secondaryTextColor(),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }
            4 -> {
                val thread = first as ThreadSummary
                // The session may be null, in which case myHex is null too.
                val npubSession = second as HermesSession?
                Text(
                    stringResource(R.string.thread_participants_header, thread.participants.size),
                    color = secondaryTextColor(),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                val myHex = npubSession?.pubkeyHex
                // A divider goes before every row but the first, so three participants get two
                // dividers, only between rows.
                thread.participants.forEachIndexed { idx, pubkeyHex ->
                    if (idx > 0) HorizontalDivider(thickness = 1.dp, color = dividerColor())
                    // The comparison ignores case, so upper- and lower-case hex of the same key
                    // both match. A null myHex makes equals return false, so no row is marked as
                    // you.
                    val isYou = pubkeyHex.equals(myHex, ignoreCase = true)
                    // For a 64-character hex key the label is the first 10 characters, an ellipsis
                    // and the last 6, 17 characters in all. A key shorter than 10 is shown whole
                    // on both sides of the ellipsis.
                    val label = if (isYou) stringResource(R.string.thread_participant_you)
                        else "${pubkeyHex.take(10)}…${pubkeyHex.takeLast(6)}"
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The avatar gets the same label string that the row displays, with null
                        // as its second argument and a 32dp size.
                        Avatar(label, null, 32.dp)
                        Spacer(Modifier.width(10.dp))
                        Text(
                            label,
                            color = primaryTextColor(),
                            fontSize = 14.sp,
                            fontFamily = FontFamily.Monospace,
                        )
                    }
                }
            }
            else -> {
                // first may be null or a one-argument function; any other non-null value fails
                // this cast. A null callback selects the back button in the navigation slot below.
                val onSelect = first as ((Any?) -> Unit)?
                val onBack = second as () -> Unit
                TopAppBar(
                    title = { DetailAppBarTitle() },
                    // Without a selection callback the navigation slot goes back.
                    navigationIcon = if (onSelect == null) {
                        { BackButton(onBack) }
                    } else {
                        { AppBarLogo() }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = backgroundColor()),
                )
            }
        }
    }
}
