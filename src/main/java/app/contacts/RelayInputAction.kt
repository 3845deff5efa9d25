/*
 * Packs several relay and profile input handlers into one no-argument callback, chosen by kind.
 * Kinds 0-3 pass the shared MutableStates to updateProfile. Any other kind checks the trimmed
 * input and either writes a message into relayUrls or saves the new URL and clears the field. The
 * private constructor stores loosely typed slots, and invoke casts them back to the types each
 * branch needs.
 */
package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.profile.ProfileSync

// Kinds 0-3 hand the states to updateProfile; kind 4 validates and adds a relay URL.
// For kind 4, config, emptyMessage and invalidMessage hold message strings.
class RelayInputAction private constructor(
    val kind: Int,
    val context: Context,
    val config: Any?,
    val input: MutableState<String>,
    val relayUrls: MutableState<String>,
    val relayList: MutableState<List<String>>,
    val emptyMessage: Any?,
    val invalidMessage: Any?
) : () -> Unit {

    /**
     * Builds a kind 0 action.
     */
    constructor(
        context: Context,
        config: ProfileSync,
        input: MutableState<String>,
        relayUrls: MutableState<String>,
        relayList: MutableState<List<String>>,
        emptyMessage: MutableState<Any?>,
        invalidMessage: MutableState<Any?>
    ) : this(0, context, config, input, relayUrls, relayList, emptyMessage, invalidMessage)

    /**
     * Lets the caller choose the kind while passing the ProfileSync and MutableState slots.
     */
    constructor(
        context: Context,
        config: ProfileSync,
        input: MutableState<String>,
        relayUrls: MutableState<String>,
        relayList: MutableState<List<String>>,
        emptyMessage: MutableState<Any?>,
        invalidMessage: MutableState<Any?>,
        kind: Int
    ) : this(kind, context, config, input, relayUrls, relayList, emptyMessage, invalidMessage)

    /**
     * Builds a kind 4 action. duplicateMessage is stored in the config slot, so in that branch
     * config is read as a String.
     */
    constructor(
        context: Context,
        emptyMessage: String,
        invalidMessage: String,
        duplicateMessage: String,
        input: MutableState<String>,
        relayUrls: MutableState<String>,
        relayList: MutableState<List<String>>
    ) : this(4, context, duplicateMessage, input, relayUrls, relayList, emptyMessage, invalidMessage)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                // Strips outer whitespace, then leading '@' characters, then all remaining
                // whitespace. For example, "  @ab c " becomes "@ab c", then "ab c", then "abc".
                input.value = Regex("\\s+").replace(input.value.trim().trimStart('@'), "")
                // The arguments here are relayUrls, relayList, input, which is a different order
                // from kinds 1-3.
                updateProfile(
                    context,
                    config as ProfileSync,
                    relayUrls,
                    relayList,
                    input,
                    emptyMessage as MutableState<Any?>,
                    invalidMessage as MutableState<Any?>
                )
            }
            // Kinds 1, 2 and 3 make the same call, with input passed first.
            1 -> updateProfile(
                context,
                config as ProfileSync,
                input,
                relayUrls,
                relayList,
                emptyMessage as MutableState<Any?>,
                invalidMessage as MutableState<Any?>
            )
            2 -> updateProfile(
                context,
                config as ProfileSync,
                input,
                relayUrls,
                relayList,
                emptyMessage as MutableState<Any?>,
                invalidMessage as MutableState<Any?>
            )
            3 -> updateProfile(
                context,
                config as ProfileSync,
                input,
                relayUrls,
                relayList,
                emptyMessage as MutableState<Any?>,
                invalidMessage as MutableState<Any?>
            )
            else -> {
                // The checks below all use the trimmed value, but a failed check leaves input as
                // it was.
                val value = input.value.trim()
                if (value.isEmpty()) {
                    // Messages are written into relayUrls, which acts as the status text here.
                    relayUrls.value = emptyMessage as String
                } else if (!value.startsWith("ws://") && !value.startsWith("wss://")) {
                    relayUrls.value = invalidMessage as String
                } else if (relayList.value.any { it.equals(value, ignoreCase = true) }) {
                    relayUrls.value = config as String
                } else {
                    // saveRelays receives the list state and the new list with the trimmed URL
                    // added at the end.
                    saveRelays(context, relayList, relayList.value + value)
                    // The field is cleared only after a successful add.
                    input.value = ""
                }
            }
        }
    }
}
