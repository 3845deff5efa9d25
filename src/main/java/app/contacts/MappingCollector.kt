/*
 * Converts each value into an app-level shape chosen by the fixed mode, then forwards it
 * downstream. Folder rows become Folder objects, a single profile row becomes a snapshot, and
 * contact, unread and profile lists become maps keyed by pubkey or peer. Any other mode forwards
 * relay events only and drops everything else.
 */
package app.contacts

import app.hermes.messaging.Folder
import app.profile.Profile as ProfileSnapshot
import kotlinx.coroutines.flow.FlowCollector
import st.silentmode.hermes.inbox.db.ContactEntity
import st.silentmode.hermes.inbox.db.FolderEntity
import st.silentmode.hermes.inbox.db.InboxDao
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.nostr.RelayMessage

/**
 * Bildet die empfangenen Werte je nach [mode] ab und reicht sie an
 * [downstream] weiter. Modi ohne eigene Abbildung reichen nur
 * [RelayMessage.Event]s weiter.
 */
@Suppress("UNCHECKED_CAST") // der Typ des Werts hängt von `mode` ab
class MappingCollector(

    internal val downstream: FlowCollector<Any?>,
    private val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val out: Any? = when (mode) {
            // A value whose type does not match the mode fails the cast and throws, instead of
            // being skipped.
            2 -> (value as List<FolderEntity>)
                .map { Folder(it.id, it.name, it.sortOrder, it.colorIndex, it.iconIndex) }
            // Here and below, duplicate keys keep the last row.
            3 -> (value as List<ContactEntity>).associateBy { it.pubkeyHex }
            4 -> (value as List<InboxDao.UnreadRow>)
                .associate { it.peer to it.unread }
            // A missing profile row forwards null downstream.
            6 -> (value as ProfileEntity?)?.let {
                ProfileSnapshot(it.pubkeyHex, it.displayName, it.username, it.picture, it.about, it.createdAt)
            }
            7 -> (value as List<ProfileEntity>).associate {
                it.pubkeyHex to ProfileSnapshot(it.pubkeyHex, it.displayName, it.username, it.picture, it.about, it.createdAt)
            }
            else -> {
                // Returning here skips the downstream emit.
                if (value is RelayMessage.Event) value else return
            }

        }
        downstream.emit(value = out)
    }
}
