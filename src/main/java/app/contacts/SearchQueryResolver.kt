package app.contacts

import androidx.compose.runtime.MutableState
import app.bns.BnsEntry
import app.bns.BnsNameIndex
import app.bns.PhoneMatch
import app.bns.lookupPhoneMatches
import app.directory.DirectoryEntry
import app.directory.fetchDirectoryEntry
import app.profile.ProfileSync
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import st.silentmode.hermes.core.SearchStatus
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.normalisePhone
import st.silentmode.hermes.nostr.npubDecode
import java.util.regex.Pattern

/**
 * Helper class to resolve search queries into contact suggestions.
 */
class SearchQueryResolver(
    private val session: HermesSession?,
    private val listener: ProfileSync?,
    private val searchStatus: MutableState<SearchStatus?>,
    private val profileState: MutableState<DirectoryEntry?>,
    private val queryState: MutableState<String>,
    private val suggestionsState: MutableState<List<BnsEntry>>,
    private val profilesState: MutableState<List<PhoneMatch>>,
    private val loadingFlag: MutableState<Boolean>,
) {
    /**
     * Resolve the current search query from the input state.
     */
    suspend fun run(scope: CoroutineScope) {
        // Both the status and the directory profile are reset before any branch runs, so a result
        // from an earlier query never remains on screen.
        val q = queryState.value.trim()
        searchStatus.value = null
        profileState.value = null

        // A 64-char hex pubkey is not a display name. Suppress suggestions.
        if (q.length == 64 && HEX_PUBKEY_PATTERN.matches(q)) {
            searchStatus.value = SearchStatus.Key(q.lowercase())
            suggestionsState.value = emptyList()
            profilesState.value = emptyList()
            loadingFlag.value = false
            return
        }

        // NIP-19: bech32 npub1<58-char-data>; 63-char total.
        if (Pattern.compile("^npub1[02-9ac-hj-np-z]{58}$").matcher(q.lowercase()).matches()) {
            searchStatus.value = runCatching { npubDecode(q.lowercase()) }.getOrNull()?.let { SearchStatus.Key(it) }
                ?: SearchStatus.InvalidNpub
            suggestionsState.value = emptyList()
            profilesState.value = emptyList()
            loadingFlag.value = false
            return
        }

        // Phone lookup
        val e164 = q.toE164OrNull()
        // This branch needs both a phone number and a session. Without a session, a phone-like
        // query falls through to the name path.
        if (!(e164 == null || session == null)) {
            // Profiles are not cleared here. They are replaced only once the phone lookup returns.
            suggestionsState.value = emptyList()
            loadingFlag.value = true
            delay(600L)
            runPhoneLookup(scope, session, e164)
            return
        }

        // Name/NIP-05 suggestions
        if (q.length < 2) {
            suggestionsState.value = emptyList()
            profilesState.value = emptyList()
            loadingFlag.value = false
            return
        }

        // The name path never sets phone matches, so they are cleared before it runs.
        profilesState.value = emptyList()
        loadingFlag.value = true
        delay(250L)
        runNameLookup(scope, q)
    }

    /**
     * Handle phone number lookup.
     */
    private suspend fun runPhoneLookup(
        scope: CoroutineScope,
        activeSession: HermesSession,
        phone: String,
    ) {
        // Any lookup failure is treated as no matches; a cancelled lookup leaves the results and
        // loading to the query that replaced it.
        val found = runCatching { lookupPhoneMatches(activeSession, phone) }
            .getOrElse { if (it is CancellationException) throw it else emptyList() }
        profilesState.value = found
        listener?.addPubkeys(profilesState.value.map { it.pubkeyHex })
        loadingFlag.value = false
    }

    /**
     * Handle name or NIP-05 lookup using the BNS index, then the directory for bare names.
     */
    private suspend fun runNameLookup(
        scope: CoroutineScope,
        q: String,
    ) {
        // A query without a dot is a partial-name search capped at 25 results. A query with a dot
        // is resolved exactly, giving zero or one result.
        val localResults =
            if (!q.contains('.')) {
                BnsNameIndex.search(q, 25)
            } else {
                val resolved = BnsNameIndex.resolve(q)
                if (resolved != null) listOf(resolved) else emptyList()
            }
        suggestionsState.value = localResults
        listener?.addPubkeys(suggestionsState.value.map { it.pubkeyHex })

        // The directory is a fallback only for bare names that found nothing locally.
        if (suggestionsState.value.isNotEmpty() || q.contains('.')) {
            loadingFlag.value = false
            return
        }

        // Only bare names are looked up in the directory.
        if (!Pattern.compile("^[a-z0-9_]{3,20}$").matcher(q.lowercase()).matches()) {
            loadingFlag.value = false
            return
        }
        // A failed fetch leaves the profile null, the same as no entry; a cancelled one is passed on.
        profileState.value = runCatching { fetchDirectoryEntry(q) }
            .getOrElse { if (it is CancellationException) throw it else null }
        val entry = profileState.value
        if (entry == null) searchStatus.value = SearchStatus.UnknownHandle
        if (entry != null && listener != null) {
            listener.addPubkeys(listOf(entry.npubHex))
        }
        loadingFlag.value = false
    }
}

private val HEX_PUBKEY_PATTERN = Regex("^[0-9a-fA-F]{64}$")

/** International phone input ("+" or "00" prefix, at least 7 digits) in E.164; null otherwise. */
private fun String.toE164OrNull(): String? {
    if (!startsWith("+") && !startsWith("00")) return null
    if (count { it.isDigit() } < 7) return null
    return runCatching { normalisePhone(this) }.getOrNull()
}
