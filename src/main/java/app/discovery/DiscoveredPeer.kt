package app.discovery

/** A Hermes user found nearby or in the address book, offered in the contact picker. */
data class DiscoveredPeer(val pubkeyHex: String, val name: String)
