/*
 * Packs several unrelated callbacks into one function object whose branch is chosen by kind, with
 * context and action holding whatever that branch needs and cast back on each call. Kind 0 turns a
 * contact event into a VerifiedContact, and kind 1 registers every route of the navigation graph.
 * Kinds 2 to 4 serve a name form, a list and a settings switch. Kinds 5, 6 and any other value run
 * InboxDao_Impl transaction bodies with the caller's continuation. Construction takes Any?, so a
 * wrong pairing of kind with context, action or argument only fails when invoked, with a
 * ClassCastException.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.navigation.NavStepLambda
import kotlin.coroutines.Continuation
import st.silentmode.hermes.inbox.db.InboxDao_Impl
import st.silentmode.hermes.inbox.db.MessageEntity
import st.silentmode.hermes.inbox.db.ProfileEntity
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.verify.Attestation
import st.silentmode.hermes.verify.HermesVerify

/** Callback picked by [kind]: contact verification, the app's navigation graph, list and settings
 * callbacks, and the transaction bodies of [InboxDao_Impl]. */
@Suppress("UNCHECKED_CAST")
class AppCallback(val kind: Int, val context: Any?, val action: Any?) : (Any?) -> Any? {

    /**
     * Builds kind 2 from a name callback and the Boolean flag that branch clears; the other kinds
     * go through the primary constructor with context and action of the types their branch casts
     * to.
     */
    constructor(action: (String) -> Any?, context: MutableState<Boolean>) : this(
        kind = 2,
        context = context,
        action = action,
    )

    /**
     * Each branch casts arg1, context and action to what it needs. Kinds 1 to 4 return Unit, kind
     * 0 returns a VerifiedContact or null, and the transaction kinds return whatever the
     * InboxDao_Impl helper returns.
     */
    override fun invoke(arg1: Any?): Any? {
        when (kind) {
            /** Maps a contact event to a [VerifiedContact], or `null` when it has no usable `d` tag
             * or the key is unknown. */
            0 -> {
                val event = arg1 as NostrEvent
                // Takes the second element of the first tag named d; a d tag holding only its
                // name, or no d tag at all, ends the call with null.
                val tagD = event.tags.firstOrNull { it.getOrNull(0) == "d" }?.getOrNull(1) ?: return null
                // Context maps bare keys to Hermes pubkeys: a d value of hermes.phone/123 looks up
                // 123, while a value without that prefix is looked up as it stands.
                val hermesPubkey = (context as HashMap<String, String>)[tagD.removePrefix("hermes.phone/")]
                    ?: return null

                // The "tg:" attestation reads "<data>:<signature>"; without one the contact stays unverified.
                val expected = event.tags
                    .firstOrNull { tag -> tag.getOrNull(0) == "att" && tag.getOrNull(1)?.startsWith("tg:") == true }
                    ?.getOrNull(1)
                    ?.let { raw ->
                        val parts = raw.removePrefix("tg:").split(":", limit = 2)
                        // With limit 2, tg:abc:def:ghi splits into abc and def:ghi, while tg:abc
                        // yields a single part, gives null and leaves the contact unverified.
                        if (parts.size == 2) Attestation(parts[0], parts[1]) else null
                    }
                    ?.let { att -> HermesVerify.verifyAttestation(att, event.pubkey, hermesPubkey) }
                    ?: false

                // displayName comes from the action callback keyed by the Hermes pubkey and may be
                // null; updatedAt is the event's own creation time, not the time of this call.
                return VerifiedContact(
                    hermesPubkey = hermesPubkey,
                    nostrPubkey = event.pubkey,
                    displayName = (action as (String) -> String?)(hermesPubkey),
                    attestationVerified = expected,
                    updatedAt = event.createdAt,
                )
            }

            /** The app's navigation graph. */
            1 -> {
                // Runs while the graph is built: each composable call below only registers a
                // route, and its content lambda runs later, when that destination is shown.
                val file = arg1 as NavGraphBuilder
                val navController = context as NavHostController
                // Only the chats, address book, settings and profile screens receive onNav; every
                // other screen gets just the controller.
                val onNav = action as (Any?) -> Any?
                file.composable(route = "splash") { splashContent(navController) }
                file.composable(route = "id-signin") { idSignInContent(navController) }
                file.composable(route = "id-signup") { idSignUpContent(navController) }
                file.composable(route = "import") { importContent(navController) }
                file.composable(route = "create") { createContent(navController) }
                file.composable(route = "post-signup") { postSignupContent(navController) }
                file.composable(route = "attach-username") { attachUsernameContent(navController) }
                file.composable(route = "attach-email") { attachEmailContent(navController) }
                file.composable(route = "chats") { chatsContent(navController, onNav) }

                /** New conversation. */
                file.composable(route = "chats/new") { newChatContent(navController) }

                /** Create a group. */
                file.composable(route = "chats/new-group") { newGroupContent(navController) }

                /** Address book. */
                file.composable(route = "chats/addrbook") { addrbookContent(navController, onNav) }

                /** Invite to a group. */
                file.composable(route = "chats/invite") { inviteRoute(navController) }

                /** A chat with one peer, passed as the `peer` string argument. */
                file.composable(
                    route = "chat/{peer}",
                    arguments = listOf(navArgument("peer") { type = NavType.StringType }),
                ) { peerContent(navController) }

                // Takes the same peer string argument as chat/{peer}, but registers a separate
                // screen under the peer/ prefix.
                file.composable(
                    route = "peer/{peer}",
                    arguments = listOf(navArgument("peer") { type = NavType.StringType }),
                ) { x3dhReplyContent(navController) }
                file.composable(route = "settings") { settingsContent(navController, onNav) }
                file.composable(route = "profile") { profileContent(navController, onNav) }
                file.composable(route = "settings/account") { accountSettingsContent(navController) }
                file.composable(route = "settings/privacy") { privacySettingsContent(navController) }
                file.composable(route = "settings/folders") { foldersSettingsContent(navController) }
                file.composable(route = "settings/notifications") { notificationsSettingsContent(navController) }
                file.composable(route = "settings/backup") { backupSettingsContent(navController) }
                file.composable(route = "settings/devices") { devicesSettingsContent(navController) }
                file.composable(route = "settings/language") { languageSettingsContent(navController) }
                file.composable(route = "settings/about") { aboutSettingsContent(navController) }
                file.composable(route = "verify") { verifyContent(navController) }

                /** Link a second device. */
                file.composable(route = "link-device") { linkDeviceContent(navController) }
                file.composable(route = "scan-link") { scanLinkContent(navController) }
                file.composable(route = "verify-setup") { verifySetupContent(navController) }
                return Unit
            }

            /** Clears the state flag, then hands the entered name to the callback. */
            2 -> {
                // The flag is cleared before the callback runs, so the flag is already false even
                // if the callback throws.
                val arg1 = arg1 as String
                (context as MutableState<Boolean>).value = false
                (action as (String) -> Any?).invoke(arg1)
                return Unit
            }
            3 -> {
                val lazyColumn = arg1 as LazyListScope
                val rows = context as List<Any?>
                val state = action as MutableState<Any?>
                // Each row becomes one list item whose key comes from NavStepLambda(3) and which
                // is drawn with the same MutableState, so every row reads and writes one shared
                // state.
                lazyColumn.items(rows, key = NavStepLambda(3)) { row -> settingsItemRow(row, state) }
                return Unit
            }

            /** Stores the notification-preview switch in the state and in shared preferences. */
            4 -> {
                // The state is written first so the switch redraws at once; apply() then stores
                // the key asynchronously in the private hermes.settings preferences file.
                val arg1 = arg1 as Boolean
                (action as MutableState<Boolean>).value = arg1
                (context as Context)
                    .getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("show-notification-preview", arg1)
                    .apply()
                return Unit
            }

            // Transaction bodies of InboxDao_Impl.
            5 -> {
                // Each transaction kind passes the dao from context, the entity or String held in
                // action, and the caller's continuation, then returns the helper's result as it
                // is.
                return InboxDao_Impl.runUpsertProfileIfNewer(
                    context as InboxDao_Impl,
                    action as ProfileEntity,
                    arg1 as Continuation<Any?>,
                )
            }

            6 -> {
                return InboxDao_Impl.runAppendAndTouchThread(
                    context as InboxDao_Impl,
                    action as MessageEntity,
                    arg1 as Continuation<Any?>,
                )
            }

            else -> {
                // Any kind other than 0 to 6 lands here, negative values included, so action must
                // then be a String.
                return InboxDao_Impl.runDeleteThreadAndMessages(
                    context as InboxDao_Impl,
                    action as String,
                    arg1 as Continuation<Any?>,
                )
            }
        }
    }
}
