/*
 * Enrolls each phone in the list with the repository, or does nothing when the repository is null.
 */
package app.contacts

import app.hermes.messaging.AliasRepository

private suspend fun PhoneListCollector(phones: List<String>, prefs: AliasRepository?) {
    for (phone in phones) { prefs?.enroll(phone) }
}
