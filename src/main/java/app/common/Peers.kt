package app.common

import android.content.Context

/** [peer] (lowercased) when it is on the block list that AliasRepository.block writes, else null. */
fun findBlockedPeer(context: Context, peer: String): String? =
    peer.lowercase().takeIf {
        it in context.getSharedPreferences("hermes-block", Context.MODE_PRIVATE).getStringSet("blocked-pubkeys-hex", emptySet())!!
    }

/** The first non-blank name source, falling back to the start of the public key. */
fun resolveDisplayName(
    pubkeyHex: String,
    remoteUsername: String?,
    contactName: String?,
    phoneE164: String?,
    remoteDisplayName: String?,
    localAlias: String?,
): String {
    // A non-blank username is shown with "@", e.g. "alice" becomes "@alice".
    val remoteUsernameLabel = remoteUsername?.takeIf { it.isNotBlank() }?.let { "@$it" }
    return remoteUsernameLabel
        ?: contactName?.takeIf { it.isNotBlank() }
        ?: phoneE164?.takeIf { it.isNotBlank() }
        ?: remoteDisplayName?.takeIf { it.isNotBlank() }
        ?: localAlias?.takeIf { it.isNotBlank() }
        ?: pubkeyHex.take(12)
}
