package st.silentmode.hermes.identity

import android.content.Context
import claims.ClaimRepublishGuard
import claims.PhoneClaimRepublisher
import hermes.core.RelayListResolver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.profile.RelayListPublisher
import st.silentmode.hermes.delivery.FcmTokenRefresher
import st.silentmode.hermes.nostr.RelayPool
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.buildPhoneClaimEvent
import st.silentmode.hermes.nostr.npubEncode
import st.silentmode.hermes.verify.HermesVerify
import st.silentmode.hermes.verify.VerifyStore

/** App-scoped authenticated session. */
class HermesSession(
    val skBytes: ByteArray,
    val pubkeyHex: String,
    val npub: String,
    val relays: RelayPool,
    val scope: CoroutineScope,
) {
    /** Closes all relay connections and wipes the secret key bytes. */
    fun close() {
        relays.closeAll()
        skBytes.fill(0)
    }

    /** Switches the relays to [urls] (the relay settings' list) and publishes the new relay lists. */
    fun updateRelays(urls: List<String>) {
        relays.update(urls)
        RelayListPublisher.publishRelayList(this, urls)
        RelayListPublisher.publishInboxRelays(this, urls)
    }

    companion object {
        @Volatile private var instance: HermesSession? = null

        val current: HermesSession? get() = instance

        val DEFAULT_RELAYS = listOf(
            "wss://relay-one.example",
            "wss://relay-two.example",
            "wss://nos.lol",
            "wss://relay.damus.io",
            "wss://relay.nostr.band",
        )

        /**
         * Open a session from the secret key sealed in the Keystore, or return the
         * session that is already open. Returns null if no key can be unsealed.
         *
         * Without [relays], the relay list is resolved starting from [DEFAULT_RELAYS].
         */
        @Synchronized
        fun initializeFromKeystore(
            context: Context,
            relays: List<String>? = null,
        ): HermesSession? {
            // An open session is returned as is, so a different relays list passed on a later call
            // is ignored until shutdown clears the instance.
            instance?.let { return it }
            val sk = KeystoreVault.unsealSk(context) ?: return null
            val pkHex = Secp.pubkeyHex(sk)
            val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
            val targetRelays = relays
                ?: RelayListResolver.resolve(context, DEFAULT_RELAYS)
            val pool = RelayPool(targetRelays, scope)
            // The key is installed before connecting so relays that require
            // NIP-42 AUTH can be answered on the first connection.
            pool.setAuthKey(sk)
            pool.connectAll()
            // Shortly after connecting, publish the current session's relay lists
            // (kinds 10002 and 10050), if a session is open and there are relays to use.
            val scope2 = scope
            scope2.launch(Dispatchers.IO) {
                try {
                    kotlinx.coroutines.delay(500)
                    // The instance is read only after the delay because it is assigned further
                    // down in this call; if it is null by then, for example after shutdown, the
                    // step is skipped.
                    val capturedInstance = HermesSession.instance ?: return@launch
                    if (targetRelays.isEmpty()) return@launch
                    capturedInstance.scope.launch(Dispatchers.IO) {
                        // Best-effort too: a session closed meanwhile has wiped its key.
                        runCatching {
                            RelayListPublisher.publishRelayList(capturedInstance, targetRelays)
                            RelayListPublisher.publishInboxRelays(capturedInstance, targetRelays)
                        }
                    }
                } catch (_: Throwable) { /* best-effort */ }
            }
            // Republish the phone claim when a verified phone is stored. The
            // signed attestation tag is attached only while the stored
            // attestation still verifies; otherwise the user is flagged to
            // re-verify and the claim goes out without it.
            scope.launch(Dispatchers.IO) {
                val tag = "Hermes"
                try {
                    // The 700 ms delay orders this step after the 500 ms relay-list step, with
                    // both measured from connectAll.
                    kotlinx.coroutines.delay(700)
                    val attestation = VerifyStore.loadVerified(context)
                    if (attestation == null) {
                        android.util.Log.d(tag,
                            "phone-claim republish SKIP reason=no-verified-phone pk=${pkHex.take(10)}")
                        return@launch
                    }
                    val attestationOk = HermesVerify.verifyAttestation(
                        attestation.attestation, pkHex, attestation.phone)
                    // A failed check does not stop the republish: the flag is set and the claim
                    // still goes out, only without the attestation tag.
                    if (!attestationOk) {
                        VerifyStore.setNeedsReverify(context, true)
                    }
                    val event = buildPhoneClaimEvent(
                        sk = sk,
                        phone = attestation.phone,
                        attestationBase64 = if (attestationOk) attestation.attestation.toAttTag() else null,
                    )
                    // The accepted count is logged against the pool size, so 0/5 means no relay
                    // took the event.
                    val accepted = pool.publish(event)
                    android.util.Log.d(tag,
                        "phone-claim republish pk=${pkHex.take(10)} " +
                        "phone=${attestation.phone.takeLast(4)} " +
                        "event=${event.id.take(10)} " +
                        "accepted=$accepted/${pool.connections.size} " +
                        "att_bound=$attestationOk")
                } catch (e: Throwable) {
                    android.util.Log.d(tag, "phone-claim republish FAIL ${e.message ?: e.javaClass.simpleName}")
                }
            }
            val s = HermesSession(sk, pkHex, npubEncode(pkHex), pool, scope)
            instance = s
            // Start the background phone-claim republisher once per open session.
            try {
                val appContext = context.applicationContext
                // The flag is set before the launch and is process-wide. Shutdown cancels the loop
                // and resets it, so a session opened after shutdown starts its own loop.
                if (!ClaimRepublishGuard.started) {
                    ClaimRepublishGuard.started = true
                    val republishContext = appContext.applicationContext
                    ClaimRepublishGuard.job = s.scope.launch(Dispatchers.IO) {
                        PhoneClaimRepublisher.runLoop(republishContext, s)
                    }
                }
            } catch (_: Throwable) { /* best-effort */ }
            // Re-publish the current FCM token for this identity.
            try {
                val refresherClass = FcmTokenRefresher::class.java
                // The refresher is reached as a Kotlin object through its static INSTANCE field,
                // and any reflection failure is swallowed.
                val refresher = refresherClass.getDeclaredField("INSTANCE").get(null)
                refresherClass.getDeclaredMethod("refresh", Context::class.java)
                    .invoke(refresher, context.applicationContext)
            } catch (_: Throwable) { /* best-effort */ }
            return s
        }

        /** Closes the open session, logging the caller so shutdowns can be traced. */
        @Synchronized
        fun shutdown() {
            val caller = Thread.currentThread().stackTrace
                .getOrNull(4)?.let { "${it.className}.${it.methodName}:${it.lineNumber}" }
            android.util.Log.d("Hermes", "session SHUTDOWN called from $caller")
            // The session is closed before the reference is dropped, so no caller gets a closed
            // session from current.
            ClaimRepublishGuard.job?.cancel()
            ClaimRepublishGuard.started = false
            instance?.close()
            instance = null
        }
    }
}
