package app.contacts

import android.content.Context
import app.hermes.messaging.AliasRepository
import app.bns.PhoneMatch
import st.silentmode.hermes.inbox.db.ContactEntity

/**
 * Persist a batch of [PhoneMatch] rows into the local address
 * book and stamp the "last scan at" timestamp in SharedPreferences.
 */
internal suspend fun contactSyncCoroutine(
    matches: List<PhoneMatch>,
    alias: AliasRepository,
    appContext: Context,
) {
    // The time is read once before the loop, so every upserted row and the stored last-scan value
    // carry the same timestamp.
    val now = System.currentTimeMillis()
    for (match in matches) {
        alias.dao.upsertContact(
            ContactEntity(
                pubkeyHex = match.pubkeyHex,
                phoneE164 = match.phoneE164,
                displayName = match.displayName,
                verifiedByAtt = match.verifiedByAtt,
                discoveredAt = now,
            ),
        )
    }
    // Written only after every upsert returns, so a throwing upsert leaves the previous scan time
    // in place. An empty list still stamps the time. apply() saves asynchronously and reports no
    // result.
    appContext.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
        .edit()
        .putLong("addrbook-last-scan-at", now)
        .apply()
}
