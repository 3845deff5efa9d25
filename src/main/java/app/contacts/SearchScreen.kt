/*
 * Builds the search screen from the current session. The alias repository and profile sync holder
 * are obtained for that session, their flows are collected as state, and the results feed the body
 * inside a Scaffold.
 */
package app.contacts

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.hermes.messaging.InboxHolder
import app.profile.ProfileSyncHolder
import app.theme.hermesBackground
import st.silentmode.hermes.identity.HermesSession

/**
 * Screen with a top bar and a body built from the alias repository's suggestions and labels
 * and the watched profiles.
 */
@Composable
fun SearchScreen(
    onBack: () -> Unit,
    onOpenChat: (String) -> Unit,
) {
    val ctx = LocalContext.current
    val session = HermesSession.current
    // The repository is remembered per session, so a new session gets its own repository, and with
    // no session it stays null.
    val aliasRepo =
        remember(session) {
            session?.let { InboxHolder.getOrCreate(ctx, it) }
        }
    val profileListener =
        remember(session) {
            session?.let { ProfileSyncHolder.getOrCreate(ctx, it) }
        }
    // Each collection falls back to an empty list or map, so the body still renders, empty, when
    // there is no session.
    val suggestions = aliasRepo?.suggestions?.collectAsState(initial = emptyList())?.value ?: emptyList()
    val labels = aliasRepo?.labels?.collectAsState(initial = emptyMap())?.value ?: emptyMap()
    val profiles = profileListener?.watchedPubkeysState?.collectAsState(initial = emptyMap())?.value ?: emptyMap()

    Scaffold(
        topBar = { SearchScreenTopBar(onBack) },
        containerColor = hermesBackground,
    ) { padding ->
        SearchScreenBody(padding, suggestions, profiles, labels, ctx)
    }
}
