/*
 * Loads a time for peer from the repository, saves it under each id in accountIds, then publishes
 * it to peerTime; a null repository skips all three steps.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import app.hermes.messaging.AliasRepository

private suspend fun handleSyncCoroutine(
    repo: AliasRepository?,
    peer: String,
    pings: Int,
    timeoutMs: Int,
    accountIds: List<String>,
    peerTime: MutableState<Long>,
) {
    val repo = repo ?: return
    val pingMs = repo.loadTime(peer, pings, timeoutMs)
    accountIds.forEach { repo.saveTime(it, pingMs) }
    peerTime.value = pingMs
}
