/*
 * Runs a phone-contact lookup. It loads local contacts on the IO dispatcher, resolves their
 * numbers, and publishes the matches with verified ones first. It then passes their keys to
 * profile sync, syncs contacts on IO and reports identity changes. Failures other than
 * cancellation set errorMessage, and busy is cleared on every exit, including the early return
 * with no contacts.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.hermes.messaging.InboxHolder
import app.profile.ProfileSync
import app.bns.IdentityChangeDetector
import app.bns.PhoneMatch
import app.bns.lookupPhones
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import st.silentmode.hermes.identity.HermesSession

internal suspend fun searchLookupCoroutine(
    session: HermesSession,
    profileSync: ProfileSync?,
    ctx: Context,
    query: String,
    results: MutableState<List<PhoneMatch>>,
    errorMessage: MutableState<String?>,
    busy: MutableState<Boolean>
) {
    try {
        val contacts = withContext(Dispatchers.IO) { PhoneContactsLoader.loadLocalContacts(ctx) }
        if (contacts.isEmpty()) {
            return
        }
        // Phone -> saved name, so matches can be labelled before their profiles arrive.
        val namesByPhone = HashMap<String, String>()
        for (contact in contacts) {
            namesByPhone[contact.phoneE164] = contact.displayName
        }
        val matches = lookupPhones(session, contacts.map { it.phoneE164 }) { namesByPhone[it] }
        // sortedWith is stable, so verified matches move to the front while each group keeps
        // lookup order.
        results.value = matches.sortedWith(compareByDescending { it.verifiedByAtt })

        profileSync?.addPubkeys(matches.map { it.pubkeyHex })

        val labels = InboxHolder.getOrCreate(ctx, session)
        withContext(Dispatchers.IO) { contactSyncCoroutine(matches, labels, ctx) }
        // A number whose claim moved to another attested key is recorded as an identity change.
        IdentityChangeDetector.notifyIdentityChanges(ctx, matches, System.currentTimeMillis())
    } catch (t: Throwable) {
        // Cancellation is rethrown so the coroutine ends normally instead of showing an error.
        if (t is CancellationException) throw t
        errorMessage.value = t.message ?: "lookup failed"
    } finally {
        busy.value = false
    }
}
