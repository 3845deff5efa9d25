package app.identity

import st.silentmode.hermes.nostr.npubEncode

/** A name for a key without a profile name: its handle ([nip05]) when set, else the start of its npub. */
fun displayNameFor(pubkeyHex: String, nip05: String?): String? =
    nip05?.takeIf { it.isNotBlank() } ?: (npubEncode(pubkeyHex).take(16) + "…")
