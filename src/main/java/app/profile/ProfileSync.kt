package app.profile

import android.util.Log
import app.hermes.messaging.ProfileSubscriber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import java.security.SecureRandom
import org.json.JSONObject
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.InboxDao
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.nostr.RelayMessage
import st.silentmode.hermes.nostr.signEvent

/**
 * Profile sync between the inbox DB and the relays.
 *
 * **Publish** our kind-0 to relays.
 * **Fetch** kind-0 events of watched pubkeys into the inbox DB.
 */
class ProfileSync(
    internal val session: HermesSession,
    internal val dao: InboxDao,
) {
    @Volatile internal var subscriptionId: String? = null

    /** Source of the random profile subscription ids. */
    internal val random = SecureRandom()

    private val watchedPubkeys = MutableStateFlow(setOf(session.pubkeyHex))

    /** Pubkeys currently watched for kind-0 profiles. */
    val watchedPubkeysState: StateFlow<Set<String>> = watchedPubkeys.asStateFlow()

    @Volatile internal var relayJobs: List<Job> = emptyList()

    /**
     * Profiles from the local DB.
     */
    val profilesFlow = dao.observeAllProfiles().map { rows -> rows.associate { it.pubkeyHex to it.toProfile() } }

    /**
     * Add pubkeys (hex) to watch for their kind-0 profiles.
     * Pubkeys are lowercased; those not 64 characters long are ignored.
     */
    fun addPubkeys(pubkeys: List<String>) {
        val valid = pubkeys.map { it.lowercase() }.filter { it.length == 64 }
        if (valid.isEmpty()) return
        watchedPubkeys.value = watchedPubkeys.value + valid
    }

    fun observeProfile(pubkeyHex: String) =
        dao.observeProfile(pubkeyHex).map { it?.toProfile() }

    /**
     * Collect relay messages for kind-0 events, republish our stored profile
     * shortly after startup and watch the pubkey set. Does nothing if already started.
     */
    @OptIn(kotlinx.coroutines.FlowPreview::class)
    fun start() {
        if (relayJobs.isNotEmpty()) return

        relayJobs = session.relays.connections.map { connection ->
            session.scope.launch(Dispatchers.IO) {
                connection.messages.filterIsInstance<RelayMessage.Event>().collect(ProfileEventCollector(this@ProfileSync))
            }
        }

        // Republish our stored profile once, 2.5 s after startup.
        session.scope.launch(Dispatchers.IO) {
            delay(2_500)
            republishProfile(this@ProfileSync)
        }

        session.scope.launch(Dispatchers.IO) {
            // Debounce changes to the watched pubkey set by 300 ms.
            watchedPubkeys
                .debounce(300)
                .collect(ProfileSubscriber(this@ProfileSync))
        }
    }

    /**
     * Publish our current profile fields (read from local DB) to relays
     * and store them again with fresh timestamps.
     */
    private suspend fun republishProfile(sync: ProfileSync) {
        val pubkey = sync.session.pubkeyHex
        val stored = sync.dao.getProfile(pubkey) ?: return
        val js = JSONObject().apply {
            stored.displayName?.takeIf { it.isNotEmpty() }?.let { put("display_name", it) }
            stored.username?.takeIf { it.isNotEmpty() }?.let { put("name", it) }
            stored.about?.takeIf { it.isNotEmpty() }?.let { put("about", it) }
            stored.picture?.takeIf { it.isNotEmpty() }?.let { put("picture", it) }
        }
        val content = js.toString()
        val createdAt = System.currentTimeMillis() / 1000
        val signed = signEvent(sync.session.skBytes, createdAt, 0, emptyList(), content)
        val accepted = sync.session.relays.publish(signed)
        Log.d(
            "Hermes",
            "kind0 republish event=${signed.id.take(10)} content_bytes=${content.length} " +
                "picture=${stored.picture?.take(24) ?: "(none)"} " +
                "accepted=$accepted/${sync.session.relays.connections.size}",
        )
        sync.dao.upsertProfileIfNewer(
            ProfileEntity(
                pubkeyHex = stored.pubkeyHex,
                displayName = stored.displayName,
                username = stored.username,
                picture = stored.picture,
                about = stored.about,
                createdAt = createdAt,
                fetchedAt = System.currentTimeMillis(),
            ),
        )
    }
}

private fun ProfileEntity.toProfile() = Profile(pubkeyHex, displayName, username, picture, about, createdAt)
