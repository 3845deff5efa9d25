package app.ui

import androidx.compose.runtime.MutableState
import app.compose.AppComposables
import app.contacts.ContactItem
import app.contacts.ContactRepository
import app.contacts.ListItem
import app.contacts.ObjectSecretBox
import app.session.SessionState
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import st.silentmode.hermes.identity.HermesSession

/**
 * Sends one query to one of four outcomes and writes the results into the shared Compose state.
 * Identity-shaped input and queries shorter than two characters clear both lists. A phone number
 * with a session runs a contact search into phoneResults, and anything else fills nameResults from
 * a name or address lookup. Each branch clears the list it does not fill.
 */
suspend fun querySearchTask(
    loading: MutableState<Boolean>,
    searchError: MutableState<String?>,
    query: MutableState<String>,
    nameResults: MutableState<List<ContactItem>>,
    phoneResults: MutableState<List<ListItem>>,
    hermesSession: HermesSession?,
    sessionState: SessionState?
) {
    // Clears any earlier error first so an old message does not outlive a new query; only the
    // phone branch sets it again.
    searchError.value = null
    val trimmed = query.value.trim()
    // A hex key or an npub is already an identity, so there is nothing to look up.
    if (trimmed.length == 64 && HEX_KEY_PATTERN.matches(trimmed)) {
        nameResults.value = emptyList()
        phoneResults.value = emptyList()
        setChecked(loading, false)
    } else {
        val lowerCase = trimmed.lowercase(Locale.ROOT)
        if (lowerCase.startsWith("npub1")) {
            nameResults.value = emptyList()
            phoneResults.value = emptyList()
            setChecked(loading, false)
        } else {
            // Phone search needs both a parsed number and a session; a phone-like query without a
            // session falls through to the name path below.
            val phone = toPhoneOrNull(trimmed)
            if (phone != null && hermesSession != null) {
                nameResults.value = emptyList()
                setChecked(loading, true)
                // The pause comes before the search; if the coroutine is cancelled here, delay
                // throws CancellationException and the search never runs.
                delay(600L)
                val found = runCatching {
                    ContactRepository.search(hermesSession, AppComposables.asContactList(phone))
                }.getOrElse {
                    // Cancellation is rethrown so it still stops the coroutine; any other failure
                    // becomes the error text and an empty result list.
                    if (it is CancellationException) throw it
                    searchError.value = it.message ?: it.toString()
                    emptyList()
                }
                phoneResults.value = found
                // The pubkeys of the found contacts are passed to the session state, if one is
                // present.
                sessionState?.addPeer(phoneResults.value.map { it.pubkey })
                setChecked(loading, false)
            } else {
                // An empty or one-character query is too short for a name search.
                if (trimmed.length < 2) {
                    nameResults.value = emptyList()
                    phoneResults.value = emptyList()
                    setChecked(loading, false)
                } else {
                    phoneResults.value = emptyList()
                    setChecked(loading, true)
                    delay(250L)
                    var matches: List<ContactItem> = emptyList()
                    // Queries with a dot are resolved as an address, anything else is a name search.
                    if ('.' !in trimmed) {
                        matches = ObjectSecretBox.searchByName(trimmed, 25)
                    } else {
                        val resolved = ObjectSecretBox.resolveByPnsAddress(trimmed)
                        // An address that does not resolve leaves matches empty, so nameResults is
                        // cleared rather than keeping older results.
                        if (resolved != null) {
                            matches = AppComposables.asContactList(resolved)
                        }
                    }
                    nameResults.value = matches
                    sessionState?.addPeer(nameResults.value.map { it.pubkey })
                    setChecked(loading, false)
                }
            }
        }
    }
}
