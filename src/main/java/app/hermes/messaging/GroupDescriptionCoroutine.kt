/*
 * Updates a group thread's description in two steps. When a context is available, it first saves
 * the trimmed text locally. It then sends the untrimmed text to every stored participant as an
 * empty-bodied group message. A missing thread, a missing roster or fewer than two participants
 * stops the function before anything is saved or sent.
 */
package app.hermes.messaging

import android.content.Context
import android.util.Log
import st.silentmode.hermes.nostr.Nip17Group
import st.silentmode.hermes.nostr.groupIdFromThreadId

suspend fun AliasRepository.groupDescription(
    threadId: String,
    description: String?,
) {

    val stored = dao.getThread(threadId) ?: return
    val participants = (stored.participants ?: return).split(",")
        .filter { it.isNotEmpty() }
    if (participants.size < 2) return

    // The context may be null; then the local save is skipped and the channel flavor stays null,
    // but sending still happens.
    val ctx = context
    val s = session

/** Persist the new description. A blank input clears the
 *  stored value. */
    if (ctx != null) {
        val trimmed = description?.trim().orEmpty()
        val editor = ctx.getSharedPreferences(
            "hermes_group_descriptions_v1",
            Context.MODE_PRIVATE,
        ).edit()
        if (trimmed.isEmpty()) {
            editor.remove(threadId)
        } else {
            editor.putString(threadId, trimmed)
        }
        editor.apply()
    }

/** Send the description to every participant as a group
 *  message with an empty body. */
    val groupId = threadId.groupIdFromThreadId()
    // The channel flavor comes from a separate preferences file keyed by thread id. It is
    // lowercased and kept only when exactly 64 characters long; otherwise it is null.
    val flavor = ctx
        ?.getSharedPreferences("hermes_channels", Context.MODE_PRIVATE)
        ?.getString(threadId, null)
        ?.lowercase()
        ?.takeIf { it.length == 64 }

    // If wrapping throws, the failure is logged and the function returns with nothing published,
    // but the description saved above stays in place.
    val wraps = try {
        Nip17Group.wrapGroupChat(
            senderSk = s.skBytes,
            participantsHex = participants,
            text = "",
            groupId = groupId,
            channelFlavorChatId = flavor,
            groupDescription = description ?: "",
        )
    } catch (t: Throwable) {
        Log.e("Hermes", "group-desc WRAP-FAIL tid=${threadId.take(14)}", t)
        return
    }
    for (w in wraps) s.relays.publish(w.wrap)
    Log.d(
        "Hermes",
        "group-desc tid=${threadId.take(14)} " +
            "participants=${participants.size} " +
            "len=${description?.length ?: 0}",
    )
}
