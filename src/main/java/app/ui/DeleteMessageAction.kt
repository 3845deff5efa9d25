/*
 * Deletes the given message through the repository when invoked, and does nothing when the
 * repository is null.
 */
package app.ui

import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Message

class DeleteMessageAction(
    private val label: AliasRepository?,
    private val value: Message,
) {
    suspend operator fun invoke() {
        if (label != null) {
            label.deleteMessage(value)
        }
    }
}
