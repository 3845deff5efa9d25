package st.silentmode.hermes.nostr

import org.json.JSONArray
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.TreeSet

/**
 * NIP-17 group chat: one gift-wrap per recipient other than the sender, all carrying the same `h`
 * group id so the messages can be grouped into one chat.
 *
 * **Key separation.** The seal is signed by the real sender, and the gift-wrap is signed by a
 * throwaway key.
 */
object Nip17Group {

    private const val KIND_CHAT = 14
    private const val KIND_SEAL = 13
    private const val KIND_GIFT_WRAP = 1059
    private const val TWO_DAYS_SECS = 172_800L

    private val random by lazy { SecureRandom() }

    /**
     * One outbound envelope produced for a single recipient of a group message. The wrap is signed
     * by an ephemeral key; only its p-tag (the recipient) is visible, along with jittered timestamps.
     */
    data class GroupWrap(val recipientPubkeyHex: String, val wrap: NostrEvent)

    /**
     * Wrap a group chat message (rumor kind 14) for every participant except ourselves.
     *
     * The sender's own pubkey must be one of [participantsHex]; we never wrap to ourselves.
     */
    fun wrapGroupChat(
        senderSk: ByteArray,
        participantsHex: Collection<String>,
        text: String,
        createdAtSeconds: Long = System.currentTimeMillis() / 1000,
        messageId: String? = null,
        asEdit: Boolean = false,
    ): List<GroupWrap> {
        require(senderSk.size == 32)

        val myPubkeyHex = Secp.pubkeyHex(senderSk)
        /**
         * Lowercasing before the TreeSet makes mixed-case duplicates collapse and gives every
         * member the same sorted order, so each participant derives the same `h` id.
         */
        val participants = participantsHex.map { it.lowercase() }.toCollection(TreeSet()) // sorted = canonical order for groupIdFor
        require(myPubkeyHex in participants) { "participantsHex must include the sender's pubkey" }
        /**
         * The sender plus at least one other is required; with only the sender the filter below
         * would yield no wraps.
         */
        require(participants.size >= 2) { "a group needs at least two participants" }

        val groupHex = groupIdFor(participants)

        // Participant p tags (including ourselves, so the rumor is self-describing) + the `h` group id,
        // plus the optional `mid` and `edit` tags.
        val tags = buildList {
            // Every recipient gets the full participant list, which is how each one rebuilds the
            // same group membership and id.
            participants.forEach { add(listOf("p", it)) }
            add(listOf("h", groupHex))
            if (!messageId.isNullOrEmpty()) add(listOf("mid", messageId))
            if (asEdit) add(listOf("edit", "replace"))
        }

        return participants
            .filter { it != myPubkeyHex }
            .map { recipientPubkeyHex ->
                val recipientXOnly = hexToBytes(recipientPubkeyHex)
                // The rumor is unsigned, so it has no `sig` field.
                val rumorJson = JSONObject().apply {
                    // The id is recomputed per recipient from identical inputs, so all copies of
                    // the rumor carry the same id.
                    put("id", computeEventId(myPubkeyHex, createdAtSeconds, KIND_CHAT, tags, text))
                    put("pubkey", myPubkeyHex)
                    put("created_at", createdAtSeconds)
                    put("kind", KIND_CHAT)
                    put("tags", tagsToJson(tags))
                    put("content", text)
                }.toString()

                // Seal: rumor encrypted NIP-44 from us to this recipient, signed by OUR identity key.
                val sealKey = Nip44.conversationKey(senderSk, recipientXOnly)
                // Seal and wrap timestamps are drawn independently, each between created_at minus
                // 172800 seconds and created_at, so neither reveals the real send time.
                val sealCreatedAt = jitteredNow(createdAtSeconds)
                val sealContent = Nip44.encrypt(rumorJson, sealKey)
                // The seal has no tags, so only the encrypted rumor names the participants.
                val seal = signEvent(senderSk, sealCreatedAt, KIND_SEAL, emptyList(), sealContent)

                // Gift-wrap: seal encrypted NIP-44 from an ephemeral key to this recipient.
                val ephSk = Secp.randomSk()
                val ephWrapKey = Nip44.conversationKey(ephSk, recipientXOnly)
                val wrapCreatedAt = jitteredNow(createdAtSeconds)
                // The only visible tag is the recipient's p-tag.
                val wrapTags = listOf(listOf("p", recipientPubkeyHex))
                val wrap = signEvent(ephSk, wrapCreatedAt, KIND_GIFT_WRAP, wrapTags, Nip44.encrypt(eventToJson(seal), ephWrapKey))

                GroupWrap(recipientPubkeyHex, wrap)
            }
    }

    /**
     * The canonical group id for a set of participants: hex(sha256(sortedJoin(pubkeys, "\n"))).
     */
    fun groupIdFor(participantPubkeysHex: Collection<String>): String {
        val normalised = participantPubkeysHex.map { it.lowercase() }.toCollection(TreeSet())
        require(normalised.size >= 2) { "a group needs at least two participants (sender + >=1 other)" }
        val joined = normalised.joinToString("\n")
        // Example: for pubkeys "bb…" and "aa…" the hashed input is "aa…\nbb…" in UTF-8, regardless
        // of input order or letter case.
        val digest = MessageDigest.getInstance("SHA-256").digest(joined.toByteArray(Charsets.UTF_8))
        val hex = StringBuilder(64)
        for (b in digest) hex.append("%02x".format(b))
        return hex.toString()
    }

    /** NIP-17 timestamp jitter: a random value between now-2d and now. */
    private fun jitteredNow(nowSeconds: Long): Long = nowSeconds - random.nextInt(TWO_DAYS_SECS.toInt() + 1)

    private fun hexToBytes(hex: String): ByteArray {
        require(hex.length % 2 == 0) { "hex must be even length" }
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            // The high nibble is shifted into bits 4-7 and ORed with the low nibble; "a1" gives
            // 0xa1.
            val hi = Character.digit(hex[i * 2], 16) shl 4
            out[i] = (Character.digit(hex[i * 2 + 1], 16) or hi).toByte()
        }
        return out
    }

    private fun tagsToJson(tags: List<List<String>>): JSONArray {
        val array = JSONArray()
        for (tag in tags) {
            val tagArray = JSONArray()
            for (value in tag) {
                tagArray.put(value)
            }
            array.put(tagArray)
        }
        return array
    }

    private fun eventToJson(event: NostrEvent): String {
        val json = JSONObject()
        json.put("id", event.id)
        json.put("pubkey", event.pubkey)
        json.put("created_at", event.createdAt)
        json.put("kind", event.kind)
        json.put("tags", tagsToJson(event.tags))
        json.put("content", event.content)
        // The seal is signed, so unlike the rumor its JSON includes `sig`.
        json.put("sig", event.sig)
        return json.toString()
    }
}
