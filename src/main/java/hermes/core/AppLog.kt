package hermes.core

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.ui.graphics.vector.ImageVector
import st.silentmode.hermes.nostr.npubEncode

/** How the contact lists show a key and a name. */
object AppLog {
    /** The npub cut to its first 12 and last 4 characters, e.g. "npub1abcdefg…wxyz". */
    fun shortNpub(pubkeyHex: String): String {
        val npub = runCatching { npubEncode(pubkeyHex.lowercase()) }.getOrElse { return pubkeyHex.take(12) }
        return npub.take(12) + "\u2026" + npub.takeLast(4)
    }

    /** The first non-blank of the given names, else the short npub. */
    fun displayName(pubkeyHex: String, alias: String?, name: String?, phoneE164: String?, fallback: String?): String =
        listOf(alias, name, phoneE164, fallback).firstOrNull { !it.isNullOrBlank() } ?: shortNpub(pubkeyHex)

    fun verifiedIcon(): ImageVector = Icons.Filled.Verified
}
