/*
 * Renders the body of a session keys screen as a Compose column, with the layout chosen by the
 * variant given to the constructor. The invoke operator applies the caller's inner padding first,
 * then its own 20dp horizontal and 16dp vertical padding. One layout shows the session's npub and
 * hex public key as action rows, each paired with a ClipboardCopy, followed by a description. The
 * other layout stacks three section cards.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import k3.ThemeTokens
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession

/**
 * The variant, context and nullable session are fixed at construction, and every recomposition of
 * invoke reads them, so showing different values needs a new instance.
 */
class SessionKeysContent(
    private val variant: Int,
    private val context: Context,
    private val session: HermesSession?,
) {
    // Variant 0 lists the session keys; any other variant shows the section blocks.
    @Composable
    operator fun invoke(inner: PaddingValues) {
        when (variant) {
            0 -> Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(inner)
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // With a null session, only the empty-state text is shown, because the early
                // return skips both key rows and the description. This check also allows the
                // non-null use of session below.
                if (session == null) {
                    Text(text = stringResource(id = R.string.session_keys_empty), color = ThemeTokens.textColor())
                    return@Column
                }
                ActionRow(
                    stringResource(id = R.string.session_keys_npub),
                    session.getNpub(),
                    remember(context, session) { ClipboardCopy(0, context, session) },
                )
                ActionRow(
                    stringResource(id = R.string.session_keys_pubkey),
                    session.getPubkeyHex(),
                    remember(context, session) { ClipboardCopy(1, context, session) },
                )
                Text(
                    text = stringResource(id = R.string.session_keys_description),
                    color = ThemeTokens.textColor(),
                    fontSize = u2.a_2.F(13),
                )
            }
            else -> Column(
                modifier = ContactsRowComposable.applyState(
                    Modifier
                        .fillMaxWidth()
                        .padding(inner),
                    ContactsRowComposable.rememberState(),
                ).padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The cards render in this order. The session card gets the session even when it
                // is null, because this branch has no null check.
                Sections.Card(SessionKeysSingletons.firstSection)
                Sections.Card(SessionSectionContent(session))
                Sections.Card(ContextSectionContent(context, 1))
            }
        }
    }
}
