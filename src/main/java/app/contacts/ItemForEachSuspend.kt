/*
 * Resolves each item in list order, awaiting each call in turn, and does nothing when handler is
 * null.
 */
package app.contacts

import app.hermes.messaging.AliasRepository

class ItemForEachSuspend(
    val items: List<String>,
    val handler: AliasRepository?,
) {
    suspend fun run() {
        if (handler != null) {
            for (item in items) {
                handler.resolve(item)
            }
        }
    }
}
