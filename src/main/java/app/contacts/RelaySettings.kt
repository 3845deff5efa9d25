package app.contacts

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.HermesTheme
import hermes.core.RelayListResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import st.silentmode.hermes.identity.HermesSession

/** Settings card: a rounded surface with a thin border around [content]. */
@Composable
fun Card(content: @Composable () -> Unit) {
    Surface(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = HermesTheme.panel,
        border = BorderStroke(1.dp, HermesTheme.line),
    ) {
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            content()
        }
    }
}

/** Relay settings screen; the relay list starts from the stored relays or the session defaults. */
@Composable
fun RelayScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // remember keeps the resolved list across recompositions, so resolve runs only when this
    // screen first enters composition.
    var relays = remember {
        mutableStateOf<List<String>>(
            RelayListResolver.resolve(
                context,
                HermesSession.DEFAULT_RELAYS,
            ),
        )
    }
    var input = remember { mutableStateOf("") }
    var draft = remember { mutableStateOf<String?>(null) }
    // stringResource only works inside a composable, so the texts are resolved here and passed
    // down as plain strings.
    val resolvedDesc = stringResource(2131624658)
    val addInputDesc = stringResource(2131624659)
    val pastePlaceholder = stringResource(2131624657)
    var bg = HermesTheme.background
    Scaffold(topBar = { SettingsTopBar(onBack) }, containerColor = bg) { innerPadding ->
        RelaySettingsContent(innerPadding, context, resolvedDesc, addInputDesc, pastePlaceholder, relays, input, draft)
    }
}

/** Persists the trimmed, non-blank relays under hermes.settings (the key is removed when none
 *  remain), updates the in-memory state and pushes the list to the current session. */
fun saveRelays(context: Context, relays: MutableState<List<String>>, set: List<String>) {
    // Entries are trimmed and blanks dropped, so [" a ", "", "b"] is stored as "a\nb".
    var normals = set.map { it.trim() }.filter { it.length > 0 }
    val editor = context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).edit()
    if (normals.isEmpty()) editor.remove("relays-list") else editor.putString("relays-list", normals.joinToString(separator = "\n"))
    // apply writes asynchronously and does not block the caller.
    editor.apply()
    // The in-memory state takes the trimmed list, matching what was stored.
    relays.value = normals
    val h = HermesSession.current
    // The session is only updated when the list is non-empty and a session exists; the update runs
    // on the IO dispatcher.
    if (h != null && normals.isNotEmpty()) h.scope.launch(Dispatchers.IO) { h.updateRelays(normals) }
}
