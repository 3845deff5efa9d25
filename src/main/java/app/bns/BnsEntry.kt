package app.bns

/**
 * One name record from the public BNS name index.
 *
 * @property name Full dotted name, lowercase.
 * @property pubkeyHex Nostr pubkey from `records.np`, lowercase hex.
 * @property relayList `records.nr` split on whitespace/commas, keeping only
 *   distinct `ws://` / `wss://` URLs.
 * @property height The row's `height` field, 0 when missing.
 */
data class BnsEntry(
    val name: String,
    val pubkeyHex: String,
    val relayList: List<String>,
    val height: Int,
)
