/*
 * Refreshes one peer through the repository; with a null repository it does nothing.
 */
package app.contacts

import app.hermes.messaging.AliasRepository

private suspend fun refreshCoroutine(repo: AliasRepository?, peer: String) {
    repo?.refresh(peer)
}
