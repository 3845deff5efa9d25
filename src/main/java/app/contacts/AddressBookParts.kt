package app.contacts

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Contacts
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.VerifiedUser
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bns.PhoneMatch
import app.profile.ProfileSync
import app.theme.HermesTheme
import app.ui.Avatar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession

/** The matches for one phone number: the one shown and the others. */
data class MatchGroup(val phone: String, val primary: PhoneMatch, val others: List<PhoneMatch>)

/** The address-book scan ([AddressBookScanJob]) run to its end; a scan that is not due yields no matches. */
object PhoneBookMatcher {
    suspend fun match(
        context: Context,
        session: HermesSession,
        entries: List<PhoneMatch>,
        sync: ProfileSync?,
        @Suppress("UNUSED_PARAMETER") ownPhone: String?,
        scope: CoroutineScope,
    ): List<PhoneMatch> {
        val scanning = mutableStateOf(false)
        val error = mutableStateOf<String?>(null)
        val result = mutableStateOf<List<PhoneMatch>>(emptyList())
        AddressBookScanJob(context, entries, mutableStateOf(true), scanning, session, scope, error,
            sync ?: return emptyList(), "", result).start()
        while (scanning.value) delay(100)
        error.value?.let { throw IllegalStateException(it) }
        return result.value
    }
}

@Composable
fun ContactAvatar(name: String, imageUri: String?) = Avatar(name, imageUri, 40.dp)

@Composable
fun ContactsTopBar(onOpenVerify: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.tab_contacts), Modifier.weight(1f), color = HermesTheme.ink, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
        IconButton(onClick = onOpenVerify) { Icon(Icons.Outlined.VerifiedUser, "Verify contact", tint = HermesTheme.ink) }
    }
}

/** The search field, the actions, the phone-book matches (one row per number) and the contacts without a number. */
@Composable
fun ContactsContent(
    padding: PaddingValues,
    permitted: Boolean,
    onRequestContacts: () -> Unit,
    onInviteFriends: () -> Unit,
    onOpenRecentCalls: () -> Unit,
    unmatched: List<PhoneMatch>,
    aliases: Map<String, String>,
    onOpenChat: (String) -> Unit,
    groups: List<MatchGroup>,
    query: String,
    onQueryChange: (String) -> Unit,
    toast: String?,
    onToastShown: () -> Unit,
) {
    val context = LocalContext.current
    LaunchedEffect(toast) {
        if (toast == null) return@LaunchedEffect
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
        onToastShown()
    }
    LazyColumn(Modifier.fillMaxSize().padding(padding)) {
        item {
            OutlinedTextField(query, onQueryChange, Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), singleLine = true)
        }
        if (!permitted) item { ContactActionRow("Find contacts from your phone book", Icons.Outlined.Contacts, HermesTheme.accent, onRequestContacts) }
        item { ContactActionRow("Invite friends", Icons.Outlined.Share, HermesTheme.accent, onInviteFriends) }
        item { ContactActionRow("Recent calls", Icons.Outlined.Call, HermesTheme.accent, onOpenRecentCalls) }
        items(groups) { group ->
            MatchGroupRow(group, aliases[group.primary.pubkeyHex], null, null, {}) { onOpenChat(it.pubkeyHex) }
        }
        items(unmatched) { match ->
            UnmatchedContactRow(match, aliases[match.pubkeyHex], null, null) { onOpenChat(it.pubkeyHex) }
        }
    }
}
