/*
 * Builds the thread screen's frame: a rounded card container, a scaffold whose title comes from
 * thread, profile and contact data, and a clipboard helper. ThreadTopBar reads the session from
 * HermesSession and fetches the per-session state and inbox stores. It then collects their flows
 * as compose state, so the title is recomputed whenever a profile, a contact or the thread list
 * emits. Group ids skip the profile and contact lookups and take their title from the thread
 * record instead.
 */
package app.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.contacts.DisplayNames
import app.inbox.InboxRepositoryProvider
import app.session.ProfileSnapshot
import app.session.SessionStateFactory
import app.theme.ThemeTokens
import kotlinx.coroutines.flow.map
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.npubEncode
import st.silentmode.hermes.nostr.threadIdIsGroup

@Composable
fun ThreadContainer(content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(12.dp),
        color = ThemeTokens.cardBackground(),
        border = BorderStroke(1.dp, ThemeTokens.cardBorder()),
    ) {
        content()
    }
}

@Composable
fun ThreadTopBar(threadId: String, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val session = HermesSession.current
    // Both stores are remembered per session, so a new session rebuilds them. With no session they
    // stay null, and every lookup below yields null.
    val sessionState = remember(session) { session?.let { SessionStateFactory.getOrCreate(ctx, it) } }
    val threadStore = remember(session) { session?.let { InboxRepositoryProvider.getOrCreate(ctx, it) } }

    val isGroup = threadIdIsGroup(threadId)
    val peerProfile =
        if (!isGroup) {
            // Each profile emission is turned into a ProfileSnapshot; a null profile stays null.
            sessionState?.dao?.observeProfile(threadId)
                ?.map { profile -> profile?.let { ProfileSnapshot.from(it) } }
                ?.collectAsState(initial = null)
        } else {
            null
        }
    val peerContact = if (!isGroup) threadStore?.dao?.observeContact(threadId)?.collectAsState(initial = null) else null
    val threads = threadStore?.threads?.collectAsState(initial = emptyList())
    // The current thread is found by matching peerPubkeyHex to threadId, for groups too; it is
    // null until the thread list emits a match.
    val currentThread = threads?.value?.firstOrNull { it.peerPubkeyHex == threadId }
    val titleText =
        if (isGroup) {
            // A group title falls back from groupName to displayName, then to a resource text
            // formatted with the participant count, which is 0 when the thread is unknown.
            currentThread?.groupName ?: currentThread?.displayName
                ?: stringResource(2131427433, currentThread?.participants?.size ?: 0)
        } else {
            // For a direct chat, the resolver gets the hex id together with every profile and
            // contact name or masked phone, any of which may be null.
            DisplayNames.resolve(
                hex = threadId,
                profileDisplayName = peerProfile?.value?.displayName,
                contactDisplayName = peerContact?.value?.displayName,
                contactPhoneMasked = peerContact?.value?.phoneE164,
                profilePhoneMasked = peerProfile?.value?.phoneMasked,
            )
        }
    // Computed once per threadId; groups have no npub to copy.
    val peerNpubForCopy =
        remember(threadId) { if (isGroup) null else npubEncode(threadId) }

    Scaffold(
        topBar = {
            TopBarContent(onBack = onBack)
        },
        containerColor = ThemeTokens.screenBackground(),
    ) { pad ->
        Box(modifier = Modifier.padding(pad)) {
            // The resolved title and raw lookups go to the body rather than the top bar, which
            // only gets the back action.
            ThreadBodyContent(
                titleText = titleText,
                profile = peerProfile?.value,
                isGroup = isGroup,
                contact = peerContact?.value,
                peerNpubForCopy = peerNpubForCopy,
                currentThread = currentThread,
                ctx = ctx,
                threadId = threadId,
                session = session,
            )
        }
    }
}

fun copyToClipboard(
    context: android.content.Context,
    value: String,
    label: String,
) {
    val clipboard =
        context.getSystemService(
            android.content.Context.CLIPBOARD_SERVICE,
        ) as android.content.ClipboardManager
    // Replaces the current primary clip with a plain-text clip that carries the given label.
    clipboard.setPrimaryClip(android.content.ClipData.newPlainText(label, value))
    // The toast repeats the label, never the copied value.
    android.widget.Toast.makeText(context, "Copied $label", android.widget.Toast.LENGTH_SHORT).show()
}
