package push

import android.content.Context
import st.silentmode.hermes.delivery.PollWorker
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.NostrEvent

/** A gift wrap from an FCM data message, for the current identity (opened from the key store when needed). */
suspend fun handleGiftWrap(context: Context, event: NostrEvent) {
    val session = HermesSession.current ?: HermesSession.initializeFromKeystore(context) ?: return
    handlePushedEvent(context, session, event)
}

/** A pushed gift wrap goes the way a polled one does, stored once; being live, it always notifies. */
suspend fun handlePushedEvent(context: Context, session: HermesSession, event: NostrEvent) {
    PollWorker.handleGiftWrap(context.applicationContext, session, event, runBaselineSec = 0L)
}
