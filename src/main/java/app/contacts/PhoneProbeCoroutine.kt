/*
 * Passes the selected message's id to the repository, or skips the call when the repository is
 * null.
 */
package app.contacts

import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Message

private suspend fun PhoneProbeCoroutine(prefs: AliasRepository?, selectedPhone: Message) {
    prefs?.handleMessage(selectedPhone.messageId)
}
