/*
 * Packs several unrelated one-argument callbacks into one function object: the integer branch
 * picks a case in invoke, and the two constructor values are cast to whatever that case needs.
 * Branches 0 and 1 turn a Nostr event into a PhoneMatch, 4 handles a QR scan result, 5 ties a
 * video track to a renderer for the life of a disposable effect, 6 registers the navigation
 * routes, 7 stores the notification-preview switch, and any other branch watches focus changes.
 * Callers must pass values of the types their branch casts to, or invoke fails at run time.
 */
package app.bns

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.actions.HexKeyHelper
import com.journeyapps.barcodescanner.ScanIntentResult
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack
import st.silentmode.hermes.nostr.NostrEvent
import st.silentmode.hermes.nostr.npubDecode

/**
 * One-argument callback whose behaviour is picked by [branch]; [payload] and [handler]
 * are the two values the chosen branch works with.
 */
class CallbackHandler(
    private val branch: Int,
    private val payload: Any?,
    private val handler: Any?
) : (Any?) -> Any? {

    /** Same as the primary constructor, with the two values given in the other order. */
    constructor(branch: Int, handler: Any?, payload: Any?, swapped: Boolean) : this(branch, payload, handler)

    /**
     * Casts to function types and to a generic map cannot have their type arguments checked at run
     * time, hence the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // The when value is the result of invoke: a PhoneMatch or null for branches 0 and 1, the
        // result of onDispose for branch 5, and Unit for the rest.
        return when (branch) {
            0 -> {
                val event = input as NostrEvent
                // Here the phone number is fixed by the constructor, so every event passed in is
                // matched against that one number.
                val phone = payload as String
                // Takes the first tag whose first element is "att" and whose second starts with
                // "tg:", and keeps that second element with its prefix.
                val tgProof = event.tags.firstOrNull { it.getOrNull(0) == "att" && it.getOrNull(1)?.startsWith("tg:") == true }?.getOrNull(1)
                // With no such tag, bound is false and the verifier is never called, because the
                // && short-circuits.
                val bound = tgProof != null && RelayUtils.verifyTgAttestation(tgProof, event.pubkey, phone)
                // The display name comes from the handler function applied to the phone number.
                PhoneMatch(
                    phoneE164 = phone,
                    pubkeyHex = event.pubkey,
                    displayName = (handler as (String) -> String)(phone),
                    verifiedByAtt = bound,
                    eventCreatedAt = event.createdAt
                )
            }
            1 -> {
                val event = input as NostrEvent
                // An event with no "d" tag, or a "d" tag with no second element, yields null,
                // meaning no match.
                val dTag = event.tags.firstOrNull { it.getOrNull(0) == "d" }?.getOrNull(1) ?: return null
                // removePrefix only strips when the prefix is there: "hermes.phone/abc" gives
                // "abc", while a value without it is kept whole.
                val tag = dTag.removePrefix("hermes.phone/")
                // The map is keyed by the stripped tag; a tag not in the map yields null instead
                // of a match.
                val phone = (payload as HashMap<String, String>)[tag] ?: return null
                val tgProof = event.tags.firstOrNull { it.getOrNull(0) == "att" && it.getOrNull(1)?.startsWith("tg:") == true }?.getOrNull(1)
                val bound = tgProof != null && RelayUtils.verifyTgAttestation(tgProof, event.pubkey, phone)
                PhoneMatch(
                    phoneE164 = phone,
                    pubkeyHex = event.pubkey,
                    displayName = (handler as (String) -> String)(phone),
                    verifiedByAtt = bound,
                    eventCreatedAt = event.createdAt
                )
            }
            4 -> {
                // A null scan result or null contents leaves raw null; otherwise " nostr:abc " is
                // trimmed, stripped and trimmed again to "abc".
                val raw = (input as ScanIntentResult?)?.contents
                    ?.trim()?.removePrefix("nostr:")?.trim()
                // Nothing was scanned: no message either
                if (!raw.isNullOrEmpty()) {
                    // Accept a hex key as is, or an npub that decodes to one
                    val scanned = raw.takeIf { HexKeyHelper.hexKeyPattern.matches(it) }?.lowercase()
                        ?: raw.takeIf { it.startsWith("npub1", ignoreCase = true) }
                            ?.let { runCatching { npubDecode(it.lowercase()) }.getOrNull() }
                            ?.takeIf { hex -> HexKeyHelper.hexKeyPattern.matches(hex) }

                    // scanned is lowercase hex, taken either straight from raw or from an npub
                    // whose decode did not throw and whose result again matches the hex pattern.
                    if (scanned != null) {
                        (handler as (String) -> Unit)(scanned)
                    } else {
                        // The context is needed only for this toast, shown when text was scanned
                        // but held no usable key.
                        Toast.makeText(payload as android.content.Context, "QR did not carry a valid Hermes identity", Toast.LENGTH_SHORT).show()
                    }
                }
                Unit
            }
            // Attaches a video track to its renderer.
            5 -> {
                val scope = input as DisposableEffectScope
                val track = payload as VideoTrack?
                val renderer = handler as SurfaceViewRenderer
                // When the track is null nothing is attached, and the dispose step below also does
                // nothing.
                track?.addSink(renderer)
                // Removing the sink when the effect is disposed stops frames from reaching a
                // renderer that is leaving the screen.
                scope.onDispose { track?.removeSink(renderer) }
            }
            6 -> {
                val builder = input as NavGraphBuilder
                val navController = payload as NavHostController
                // This function is handed only to the chats, address book, settings and profile
                // screens.
                val explicitNav = handler as (String) -> Unit

                builder.composable("splash") { BootSplash(navController) }
                builder.composable("id-signin") { TrustSignInScreen(navController) }
                builder.composable("id-signup") { TrustSignUpScreen(navController) }
                builder.composable("import") { ImportIdentitySheet(navController) }
                builder.composable("create") { CreateIdentitySheet(navController) }

                // The routes below are registered by their areas' issues as their screens come into the build.

                builder.composable("post-signup") { PostSignupScreen(navController) }
                builder.composable("attach-username") { AttachUsernameScreen(navController) }
                builder.composable("attach-email") { AttachEmailScreen(navController) }

                builder.composable("chats") { ChatsScreen(navController, explicitNav) }

                builder.composable("chats/new") { NewChatScreen(navController) }
                // The channel route reuses the group screen with no back-stack entry and isChannel
                // set.
                builder.composable("chats/new-channel") { NewGroupScreen(navController, null, isChannel = true) }

                // preselect is an optional query argument: "chats/new-group" gives null,
                // "chats/new-group?preselect=x" gives "x".
                builder.composable(
                    "chats/new-group?preselect={preselect}",
                    arguments = listOf(navArgument("preselect") { type = NavType.StringType; nullable = true; defaultValue = null })
                ) { entry -> NewGroupScreen(navController, entry) }
                // tid is a required path segment, while preselect can be left out as above.
//              builder.composable(
//                  "chats/channel-add/{tid}?preselect={preselect}",
//                  arguments = listOf(
//                      navArgument("tid") { type = NavType.StringType },
//                      navArgument("preselect") { type = NavType.StringType; nullable = true; defaultValue = null }
//                  )
//              ) { entry -> ChannelAddMembersScreen(navController, entry) }

                builder.composable("chats/addrbook") { AddressBookScreen(navController, explicitNav) }
                builder.composable("chats/invite") { InviteScreen(navController) }
                builder.composable("chats/recent-calls") { RecentCallsScreen(navController) }

                // peer is a required path segment, so "chat/" alone matches no route; the screen
                // gets the back-stack entry that carries it.
                builder.composable("chat/{peer}", arguments = listOf(navArgument("peer") { type = NavType.StringType })) { entry -> ChatScreen(navController, entry) }
                builder.composable("peer/{peer}", arguments = listOf(navArgument("peer") { type = NavType.StringType })) { entry -> PeerInfoScreen(navController, entry) }
                builder.composable("contact/edit/{peer}", arguments = listOf(navArgument("peer") { type = NavType.StringType })) { entry -> EditContactScreen(navController, entry) }

                builder.composable("settings") { SettingsScreen(navController, explicitNav) }
                builder.composable("profile") { ProfileScreen(navController, explicitNav) }

                builder.composable("settings/account") { AccountSettingsScreen(navController) }
                builder.composable("settings/privacy") { PrivacySettingsScreen(navController) }
                builder.composable("settings/folders") { FolderSettingsScreen(navController) }
                builder.composable("settings/notifications") { NotificationSettingsScreen(navController) }
                builder.composable("settings/backup") { BackupSettingsScreen(navController) }
                builder.composable("settings/devices") { DeviceSettingsScreen(navController) }
                builder.composable("settings/language") { LanguageSettingsScreen(navController) }
                builder.composable("settings/about") { AboutScreen(navController) }
                builder.composable("settings/relays") { RelaySettingsScreen(navController) }
                builder.composable("settings/diagnostics") { DiagnosticsScreen(navController) }
                builder.composable("settings/push") { PushSettingsScreen(navController) }
                builder.composable("settings/system") { SystemSettingsScreen(navController) }

                builder.composable("verify") { VerifyScreen(navController) }
                builder.composable("link-device") { LinkDeviceScreen(navController) }
                builder.composable("restore-phone") { RestorePhoneScreen(navController) }
                builder.composable("scan-link") { ScanLinkCodeScreen(navController) }
                builder.composable("verify-setup") { VerifySetupScreen(navController) }
                Unit
            }
            7 -> {
                // The state is set before the preference write, so the UI shows the new value at
                // once.
                val enabled = input as Boolean
                (handler as MutableState<Boolean>).value = enabled
                (payload as Context).getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("show-notification-preview", enabled)
                    .apply()
                // apply writes the preference in the background and reports no failure to this
                // code.
                Unit
            }
            else -> {
                val current = input as FocusState
                val last = payload as MutableState<Boolean>
                // The old value must be read before it is overwritten on the next line, or the
                // transition could not be seen.
                val previous = last.value
                // Example: true then false fires the handler; false then false, or false then
                // true, does not.
                last.value = current.isFocused
                // Fire only when the state goes from true to false
                if (previous && !current.isFocused) {
                    (handler as () -> Unit)()
                }
                Unit
            }
        }
    }
}
