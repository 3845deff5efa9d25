/*
 * Shows one relay as a row: a 10 dp coloured dot, the URL in monospace, and a localized state
 * label beneath it. The dot colour and the label both come from the connection state, each chosen
 * by its own when over all five states.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.accentColor
import app.theme.successColor
import app.theme.textMuted
import app.theme.textPrimary
import st.silentmode.hermes.nostr.RelayConnection

@Composable
fun RelayStatusRow(state: RelayConnection.State, url: String) {
    // CONNECTING and RECONNECTING share the accent colour, and DISCONNECTED and CLOSED share the
    // muted colour, so only the label tells those pairs apart.
    val color = when (state) {
        RelayConnection.State.CONNECTED -> successColor()
        RelayConnection.State.CONNECTING, RelayConnection.State.RECONNECTING -> accentColor()
        RelayConnection.State.DISCONNECTED -> textMuted()
        RelayConnection.State.CLOSED -> textMuted()
    }
    Row(
        Modifier.padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Statuspunkt
        Spacer(
            modifier = Modifier
                .size(10.dp)
                .background(color, shape = CircleShape),
        )
        // weight(1f) gives the text column the row width left after the dot and the 10 dp spacing.
        Column(Modifier.weight(1f)) {
            Text(url, color = textPrimary(), fontSize = 13.sp, fontFamily = FontFamily.Monospace)
            // As an expression, this when must cover every state, so a new RelayConnection.State
            // value will not compile until it gets a label here and a colour above.
            val label = when (state) {
                RelayConnection.State.CONNECTED -> stringResource(2131427455)
                RelayConnection.State.CONNECTING -> stringResource(2131427456)
                RelayConnection.State.RECONNECTING -> stringResource(2131427458)
                RelayConnection.State.DISCONNECTED -> stringResource(2131427457)
                RelayConnection.State.CLOSED -> stringResource(2131427454)
            }
            Text(label, fontSize = 11.sp, color = textMuted())
        }
    }
}
