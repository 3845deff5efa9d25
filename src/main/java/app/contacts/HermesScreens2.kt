/*
 * Shared Compose building blocks for the contacts screens, all styled with HermesTheme colors. One
 * wraps content in a bordered panel, one builds a scaffold whose top bar holds only a back button
 * and whose body shows the current session, and one stacks a small title over a subtitle. The
 * relay card observes a connection's state flow and turns each state into a colored dot and a
 * label. It then shows that label with the relay URL and its subscription count.
 */
package app.contacts

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.RelayConnection
import app.theme.HermesTheme

/**
 * The panel fills the width with 12dp rounded corners and a 1dp border, and adds no inner padding,
 * so callers pad their own content.
 */
@Composable
internal fun ScreenContainer(content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = HermesTheme.panel,
        border = BorderStroke(1.dp, HermesTheme.line),
    ) { content() }
}

/**
 * Scaffold with a back action in the top bar; the body shows the
 * current session.
 */
@Composable
internal fun TopBarWithBack(onBack: () -> Unit) {
    val context = LocalContext.current
    // The session is read once here and passed to the body with the scaffold's inner padding; the
    // body has to apply that padding to stay clear of the top bar.
    val current = HermesSession.current
    Scaffold(
        topBar = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        containerColor = HermesTheme.background,
        content = { padding -> SessionOverview(current, padding) },
    )
}

/**
 * The muted 11sp title sits above a medium-weight 12sp subtitle, both left-aligned, with 6dp of
 * vertical padding around the pair.
 */
@Composable
internal fun TitleAndSubtitle(title: String, subtitle: String) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
    ) {
        Text(title, color = HermesTheme.mut, fontSize = 11.sp)
        Text(subtitle, color = HermesTheme.ink, fontSize = 12.sp, fontWeight = FontWeight.Medium)
    }
}

@Composable
internal fun RelayStatusCard(conn: st.silentmode.hermes.nostr.RelayConnection) {
    // collectAsState subscribes to the connection's state flow, so each state change recomposes
    // the card with a new dot color and label.
    val state by conn.state.collectAsState()
    val subs = conn.subscriptionIds.size
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The when has no else branch, so every State value must be matched here; Connecting and
        // Reconnecting share the sky color, and Closed is labeled offline.
        val (dotColor, statusLabel) = when (state) {
            st.silentmode.hermes.nostr.RelayConnection.State.Idle          -> HermesTheme.mut to stringResource(R.string.relay_state_idle)
            st.silentmode.hermes.nostr.RelayConnection.State.Connecting    -> HermesTheme.sky to stringResource(R.string.relay_state_connecting)
            st.silentmode.hermes.nostr.RelayConnection.State.Connected     -> HermesTheme.ok to stringResource(R.string.relay_state_connected)
            st.silentmode.hermes.nostr.RelayConnection.State.Reconnecting  -> HermesTheme.sky to stringResource(R.string.relay_state_reconnecting)
            st.silentmode.hermes.nostr.RelayConnection.State.Closed        -> HermesTheme.err to stringResource(R.string.relay_state_offline)
        }
        Box(
            modifier = Modifier
                .size(10.dp)
                .background(dotColor, CircleShape),
        )
        Spacer(Modifier.size(10.dp))
        // Weight 1 gives the text column all the row width left after the 10dp dot and the 10dp
        // spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(conn.url, color = HermesTheme.ink, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            // The count picks the string: 1 uses relay_subs_one, while 0 or 3 use relay_subs_many;
            // both get the status label and the count as arguments.
            val subsLabel = if (subs == 1) stringResource(R.string.relay_subs_one, statusLabel, subs)
                            else           stringResource(R.string.relay_subs_many, statusLabel, subs)
            Text(subsLabel, color = HermesTheme.mut, fontSize = 11.sp)
        }
    }
}
