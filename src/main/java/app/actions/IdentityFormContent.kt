/*
 * Compose helpers for the identity screens: the label inside the identity confirm button, the
 * session screen and a list screen. RestoreScaffold shows a mode message when there is no session.
 * Otherwise it stacks the header, an optional mnemonic card, the details and the actions. The
 * reveal holder decides whether the keystore is asked for the mnemonic, and it goes to
 * SessionActions together with confirm. IdentityListContent shows either a centred empty message
 * or a lazy list filled by contactItems.
 */
package app.actions

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import contacts.MnemonicWords
import contacts.SessionActions
import contacts.SessionDetails
import contacts.SessionHeader
import contacts.SettingsCard
import contacts.contactItems
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.KeystoreVault
import theme.TextUnits

@Composable
fun RowScope.IdentityFormContent(
    label: String,
    death: String,
    mode: MutableState<IdentityMode>,
    confirmPassphrase: MutableState<String>,
) {
    Text(
        text = if (mode.value == IdentityMode.CREATE) label else death,
        color = if (confirmPassphrase.value.length >= 6) {
            TextUnits.ink()
        } else {
            TextUnits.mut()
        },
    )
}

@Composable
fun RestoreScaffold(
    inner: PaddingValues,
    session: HermesSession?,
    context: Context,
    reveal: MutableState<Boolean>,
    confirm: MutableState<Boolean>,
) {
    // The scaffold insets are applied outside the scroll, and the 20/16dp padding inside it, so
    // that spacing scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(inner)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        if (session == null) {
            Text(
                text = stringResource(st.silentmode.hermes.R.string.hermes_mnemonic_mode),
                color = TextUnits.mut(),
            )
        } else {
            SettingsCard { SessionHeader() }
            // The mnemonic is only unsealed from the keystore while the reveal toggle is on.
            val revealed = remember(reveal.value, session) {
                // Keyed on reveal.value and session, so switching reveal off drops the words; a
                // throwing unseal yields null and no card is shown.
                if (reveal.value) runCatching { KeystoreVault.unsealMnemonic(context) }.getOrNull() else null
            }
            if (revealed != null) {
                SettingsCard { MnemonicWords(context, revealed) }
            }
            SessionDetails(context, session)
            SettingsCard { SessionActions(session, context, reveal, confirm) }
        }
    }
}

@Composable
fun IdentityListContent(
    inner: PaddingValues,
    entries: List<*>,
    primary: Map<*, *>,
    secondary: Map<*, *>,
    context: Context,
) {
    // An empty list gets a centred message in place of an empty LazyColumn; primary and secondary
    // are not used on this branch.
    if (entries.isEmpty()) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(st.silentmode.hermes.R.string.hermes_events_empty),
                color = TextUnits.mut(),
                fontSize = 14.sp,
            )
        }
    } else {
        // contentPadding pads inside the scrolling area, so the first and last items keep their
        // 16dp gap.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner),
            contentPadding = PaddingValues(16.dp),
        ) {
            contactItems(entries, primary, secondary, context)
        }
    }
}
