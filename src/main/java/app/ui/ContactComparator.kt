/*
 * Compares list entries according to mode. Modes 0 and 1 put the larger eventCreatedAt first, so
 * createdAt 9 sorts before 5. Any other mode compares lowercased display names, so "alice" sorts
 * before "Bob".
 */
package app.ui

import app.contacts.ListItem
import app.contacts.LocalContact

/** Sortierlogik für Kontaktlisten: absteigend nach Sortierschlüssel oder aufsteigend nach Name. */
class ContactComparator(private val mode: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (mode) {
        0 -> compareValues((b as ListItem).eventCreatedAt, (a as ListItem).eventCreatedAt)
        1 -> compareValues((b as ListItem).eventCreatedAt, (a as ListItem).eventCreatedAt)
        else -> compareValues((a as LocalContact).displayName.lowercase(), (b as LocalContact).displayName.lowercase())
    }
}
