/*
 * Builds the NIP-01 canonical JSON array for an event and hashes it with SHA-256 to get the hex
 * id. The id is then signed or checked with Schnorr keys through Secp. signEvent derives the
 * pubkey, computes the id, then signs the id's bytes. verifyEvent recomputes the id from the
 * event's fields and rejects any mismatch before checking the signature. Both depend on
 * computeEventId producing byte-identical JSON for identical fields.
 */
@file:JvmName("NostrEventKt")

package st.silentmode.hermes.nostr

import st.silentmode.hermes.crypto.fromHex
import st.silentmode.hermes.crypto.toHex
import java.security.MessageDigest

/**
 * NIP-01 JSON escape: only `"` `\` and control characters get escaped,
 * forward slashes stay raw.
 */
fun appendJsonString(sb: StringBuilder, s: String) {
    sb.append('"')
    for (ch in s) {
        when (ch) {
            '\\' -> sb.append("\\\\")
            '"' -> sb.append("\\\"")
            '\n' -> sb.append("\\n")
            '\r' -> sb.append("\\r")
            '\t' -> sb.append("\\t")
            '\b' -> sb.append("\\b")
            '\u000C' -> sb.append("\\f")
            else -> {
                if (ch.code < 0x20) {
                    sb.append("\\u")
                    val hex = ch.code.toString(16)
                    repeat(4 - hex.length) { sb.append('0') }
                    sb.append(hex)
                } else {
                    sb.append(ch)
                }
            }
        }
    }
    sb.append('"')
}

/**
 * Writes tags as a JSON array of string arrays with no whitespace and commas only between
 * elements; an empty list or an empty tag gives [].
 */
private fun appendTags(builder: StringBuilder, tags: List<List<String>>) {
    builder.append('[')
    var firstTag = true
    for (tag in tags) {
        if (!firstTag) builder.append(',')
        firstTag = false
        builder.append('[')
        var firstItem = true
        for (item in tag) {
            if (!firstItem) builder.append(',')
            firstItem = false
            appendJsonString(builder, item)
        }
        builder.append(']')
    }
    builder.append(']')
}

/** Canonical NIP-01 serialisation: `[0, pubkey, ts, kind, tags, content]`. */
fun computeEventId(
    pubkey: String,
    createdAt: Long,
    kind: Int,
    tags: List<List<String>>,
    content: String,
): String {
    val builder = StringBuilder(128)
    // The pubkey is inserted without escaping, while createdAt and kind are written as plain
    // decimal numbers.
    builder.append("[0,\"").append(pubkey).append("\",").append(createdAt)
        .append(',').append(kind).append(',')
    appendTags(builder, tags)
    builder.append(',')
    appendJsonString(builder, content)
    builder.append(']')
    val json = builder.toString()
    // The hash covers the UTF-8 bytes of the JSON text, so non-ASCII content affects the id
    // through its encoded bytes.
    val digest = MessageDigest.getInstance("SHA-256").digest(json.toByteArray(Charsets.UTF_8))
    return digest.toHex()
}

/**
 * Builds a signed [NostrEvent] with the given signer key.
 */
fun signEvent(
    sk: ByteArray,
    createdAt: Long,
    kind: Int,
    tags: List<List<String>>,
    content: String,
    auxRand32: ByteArray = ByteArray(32),
): NostrEvent {
    val pubkeyHex = Secp.pubkeyHex(sk)
    val id = computeEventId(pubkeyHex, createdAt, kind, tags, content)
    // The signature covers the raw id bytes decoded from hex, not the hex string itself.
    val sig = Secp.schnorrSign(id.fromHex(), sk, auxRand32)
    return NostrEvent(
        id = id,
        pubkey = pubkeyHex,
        createdAt = createdAt,
        kind = kind,
        tags = tags,
        content = content,
        sig = sig.toHex(),
    )
}

/** Verifies an event's id and signature. */
fun verifyEvent(e: NostrEvent): Boolean {
    val expected = computeEventId(e.pubkey, e.createdAt, e.kind, e.tags, e.content)
    // Comparing ids first makes any altered field fail before signature verification runs.
    if (expected != e.id) return false
    // A hex field that fromHex cannot parse makes the event invalid instead of throwing.
    val sig = runCatching { e.sig.fromHex() }.getOrNull() ?: return false
    val pk  = runCatching { e.pubkey.fromHex() }.getOrNull() ?: return false
    val id  = runCatching { e.id.fromHex() }.getOrNull() ?: return false
    return Secp.schnorrVerify(sig, id, pk)
}
