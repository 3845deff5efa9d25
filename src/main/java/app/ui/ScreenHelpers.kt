/*
 * Holds two small composables. TopBar draws a scaffold whose app bar has only a back button and
 * whose body shows the current session's npub. RelayStatusText shows a single line of text inside
 * a full-width surface with 8dp rounded corners.
 */
package app.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.HermesTheme
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.RelayConnection

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(onBack: () -> Unit) {
    val context = LocalContext.current
    val session = HermesSession.current

    // The scaffold passes its bar padding as inner, and applying it keeps the npub text below the
    // top bar. With no session the text falls back to an empty string.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = { IconButton(onClick = onBack) { Text("<") } }
            )
        },
        containerColor = HermesTheme.surface,
        content = { inner -> Text(session?.npub ?: "", Modifier.padding(inner)) }
    )
}

@Composable
fun RelayStatusText(text: String?, relayState: RelayConnection.State?) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(8.dp),
        color = HermesTheme.surface
    ) {
        // A null text is drawn as empty instead of failing.
        Text(text.orEmpty())
    }
}
