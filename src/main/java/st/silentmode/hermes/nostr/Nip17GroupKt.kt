@file:JvmName("Nip17GroupKt")

package st.silentmode.hermes.nostr

/**
 * Thread-id prefix that marks a conversation as a group.
 *
 * `grp:` is not hex, so a 1:1 counterpart can never collide with a group thread id.
 */
public const val GROUP_THREAD_PREFIX: kotlin.String = "grp:"

/** `grp:<groupIdHex>` → `<groupIdHex>`; null for a 1:1 thread. */
public fun groupIdFromThreadId(threadId: kotlin.String): kotlin.String? =
    if (threadIdIsGroup(threadId)) threadId.removePrefix(GROUP_THREAD_PREFIX) else null

/** The Hermes thread id for a group: `grp:<groupIdHex>`. */
public fun groupThreadIdFor(groupIdHex: kotlin.String): kotlin.String = GROUP_THREAD_PREFIX + groupIdHex

/**
 * A plain prefix test; an id with no text after "grp:" still counts as a group.
 */
public fun threadIdIsGroup(threadId: kotlin.String): kotlin.Boolean = threadId.startsWith(GROUP_THREAD_PREFIX)
