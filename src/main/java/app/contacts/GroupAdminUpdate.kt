/*
 * Creates a group or channel, or adds admins to an existing thread. Incoming pubkeys are first
 * turned into names where possible and deduplicated. With a null threadId, a group is created, the
 * new id is flagged as admin-owned, a channel also gets its owner recorded, and a named or unnamed
 * status message is set. Otherwise only admins not already listed are added. onDone receives the
 * resulting id on every path that returns normally.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.hermes.messaging.AliasRepository
import hermes.core.RelayListResolver
import st.silentmode.hermes.identity.HermesSession

/**
 * Слить новых админов без дублей; при создании — создаём группу и ставим
 * владельца.
 */
suspend fun groupAdminUpdate(
    pubkeys: List<String>,
    threadId: String?,
    onDone: (String?) -> Unit,
    repository: AliasRepository,
    context: Context,
    isChannel: Boolean,
    session: HermesSession?,
    nameState: MutableState<String>,
    adminList: List<String>,
) {
    // A null from resolveName keeps the raw pubkey. distinct runs after mapping, so two keys that
    // resolve to the same name collapse into one entry.
    val resolved = pubkeys.map { RelayListResolver.resolveName(context, it) ?: it }.distinct()
    // A blank or whitespace-only name becomes null, which selects the unnamed status strings
    // below.
    val groupName = nameState.value.trim().ifEmpty { null }
    if (threadId == null) {
        val newId = repository.createGroup(resolved, groupName, isChannel)
        context.getSharedPreferences("hermes_group_admin_v1", Context.MODE_PRIVATE)
            .edit().putBoolean(newId, true).apply()
        if (isChannel) {
            // The owner is stored lowercased under the new id. If session or pubkeyHex is null, no
            // owner is written.
            session?.pubkeyHex?.let { owner ->
                context.getSharedPreferences("hermes_channels", Context.MODE_PRIVATE)
                    .edit().putString(newId, owner.lowercase()).apply()
            }
        }
        val msg = if (isChannel) {
            if (groupName.isNullOrEmpty()) context.getString(app.hermes.R.string.status_channel_created_unnamed)
            else context.getString(app.hermes.R.string.status_channel_created_named, groupName)
        } else {
            if (!groupName.isNullOrEmpty()) {
                context.getString(app.hermes.R.string.status_group_created_named, groupName)
            } else {
                context.getString(app.hermes.R.string.status_group_created_unnamed)
            }
        }
        repository.setStatus(newId, msg)
        onDone(newId)
        return
    }
    // Uses exact string comparison on resolved values. For example, resolved [a, b] with adminList
    // [a] gives added [b], and the status reports 1.
    val added = resolved.filterNot { it in adminList }
    // When nothing is new, there is no repository call and no status, but onDone still receives
    // threadId.
    if (added.isEmpty()) {
        onDone(threadId)
        return
    }
    repository.addAdmins(threadId, added)
    val msg = context.getString(app.hermes.R.string.status_admin_added, added.size)
    repository.setStatus(threadId, msg)
    onDone(threadId)
}
