/*
 * Runs one of several UI-triggered actions as a zero-argument function, with an integer kind
 * choosing the branch and four untyped slots whose meaning depends on that kind. The secondary
 * constructors place their arguments into those slots, and some of them also fix the kind. The
 * invoke method casts each slot to the type its branch expects, so a kind paired with arguments of
 * the wrong types throws a ClassCastException. Several branches reset Compose state first and then
 * launch coroutine work on a given scope.
 */
package app.contacts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.Folder
import app.hermes.messaging.GroupDescriptionCoroutine
import app.hermes.messaging.Message
import push.PushDistributor
import st.silentmode.hermes.R
import st.silentmode.hermes.nostr.threadIdIsGroup
import st.silentmode.hermes.verify.VerifyStore
import util.AppActions

class DeferredActionTask private constructor(
	val kind: Int,
	val state: Any?,
	val payload: Any?,
	val source: Any?,
	val callback: Any?,
) : () -> Unit {

	/**
	 * Kind 7: the Context goes into payload, so invoke calls AppActions.perform(context, source,
	 * callback, state).
	 */
	constructor(context: Context, source: String, callback: String, state: String) :
		this(7, state, context, source, callback)

	constructor(repository: AliasRepository?, source: String, state: MutableState<*>, callback: MutableState<*>) :
		this(6, state, repository, source, callback)

	/**
	 * The three generic constructors fill the same slots from a caller-chosen kind and differ only
	 * in parameter order.
	 */
	constructor(source: Any?, payload: Any?, callback: Any?, state: MutableState<*>, kind: Int) :
		this(kind, state, payload, source, callback)

	constructor(source: Any?, payload: Any?, state: MutableState<*>, callback: Any?, kind: Int) :
		this(kind, state, payload, source, callback)

	constructor(source: Any?, state: MutableState<*>, payload: Any?, callback: Any?, kind: Int) :
		this(kind, state, payload, source, callback)

	/**
	 * Kind 3: the scope is stored as payload and the repository as callback.
	 */
	constructor(scope: CoroutineScope, state: MutableState<*>, repository: AliasRepository, source: String) :
		this(3, state, scope, source, repository)

	override fun invoke() {
		when (kind) {
			0 -> {
				val draft = state as MutableState<String>
				// With source "Bob", a draft of "  Bob " trims to "Bob" and runs callback, while
				// "Bobby" passes "Bobby" to payload.
				if (draft.value.isBlank() || draft.value.trim() == source as String) {
					(callback as () -> Unit).invoke()
				} else {
					val text = draft.value.trim()
					(payload as (String) -> Unit).invoke(text)
				}
			}
			1 -> {
				(source as ClipboardManager).setPrimaryClip(
					ClipData.newPlainText("hermes", (payload as Message).text)
				)
				// The callback slot must hold a Context, since it supplies both the toast and the
				// string lookup.
				val context = callback as Context
				Toast.makeText(context, context.getString(R.string.hermes_copied), Toast.LENGTH_SHORT).show()
				(state as MutableState<Message?>).value = null
			}
			// The state is cleared before PhoneProbeCoroutine is launched on the source scope.
			2 -> {
				(state as MutableState<String?>).value = null
				(source as CoroutineScope).launch(
					block = PhoneProbeCoroutine(payload as AliasRepository, callback as Message,)
				)
			}
			3 -> {
				(state as MutableState<Boolean>).value = false
				(payload as CoroutineScope).launch(
					block = RefreshCoroutine(callback as AliasRepository, source as String,)
				)
			}
			4 -> {
				// Only the folder id is passed on to DeleteFolderJob.
				val folderId = (source as Folder).id
				(state as MutableState<String?>).value = null
				(payload as CoroutineScope).launch(
					block = DeleteFolderJob(callback as AliasRepository, folderId,)
				)
			}
			5 -> {
				val distributor = (payload as PushDistributor).packageName
				val context = source as Context
				// Sends a broadcast to the distributor package with this app's package name as
				// "application" and the token "default". It then sets state to true and callback
				// to false.
				val intent = Intent("org.unifiedpush.android.distributor.REGISTER")
					.setPackage(distributor)
					.putExtra("application", context.packageName)
					.putExtra("token", "default")
				context.sendBroadcast(intent)
				(state as MutableState<Boolean>).value = true
				(callback as MutableState<Boolean>).value = false
			}
			6 -> {
				val repository = payload as AliasRepository?
				if (repository != null) {
					val value = (state as MutableState<String?>).value
					val conversationId = source as String
					// Only ids that threadIdIsGroup accepts get a description update, which runs
					// on the repository client's scope on Dispatchers.IO.
					if (threadIdIsGroup(conversationId)) {
						repository.client.scope.launch(
							Dispatchers.IO,
							block = GroupDescriptionCoroutine(repository, conversationId, value,),
						)
					}
				}
				(callback as MutableState<Boolean>).value = false
			}
			7 -> {
				AppActions.perform(
					payload as Context,
					source as String,
					callback as String,
					state as String,
				)
			}
			else -> {
				// Any kind not matched above clears VerifyStore, nulls two states and resets the
				// long state to 0.
				VerifyStore.clear(source as Context)
				(state as MutableState<Any?>).value = null
				(payload as MutableState<String?>).value = null
				(callback as MutableLongState).longValue = 0L
			}
		}
	}
}
