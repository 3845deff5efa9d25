package st.silentmode.hermes.core

/** What the contact search made of a key or handle query (set by app.contacts.SearchQueryResolver). */
sealed class SearchStatus {
    /** The query is a hex key or an npub that decodes: this identity. */
    data class Key(val pubkeyHex: String) : SearchStatus()

    /** The query has the form of an npub but does not decode (bad checksum). */
    data object InvalidNpub : SearchStatus()

    /** A bare handle the directory does not know. */
    data object UnknownHandle : SearchStatus()
}
