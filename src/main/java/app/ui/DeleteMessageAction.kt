package app.ui

import app.inbox.ChatMessage
import app.inbox.ContactsSource

class DeleteMessageAction(
    private val label: ContactsSource?,
    private val value: ChatMessage,
) {
    suspend operator fun invoke() {
        // With no source, nothing is deleted and no error is raised.
        if (label != null) {
            label.client.deleteMessage(value.id)
        }
    }
}
