/*
 * Implements many small callbacks as one function class. An integer mode picks the branch, three
 * untyped fields hold the values that branch needs, and the single argument is cast to whatever
 * the branch expects. The branches cover a task bridge, a grid of clickable items, navigation to a
 * group or channel screen, saving a message edit, saving a device label, checking a pasted link,
 * tying a lifecycle observer to a composition, and keeping a capped log of entries in preferences.
 * Fields or an argument of the wrong class for the mode fail at their cast.
 */
package kotlinx.coroutines.tasks

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.lifecycle.LifecycleOwner
import app.actions.ClickActionItem
import app.actions.ItemsContent
import app.claims.ClaimRepublishGuard
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.ApplyEditCoroutine
import app.hermes.messaging.Message
import app.lifecycle.LifecycleStateObserver
import app.links.LinkResult
import app.ui.AppController
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.TaskCompletionSource
import entrylog.EntryLogStore
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.getOrDefault
import prefs.stringSetKey
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import java.util.HashSet

// One function object whose behaviour is picked by a_3; b, c and d hold the captured values.
class a_2(val b: Any?, val c: Any?, val d: Any?, val a_3: Int) : (Any?) -> Any? {

    /**
     * Builds the entry-log callback: entry goes to b, keyName to c and setKey to d, and mode 7
     * falls through to the else branch of invoke.
     */
    constructor(
        store: EntryLogStore,
        entry: String,
        keyName: String,
        setKey: Preferences.Key<Set<String>>
    ) : this(entry, keyName, setKey, 7)

    override operator fun invoke(p1: Any?): Any? {
        // Any mode outside 0 through 6 runs the entry-log branch, not only 7.
        when (a_3) {
            // Passes the three captured values and the argument, which may be null, straight to a
            // and returns its result.
            0 -> return a(
                b as CancellationTokenSource,
                c as Deferred<*>,
                d as TaskCompletionSource<Any?>,
                p1 as Throwable?
            )
            1 -> {
                val row = p1 as LazyGridScope
                val onClick = b as () -> Unit
                // The click item is always emitted first, ahead of the list items.
                row.item {
                    ClickActionItem(onClick)
                }
                val items2 = (c as MutableState<List<Any?>>).value
                val onItemClick = d as (Any?) -> Unit
                // The state's current list is read once per call, and each item's key is its
                // hashCode.
                row.items(items2, key = { item -> item.hashCode() }) { item ->
                    ItemsContent(item, onItemClick)
                }
                return Unit
            }
            2 -> {
                val list = p1 as List<String>

                // c is the thread id, used both as the preference key for the stored owner and as
                // the route segment.
                val prefs = (b as Context).getSharedPreferences("hermes_channels", 0)
                val channelOwner = prefs.getString(c as String, null)
                // Only a stored owner key of exactly 64 characters marks the thread as a channel.
                // Otherwise a new group is started.
                val channelOwnerHex = channelOwner?.lowercase()?.takeIf { hex ->
                    hex.length == 64
                }

                // Joining with commas and then encoding turns the list into one query value, for
                // example ["a","b"] becomes "a,b" and then "a%2Cb".
                val preSelectSuffix = Uri.encode(list.joinToString(separator = ","))
                // A non-null owner means the thread is a channel, so members are added to it;
                // otherwise the same preselection opens the new-group screen.
                if (channelOwnerHex != null) {
                    (d as AppController).navigate(
                        "chats/channel-add/" + Uri.encode(c as String) + "?preselect=" + preSelectSuffix,
                    )
                } else {
                    (d as AppController).navigate(
                        "chats/new-group" + "?preselect=" +
                                Uri.encode(list.joinToString(separator = ",")),
                    )
                }
                return Unit
            }
            3 -> { 
                // The edit state in d is cleared before the checks, so the editor closes whatever
                // the outcome.
                val newText = p1 as String
                (d as MutableState<Message?>).value = null
                // A blank text, a text equal to the message's current text or a null repository
                // launches nothing; otherwise the edit runs on the IO dispatcher in the
                // repository's scope.
                if (newText.isNotBlank() &&
                    newText != (b as Message).text
                ) {
                    (c as AliasRepository?)?.let { repo ->
                        repo.scopeOwner.scope.launch(Dispatchers.IO, block = ApplyEditCoroutine(
                            repo,
                            (b as Message).messageId,
                            newText,
                        ))
                    }
                }
                return Unit
            }
            4 -> { 
                val newLabel = p1 as String
                val ctx = b as Context
                // The label is trimmed before it is saved, and apply updates the in-memory
                // preferences at once while writing to disk in the background. With no session the
                // republish is skipped, and the state in d is cleared either way.
                ctx.applicationContext
                    .getSharedPreferences("hermes.device-id", Context.MODE_PRIVATE)
                    .edit().putString("label", newLabel.trim()).apply()
                (c as HermesSession?)?.let { session ->
                    ClaimRepublishGuard.republish(ctx, session)
                }
                (d as MutableState<Any?>).value = null
                return Unit
            }
            5 -> {
                // A null result, a null link or a blank link leaves both states untouched.
                val list2 = p1 as LinkResult?
                when (val link = list2?.link?.takeIf { str ->
                    str.isNotBlank()
                }) {
                    null -> {
                    }
                    else -> {
                        // Only the prefix is checked: an invalid link sets the error text in c,
                        // and a valid one is stored in d and clears the error.
                        val isValid = link.startsWith("hermes-link:v1.")
                        if (!isValid) {
                            (c as MutableState<String?>).value = (b as Context).getString(
                                R.string.link_dialog_invalid,
                            )
                        } else {
                            (d as MutableState<String?>).value = link
                            (c as MutableState<String?>).value = null
                        }
                    }
                }
                return Unit
            }
            6 -> {
                val effectScope = p1 as DisposableEffectScope
                val observer = LifecycleStateObserver(c as MutableState<Any?>, d as MutableState<Any?>)
                val owner = b as LifecycleOwner
                // The observer is added when the effect starts and removed by the returned dispose
                // result, so it stays attached only while the effect is active.
                owner.lifecycle.addObserver(observer)
                return effectScope.onDispose {
                    owner.lifecycle.removeObserver(observer)
                }
            }
            else -> {
                val prefs = p1 as MutablePreferences
                val lastEntryKey = EntryLogStore.LAST_ENTRY
                var keyName = ""
                val lastEntry = getOrDefault(prefs, lastEntryKey, "") as String
                val entry = b as String
                val setKey = d as Preferences.Key<Set<String>>
                // Repeating the last entry never adds it again. It is moved into the set under
                // setKey only when the key now holding it is named something other than c. It is
                // left alone when no key holds it, and the count is unchanged in both cases.
                if (lastEntry == entry) {
                    val foundKey = EntryLogStore.findKey(prefs, entry)
                    if (foundKey != null) {
                        if (foundKey.name != c as String) {
                            EntryLogStore.removeEntry(prefs, entry)
                            // The stored set is copied into a new HashSet before the add, and that
                            // copy is written back under setKey.
                            val entries = HashSet(getOrDefault(prefs, setKey, HashSet<String>()) as Collection<String>)
                            entries.add(entry)
                            prefs[setKey] = entries
                        }
                    }
                } else {
                    val countKey = EntryLogStore.ENTRY_COUNT
                    var count = getOrDefault(prefs, countKey, 0L) as Long
                    // At the limit, the smallest stored value is dropped from its set first.
                    if (count + 1L == 30L) {
                        val storedCount = getOrDefault(prefs, countKey, 0L) as Long
                        var smallestSet: Set<String> = HashSet()
                        var smallest: String? = null
                        // Scans every set-valued preference, in whatever order asMap yields, for
                        // the lexicographically smallest string. On a tie the first one found is
                        // kept, along with its key's name and its set.
                        for ((key, value) in prefs.asMap()) {
                            if (value is Set<*>) {
                                val values = value as Set<String>
                                for (element in values) {
                                    if (smallest != null && smallest <= element) {
                                        continue
                                    }
                                    keyName = key.name
                                    smallestSet = values
                                    smallest = element
                                }
                            }
                        }
                        // The evicted value is removed from a copy of its set, and the copy is
                        // written back under a string-set key rebuilt from that key's name.
                        val remaining = HashSet(smallestSet)
                        smallest?.let { remaining.remove(it) }
                        prefs[stringSetKey(keyName)] = remaining
                        count = storedCount - 1L
                        prefs[countKey] = count
                    }
                    // The new entry is added to its set, the count goes up by one and the entry is
                    // recorded as the last one; this branch returns null rather than Unit.
                    val entries = HashSet(getOrDefault(prefs, setKey, HashSet<String>()) as Collection<String>)
                    entries.add(entry)
                    prefs[setKey] = entries
                    prefs[countKey] = count + 1L
                    prefs[lastEntryKey] = entry
                }
                return null
            }
        }
    }
}
