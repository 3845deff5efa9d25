/*
 * Sends a Nostr event through the session's inbox and discards any exception, so a failed send
 * returns silently.
 */
package app.poll.support

import android.content.Context
import app.hermes.messaging.InboxHolder
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.NostrEvent

suspend fun publishEvent(context: Context, hermesSession: HermesSession, event: NostrEvent) {
    runCatching { InboxHolder.getOrCreate(context, hermesSession).send(event) }
}
