/*
 * Renders a mixed list into a LazyListScope: ChatRow entries become contact rows for their peer,
 * String entries become section headers built with meName, and any other entry renders nothing.
 */
package app.contacts

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

class HandleListContent(
    private val model: List<Any>,
    private val meName: A0.x_2,
    private val aliases: Map<String, String>,
    private val invites: Map<String, ByteArray?>,
    private val numbers: Map<String, PhoneGroup?>,
    private val onlyNamed: Boolean,
    private val onOpen: (String) -> Unit
) : Function1<LazyListScope, Unit> {

    override fun invoke(list: LazyListScope) {
        // Keys must be unique across the list: a ChatRow is keyed by its peer and anything else by
        // toString, so two rows for one peer, or a header equal to a peer, would clash.
        list.items(
            model,
            key = { item ->
                when (item) {
                    is ChatRow -> item.peer
                    else -> item.toString()
                }
            },
        ) { item ->
            when (item) {
                is ChatRow -> ContactRowContent(handle = item.peer, online = false, last = item.last, unread = item.unread,
                    aliases, invites, numbers, onlyNamed, onOpen)
                is String -> ListSection(item, listOf(meName))
                else -> {}
            }
        }
    }
}
