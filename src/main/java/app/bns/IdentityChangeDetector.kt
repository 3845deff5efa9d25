/*
 * Compares address-book phones with the keys the resolver returns for them, and records when a
 * phone has moved to a newer verified key. scanIfDue gates on a session, a one-minute interval and
 * a non-blocking mutex. It then loads contacts, fetches matches, registers their keys for profile
 * sync and passes them to notifyIdentityChanges. That method stores each non-self match as a
 * contact row and writes change records into a preferences file keyed by the new key.
 * lastScanMillis moves only after the IO block returns normally, so a scan that throws leaves the
 * next call due.
 */
package app.bns

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.hermes.messaging.InboxHolder
import app.profile.ProfileSyncHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.json.JSONObject
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.ContactEntity
import st.silentmode.hermes.verify.VerifyStore

/**
 * Scans the local address book against the resolver and detects contacts whose identity key
 * has changed. When the same phone resolves to a newer verified key, an identity-change entry
 * is stored for it.
 *
 * Scans are throttled to one per minute unless forced.
 */
object IdentityChangeDetector {
    private val mutex = Mutex()
    /**
     * Volatile so the throttle check, made outside the mutex, sees the value written by other
     * threads.
     */
    @Volatile private var lastScanMillis = 0L

    /** Runs a throttled background scan against the contacts this device resolves. */
    suspend fun scanIfDue(context: Context, force: Boolean) {
        val keys = HermesSession.current ?: return
        val now = System.currentTimeMillis()
        if (!force && now - lastScanMillis < SCAN_INTERVAL_MS) return
        // tryLock returns at once if a scan is running, so overlapping calls are dropped rather
        // than queued.
        if (!mutex.tryLock()) return
        try {
            withContext(Dispatchers.IO) {
                val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED
                if (!granted) return@withContext
                val ownPhone = VerifyStore.loadVerified(context)?.phone
                val contacts = ContactLookup.loadPhoneContacts(context, ownPhone)
                if (contacts.isEmpty()) return@withContext
                val own = keys.pubkeyHex.lowercase()
                val names = contacts.associate { it.phoneE164 to it.displayName }
                // Self is removed by a case-insensitive prefix match, so any match whose key
                // starts with the session key counts as own.
                val matches = RelayUtils.fetchAllWithTimeout(
                    keys = keys,
                    phonesE164 = contacts.map { it.phoneE164 },
                    displayNameLookup = names::get,
                ).filterNot { it.pubkeyHex.startsWith(own, ignoreCase = true) }

                val inboxRepo = InboxHolder.getOrCreate(context, keys)
                val metadataSync = ProfileSyncHolder.getOrCreate(context, keys)
                metadataSync.addPubkeys(matches.map { it.pubkeyHex })

                // One timestamp serves as every contact's detection time, every change record's
                // detected_at and the stored last-scan time.
                val scanStarted = System.currentTimeMillis()
                inboxRepo.clearSelfAliases(own)
                notifyIdentityChanges(context, matches, scanStarted)
                context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
                    .edit().putLong("addrbook-last-scan-at", scanStarted).apply()
            }
            lastScanMillis = System.currentTimeMillis()
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Persists this scan's resolver discoveries as contacts, then records one identity-change entry
     * per rotated key. A rotation is a phone now resolving to a verified newer identity whose
     * predecessor is also verified and at least [ROTATION_GRACE_MILLIS] older.
     */
    suspend fun notifyIdentityChanges(context: Context, matches: List<PhoneMatch>, detectedAt: Long) {
        val keys = HermesSession.current ?: return
        val inboxRepo = InboxHolder.getOrCreate(context, keys)
        val own = keys.pubkeyHex.lowercase()
        val others = matches.filterNot { it.pubkeyHex.startsWith(own, ignoreCase = true) }

        others.forEach { match ->
            inboxRepo.dao.upsertContact(
                ContactEntity(match.pubkeyHex, match.phoneE164, match.displayName, match.verifiedByAtt, detectedAt),
            )
        }

        others.groupBy { it.phoneE164 }.forEach { (phone, group) ->
            val verifiedFamily = group.filter { it.verifiedByAtt }
            // A rotation needs at least two verified matches for one phone; unverified matches are
            // stored as contacts but never produce a change record.
            if (verifiedFamily.size < 2) return@forEach
            val newest = verifiedFamily.maxBy { it.eventCreatedAt }
            verifiedFamily.forEach { oldMatch ->
                if (oldMatch.pubkeyHex.startsWith(newest.pubkeyHex, ignoreCase = true)) return@forEach
                // eventCreatedAt is treated as seconds and scaled to milliseconds; for example,
                // events 1,800 s apart give 1,800,000 ms, under the one-hour grace, so no record
                // is written.
                if ((newest.eventCreatedAt - oldMatch.eventCreatedAt) * 1000L < ROTATION_GRACE_MILLIS) return@forEach
                if (newest.pubkeyHex.equals(oldMatch.pubkeyHex, ignoreCase = true)) return@forEach
                val prefs = context.getSharedPreferences("hermes.identity-change", Context.MODE_PRIVATE)
                // Records are keyed by the new key, so when several older keys qualify for one
                // phone, the last one written replaces the others.
                prefs.edit().putString(
                    newest.pubkeyHex.lowercase(),
                    JSONObject()
                        .put("old", oldMatch.pubkeyHex.lowercase())
                        .put("phone", phone)
                        .put("detected_at", detectedAt)
                        .put("ack", false)
                        .toString(),
                ).apply()
            }
        }
    }

    private const val ROTATION_GRACE_MILLIS = 60 * 60 * 1_000L
    private const val SCAN_INTERVAL_MS = 60_000L
}
