/*
 * Fills a lazy list with the contact search sections in a fixed order. First come optional invite
 * and scan actions, then local phone matches or a search hint, and a row when the query is itself
 * a key that can be opened. After that come a searching indicator or a no-results notice, then
 * network and relay directory entries, a suggestion and an error notice. The returned lambda reads
 * the MutableState values each time it runs, so it reflects their current contents.
 */
package app.contacts

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.suggestions.Suggestion
import app.bns.PhoneMatch

private fun resultsListContent(
    hideActions: Boolean,
    matches: List<PhoneMatch>,
    onInvite: () -> Unit,
    onScan: () -> Unit,
    displayNames: Map<String, String>,
    selected: SnapshotStateList<String>,
    onOpenProfile: (String) -> Unit,
    query: MutableState<String>,
    searching: MutableState<Boolean>,
    relayMatches: MutableState<List<DirectoryEntry>>,
    networkMatches: MutableState<List<DirectoryEntry>>,
    suggestion: MutableState<Suggestion?>,
    error: MutableState<String?>
): LazyListScope.() -> Unit = {
    if (!hideActions) {
        item { InviteRow(onInvite) }
        item { ScanRow(onScan) }
    }
    if (matches.isNotEmpty()) {
        item {
            SectionLabel("MATCHES")
        }
        // Rows are keyed by pubkey so they keep their identity when the list changes; two matches
        // with the same pubkey would break the lazy list's unique-key rule.
        items(matches, key = { it.pubkey }) { match ->
            MatchRow(match, displayNames, selected, hideActions, onOpenProfile)
        }
    } else if (query.value.trim().isEmpty()) {
        // The hint shows only with no matches and a blank or whitespace-only query, e.g. "  ".
        item { SearchHint() }
    }
    // The query itself may be a key that can be opened directly.
    val directKey = directKeyOrNull(query.value)
    if (directKey != null) {
        item { DirectKeyRow(directKey, onOpenProfile) }
    }
    if (searching.value && relayMatches.value.isEmpty() && networkMatches.value.isEmpty()) {
        item { SearchingIndicator(query) }
    }
    if (!searching.value && relayMatches.value.isEmpty() && networkMatches.value.isEmpty() && matches.isEmpty()
        && suggestion.value == null && query.value.trim().length >= 2
        && directKeyOrNull(query.value) == null
    ) {
        // Shown only once searching has stopped, with every source empty, no suggestion, no direct
        // key, and at least two characters after trimming; a query of " a " trims to one character
        // and shows nothing.
        item { NoResultsNotice(query) }
    }
    if (networkMatches.value.isNotEmpty()) {
        item { NetworkResultsHeader(query) }
        // Network entries are keyed by pubkeyHex; the relay entries below carry no key, so their
        // rows follow list position.
        items(networkMatches.value, key = { it.pubkeyHex }) { entry ->
            NetworkEntryRow(entry, displayNames, onOpenProfile)
        }
    }
    items(relayMatches.value) { entry ->
        RelayEntryRow(entry, displayNames, onOpenProfile)
    }
    val currentSuggestion = suggestion.value
    if (currentSuggestion != null) {
        item { SuggestionHeader() }
        item { SuggestionRow(currentSuggestion, onOpenProfile) }
    }
    val message = error.value
    if (message != null) {
        item { ErrorNotice(message) }
    }
}
