package st.silentmode.hermes.nostr

import java.security.SecureRandom
import org.json.JSONArray
import org.json.JSONObject

/**
 * NIP-17 gift wrap for direct chat messages.
 *
 * Layers (outside → inside):
 *
 *   GiftWrap (kind 1059)  pubkey = ephemeral throwaway
 *     ↓ NIP-44 with conversation key (ephemeral_sk, recipient_pub)
 *     ↓
 *   Seal (kind 13)        pubkey = sender
 *     ↓ NIP-44 with conversation key (sender_sk, recipient_pub)
 *     ↓
 *   Chat (kind 14)        rumor: unsigned event, pubkey = sender
 *
 * The seal and wrap timestamps are randomized by [jitteredNow],
 * which subtracts up to 2 days from the supplied time.
 */
object Nip17 {

    private const val KIND_CHAT = 14
    private const val KIND_SEAL = 13
    private const val KIND_GIFT_WRAP = 1059

    /** Public read-only export of NIP-17 chat event kind. */
    const val PUBLIC_KIND_CHAT = KIND_CHAT

    /**
     * Unwrapped form of an inbound chat message. [senderPubkeyHex] is
     * the x-only hex of the *rumor* pubkey (the inner sender).
     *
     * [tags] are the rumor's tags; an empty list by default.
     */
    data class Unwrapped(
        val senderPubkeyHex: String,
        val text: String,
        val createdAt: Long,
        val tags: List<List<String>> = emptyList(),
        /** The rumor's kind; [unwrapChat] does not validate it. */
        val kind: Int = KIND_CHAT,
    )

    /**
     * Result of [wrapChat]: the gift wrap and the recipient's
     * pubkey hex.
     */
    data class WrapResult(
        val wrap: NostrEvent,
        val recipientPubkeyHex: String,
    )

    /**
     * Wrap [text] in a fresh NIP-17 gift wrap addressed to
     * [recipientXOnlyPub32] (x-only 32-byte pubkey). The sender's
     * identity is [senderSk], which must be a 32-byte secp256k1
     * secret key.
     *
     * [createdAtSecs] defaults to the current Unix second. The
     * seal and wrap timestamps are each independently jittered.
     */
    fun wrapChat(
        senderSk: ByteArray,
        recipientXOnlyPub32: ByteArray,
        text: String,
        createdAtSecs: Long = System.currentTimeMillis() / 1000,
        midHex32: String? = null,
        edit: Boolean = false,
        kind: Int = KIND_CHAT,
    ): WrapResult {
        /**
         * A key of the wrong size throws IllegalArgumentException before any hashing or
         * encryption.
         */
        require(senderSk.size == 32)
        require(recipientXOnlyPub32.size == 32)
        val senderPubHex = Secp.pubkeyHex(senderSk)
        val recipientHex = recipientXOnlyPub32
            .joinToString("") { "%02x".format(it) }

        // Rumor tags: the recipient, an optional message id and an
        // optional edit marker.
        val tags = buildList {
            add(listOf("p", recipientHex))
            // A null or empty midHex32 adds no "mid" tag.
            if (!midHex32.isNullOrEmpty()) add(listOf("mid", midHex32))
            if (edit) add(listOf("edit", "replace"))
        }

        /**
         * The id is hashed over the same pubkey, time, kind, tags and text written below. If any
         * field changes in one place but not the other, the id no longer matches the rumor.
         */
        val rumorId = computeEventId(senderPubHex, createdAtSecs, kind, tags, text)
        val rumorJson = JSONObject().apply {
            put("id", rumorId)
            put("pubkey", senderPubHex)
            put("created_at", createdAtSecs)
            put("kind", kind)
            put("tags", tagsToJson(tags))
            put("content", text)
        }.toString()

        // Seal encryption key (sender_sk, recipient_pub).
        val sealKey = Nip44.conversationKey(senderSk, recipientXOnlyPub32)
        /**
         * The seal carries no tags, so nothing outside the encrypted rumor names the recipient. It
         * is signed with the real sender key, which unwrapChat later checks against the rumor
         * pubkey.
         */
        val sealEvent = signEvent(
            senderSk,
            jitteredNow(createdAtSecs),
            KIND_SEAL,
            emptyList(),
            Nip44.encrypt(rumorJson, sealKey),
        )

        // Wrap with a fresh ephemeral sender so an observer can't
        // link wrap → sender via the `pubkey` field.
        val ephSk = Secp.randomSk()
        /**
         * A new ephemeral key is drawn on every call, so two wraps from one sender share no
         * pubkey.
         */
        val wrapKey = Nip44.conversationKey(ephSk, recipientXOnlyPub32)
        /**
         * The wrap's `p` tag is the only plaintext pointer to the recipient.
         */
        val wrapEvent = signEvent(
            ephSk,
            jitteredNow(createdAtSecs),
            KIND_GIFT_WRAP,
            listOf(listOf("p", recipientHex)),
            Nip44.encrypt(eventToJson(sealEvent), wrapKey),
        )

        return WrapResult(
            wrap = wrapEvent,
            recipientPubkeyHex = recipientHex,
        )
    }

    /**
     * Gift wrap of an outbound chat message addressed to the
     * sender's own mailbox.
     *
     *   • The rumor's `p` tag names [peerRecipientHex].
     *   • The seal is signed by the sender and, like the wrap, is
     *     encrypted to the sender's own public key.
     *   • The wrap is signed by a fresh ephemeral key and its `p`
     *     tag is the sender's own pubkey.
     */
    fun wrapChatSelfCopy(
        senderSk: ByteArray,
        /** Peer recipient pubkey hex, carried in the rumor's `p` tag. */
        peerRecipientHex: String,
        text: String,
        createdAtSecs: Long = System.currentTimeMillis() / 1000,
        midHex32: String? = null,
    ): NostrEvent {
        require(senderSk.size == 32)
        // 64 hex characters decode to the 32-byte x-only key used below.
        require(peerRecipientHex.length == 64)
        val senderPubHex = Secp.pubkeyHex(senderSk)
        // This assumes Secp.pubkeyHex returns 64 hex characters, giving exactly 32 bytes.
        val senderXOnly = ByteArray(32) { i ->
            ((Character.digit(senderPubHex[i * 2], 16) shl 4) or
                Character.digit(senderPubHex[i * 2 + 1], 16)).toByte()
        }

        val tags = buildList {
            add(listOf("p", peerRecipientHex))
            if (!midHex32.isNullOrEmpty()) add(listOf("mid", midHex32))
        }

        // Same two-layer wrap as wrapChat, but the sender's own
        // public key is the "recipient" leg of each conversation key.
        val rumorId = computeEventId(senderPubHex, createdAtSecs, KIND_CHAT, tags, text)
        val rumorJson = JSONObject().apply {
            put("id", rumorId)
            put("pubkey", senderPubHex)
            put("created_at", createdAtSecs)
            put("kind", KIND_CHAT)
            put("tags", tagsToJson(tags))
            put("content", text)
        }.toString()
        // Both layers are encrypted to the sender's own key, so unwrapChat(senderSk, ...) can open
        // this copy. The peer appears only in the rumor's `p` tag.
        val sealKey = Nip44.conversationKey(senderSk, senderXOnly)
        val sealEvent = signEvent(
            senderSk,
            jitteredNow(createdAtSecs),
            KIND_SEAL,
            emptyList(),
            Nip44.encrypt(rumorJson, sealKey),
        )

        val ephSk = Secp.randomSk()
        val wrapKey = Nip44.conversationKey(ephSk, senderXOnly)
        return signEvent(
            ephSk,
            jitteredNow(createdAtSecs),
            KIND_GIFT_WRAP,
            // Wrap's `p` tag points to the sender's own mailbox.
            listOf(listOf("p", senderPubHex)),
            Nip44.encrypt(eventToJson(sealEvent), wrapKey),
        )
    }

    /**
     * Receipt wrap addressed to [originalSenderPubkeyHex]: a kind-14
     * rumor with empty content and an `r` tag
     * (`["r", mid, type]`). The seal is signed by [senderSk], the
     * wrap by a fresh ephemeral key.
     */
    fun wrapReceipt(
        senderSk: ByteArray,
        originalSenderPubkeyHex: String,
        /** The inner-message id being acknowledged. */
        mid: String,
        /** Receipt type, carried as the `r` tag's third element. */
        type: String,
        createdAtSecs: Long = System.currentTimeMillis() / 1000,
    ): NostrEvent {
        require(senderSk.size == 32)
        require(originalSenderPubkeyHex.length == 64)
        val senderPubHex = Secp.pubkeyHex(senderSk)
        // The length check above makes this exactly 32 bytes.
        val origXOnly = ByteArray(32) { i ->
            ((Character.digit(originalSenderPubkeyHex[i * 2], 16) shl 4) or
                Character.digit(originalSenderPubkeyHex[i * 2 + 1], 16)).toByte()
        }

        val tags = listOf(
            // p-tag = ORIGINAL sender (we are responding to THEM)
            listOf("p", originalSenderPubkeyHex),
            // r-tag carries the inner mid + type.
            listOf("r", mid, type),
        )
        // The empty content here must match the empty content written below, or the id will not
        // match the rumor.
        val rumorId = computeEventId(senderPubHex, createdAtSecs, KIND_CHAT, tags, "")
        val rumorJson = JSONObject().apply {
            put("id", rumorId)
            put("pubkey", senderPubHex)
            put("created_at", createdAtSecs)
            put("kind", KIND_CHAT)
            put("tags", tagsToJson(tags))
            put("content", "") // receipts carry no body
        }.toString()
        val sealKey = Nip44.conversationKey(senderSk, origXOnly)
        val sealEvent = signEvent(
            senderSk,
            jitteredNow(createdAtSecs),
            KIND_SEAL,
            emptyList(),
            Nip44.encrypt(rumorJson, sealKey),
        )
        val ephSk = Secp.randomSk()
        val wrapKey = Nip44.conversationKey(ephSk, origXOnly)
        return signEvent(
            ephSk,
            jitteredNow(createdAtSecs),
            KIND_GIFT_WRAP,
            listOf(listOf("p", originalSenderPubkeyHex)),
            Nip44.encrypt(eventToJson(sealEvent), wrapKey),
        )
    }

    /**
     * Try to unwrap a NIP-17 gift wrap addressed to [receiverSk].
     * Throws on any decryption / signature / decoding failure.
     */
    fun unwrapChat(receiverSk: ByteArray, wrap: NostrEvent): Unwrapped {
        // Outer.
        require(wrap.kind == KIND_GIFT_WRAP) {
            "not a gift wrap (kind=${wrap.kind})"
        }
        // The outer signature is checked before any decryption, so a tampered wrap fails without
        // touching its content.
        require(verifyEvent(wrap)) { "gift wrap signature invalid" }

        // Layer 1: wrap content with conversation key
        // (receiver_sk, wrap.pubkey).
        val wrapKey = Nip44.conversationKey(receiverSk, hexToBytes(wrap.pubkey))
        val sealJson = Nip44.decrypt(wrap.content, wrapKey)
        val sealEvent = jsonToEvent(sealJson)
        require(sealEvent.kind == KIND_SEAL) {
            "inner is not a seal (kind=${sealEvent.kind})"
        }
        require(verifyEvent(sealEvent)) { "seal signature invalid" }

        // Layer 2: seal content with conversation key
        // (receiver_sk, seal.pubkey).
        val sealKey = Nip44.conversationKey(receiverSk, hexToBytes(sealEvent.pubkey))
        val rumorJson = Nip44.decrypt(sealEvent.content, sealKey)
        val rumor = org.json.JSONObject(rumorJson)
        // The rumor is unsigned, so only the seal signature ties it to a sender. Without this
        // check a seal signer could name any pubkey as the rumor author.
        require(rumor.getString("pubkey") == sealEvent.pubkey) {
            "rumor.pubkey does not match seal.pubkey"
        }
        // Rumor tags: entries that are not arrays are skipped,
        // missing values become "".
        val rumorTags: List<List<String>> = buildList {
            val arr = rumor.optJSONArray("tags")
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    // The rumor tag parse is lenient, unlike jsonToEvent: non-array entries are
                    // skipped, and a missing "tags" gives an empty list.
                    val inner = arr.optJSONArray(i) ?: continue
                    add(buildList {
                        for (j in 0 until inner.length()) add(inner.optString(j, ""))
                    })
                }
            }
        }
        // getString, getLong and getInt throw if the rumor lacks content, created_at or kind, so a
        // partial rumor fails the whole unwrap.
        return Unwrapped(
            senderPubkeyHex = rumor.getString("pubkey"),
            text = rumor.getString("content"),
            createdAt = rumor.getLong("created_at"),
            tags = rumorTags,
            kind = rumor.getInt("kind"),
        )
    }

    // ---- internals ----

    /**
     * Subtract up to 2 days from [nowSecs] via [SecureRandom].
     */
    private fun jitteredNow(nowSecs: Long): Long {
        // nextInt's bound is exclusive, so the offset is 0 to 172800 inclusive and the result lies
        // in [nowSecs - 172800, nowSecs], never in the future. Example: nowSecs = 1_000_000 gives
        // a value between 827_200 and 1_000_000.
        return nowSecs - secureRandom.nextInt(TWO_DAYS_SECS.toInt() + 1)
    }

    /**
     * The generator is built on first use and shared by every jitter call.
     */
    private val secureRandom: SecureRandom by lazy {
        SecureRandom()
    }

    /**
     * sig is kept so the recipient can run verifyEvent on the decrypted seal.
     */
    private fun eventToJson(e: NostrEvent): String =
        JSONObject().apply {
            put("id", e.id)
            put("pubkey", e.pubkey)
            put("created_at", e.createdAt)
            put("kind", e.kind)
            put("tags", tagsToJson(e.tags))
            put("content", e.content)
            put("sig", e.sig)
        }.toString()

    /**
     * This parse is strict: a missing field, a non-array tag or a non-string tag value throws. The
     * seal's fields must come through exactly, or verifyEvent fails.
     */
    private fun jsonToEvent(json: String): NostrEvent {
        val obj = JSONObject(json)
        val tagsArr = obj.getJSONArray("tags")
        val tags = buildList(tagsArr.length()) {
            for (i in 0 until tagsArr.length()) {
                val inner = tagsArr.getJSONArray(i)
                add(buildList(inner.length()) {
                    for (j in 0 until inner.length()) add(inner.getString(j))
                })
            }
        }
        return NostrEvent(
            id = obj.getString("id"),
            pubkey = obj.getString("pubkey"),
            createdAt = obj.getLong("created_at"),
            kind = obj.getInt("kind"),
            tags = tags,
            content = obj.getString("content"),
            sig = obj.getString("sig"),
        )
    }

    private fun tagsToJson(tags: List<List<String>>): org.json.JSONArray =
        org.json.JSONArray().apply {
            for (tag in tags) {
                put(org.json.JSONArray().apply {
                    for (v in tag) put(v)
                })
            }
        }

    private fun hexToBytes(hex: String): ByteArray {
        // An odd length is rejected because the last hex digit would have no pair.
        require(hex.length % 2 == 0) { "hex must be even length" }
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            out[i] = ((Character.digit(hex[i * 2], 16) shl 4) or
                Character.digit(hex[i * 2 + 1], 16)).toByte()
        }
        return out
    }

    /** 2 days in seconds — used by [jitteredNow]. */
    private const val TWO_DAYS_SECS: Long = 172_800L
}
