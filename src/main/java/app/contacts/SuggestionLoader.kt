package app.contacts

import app.hermes.messaging.AliasRepository

/**
 * Asks the alias repository to look up [label].
 */
internal class SuggestionLoader(
    private val repository: AliasRepository?,
    private val label: String,
) {
    suspend fun load() {
        // Without a repository, loading does nothing.
        val loadedRepository = repository ?: return
        loadedRepository.lookup(label)
    }
}
