/*
 * Sends a Nostr event using a session restored from the keystore. It returns without sending if no
 * session comes back, and it swallows send errors.
 */
package app.poll.support

import android.content.Context
import app.hermes.messaging.InboxHolder
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.NostrEvent

suspend fun sendNostrEvent(context: Context, event: NostrEvent) {
    val session = HermesSession.initializeFromKeystore(context) ?: return
    val inbox = InboxHolder.getOrCreate(context, session)
    runCatching { inbox.send(event) }
}
