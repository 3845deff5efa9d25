/*
 * Sends one group message. It resolves the thread's participant keys, repairing the stored list
 * when it is too short, and has Nip17Group turn the text into wraps. It then stores a local
 * outbound row, publishes each wrap and settles the row's status. Thread data and the session's
 * key and relays are all reached through the service.
 */
package app.hermes.messaging

import android.util.Log
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.nostr.Nip17Group

/**
 * Builds the NIP-17 group wraps for one message, stores the outbound
 * row locally and publishes every wrap.
 */
class GroupSendJob(
    private val service: AliasRepository,
    private val threadId: String,
    private val content: String,
    private val explicitGroupName: String?,
) {
    /**
     * Every abort returns before the local row is written, so a failed setup leaves no message
     * behind.
     */
    suspend fun run() {
        val thread = service.dao.getThread(threadId)
        if (thread == null) {
            Log.w(
                "Hermes",
                "group-send ABORT no-thread tid=${threadId.take(14)}"
            )
            return
        }

        // Stored as one comma-joined string; empty pieces are dropped, and a null column gives an
        // empty list.
        val participants: List<String> = thread.participants
            ?.split(",")?.filter { it.isNotEmpty() }
            ?: emptyList()
        // If the thread has fewer than 2 participants, rebuild them from the
        // distinct senders of its messages plus our own pubkey.
        val effectiveParticipants = if (participants.size >= 2) participants else {
            // Keys are lowercased into a set, so repeats collapse. Adding our own key lets a
            // thread with one other sender reach two, e.g. {peer, self}.
            val fromMessages = service.dao.distinctSendersFor(threadId)
                .map { it.lowercase() }
                .toMutableSet().apply { add(service.session.pubkeyHex.lowercase()) }
            // Fewer than two means nobody besides ourselves; the log reports both the stored and
            // the rebuilt count.
            if (fromMessages.size < 2) {
                Log.w(
                    "Hermes",
                    "group-send ABORT participants-too-few" +
                        " tid=${threadId.take(14)} count=${participants.size}" +
                        " rebuilt=${fromMessages.size}"
                )
                return
            }
            // Persist the repaired participant list.
            service.dao.upsertThread(
                thread.copy(isGroup = true, participants = fromMessages.sorted().joinToString(","))
            )
            Log.d("Hermes", "group-send repaired-participants" +
                " tid=${threadId.take(14)} count=${fromMessages.size}")
            // Sorted to match the persisted order. A stored list that already had two entries is
            // used as is, without lowercasing.
            fromMessages.sorted()
        }

        val skBytes = try {
            service.session.skBytes
        } catch (e: Throwable) {
            Log.e("Hermes", "group-send WRAP-FAIL tid=${threadId.take(14)}", e)
            return
        }

        val wraps = try {
            Nip17Group.wrapGroupChat(
                senderSk = skBytes,
                participantsHex = effectiveParticipants,
                text = content,
            )
        } catch (e: Throwable) {
            Log.e("Hermes", "group-send WRAP-FAIL tid=${threadId.take(14)}", e)
            return
        }

        // The outbound row is stored under the id of the first wrap.
        val firstWrapId = wraps.firstOrNull()?.wrap?.id
        // With no wraps there is no id to key the row by, so nothing is stored or sent.
        if (firstWrapId == null) {
            Log.w(
                "Hermes",
                "group-send ABORT empty-wraps tid=${threadId.take(14)}" +
                    " participants=${effectiveParticipants.size}"
            )
            return
        }

        // Unix seconds, not milliseconds.
        val now = System.currentTimeMillis() / 1000
        val local = MessageEntity(
            eventId = firstWrapId,
            peerPubkeyHex = threadId,
            outbound = true,
            text = content,
            createdAt = now,
            status = "sending",
            threadname = explicitGroupName,
            senderPubkeyHex = service.session.pubkeyHex,
        )
        // Written as sending before any publish, with the thread id as its peer key.
        service.dao.appendAndTouchThread(local)

        // Publish every generated wrap; the message counts as sent if at
        // least one wrap was accepted by a relay.
        var acceptedWraps = 0
        var totalAcks = 0
        // Example: wraps acknowledged by 0, 2 and 0 relays give acceptedWraps 1, totalAcks 2 and
        // status sent.
        for (w in wraps) {
            val acks = service.session.relays.publish(w.wrap)
            if (acks > 0) acceptedWraps += 1
            totalAcks += acks
        }
        Log.d(
            "Hermes",
            "group-send tid=${threadId.take(14)}" +
                " participants=${effectiveParticipants.size}" +
                " wraps=${wraps.size}" +
                " accepted_wraps=$acceptedWraps/${wraps.size}" +
                " relay_acks=$totalAcks" +
                " status=${if (acceptedWraps > 0) "SENT" else "FAILED"}"
        )
        val finalStatus = if (acceptedWraps > 0) "sent" else "failed"
        // Matched by firstWrapId, the eventId the row was stored under.
        service.dao.updateMessageStatus(firstWrapId, finalStatus)
    }
}
