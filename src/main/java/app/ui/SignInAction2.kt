/*
 * A callable click handler either imports a secret key typed by the user or takes over a key
 * carried in an encrypted device-link string. The four MutableState slots hold different types
 * depending on which path runs, and each path casts them to match. On success both paths seal a
 * raw key through IdentityManager, rebuild HermesSession from the keystore, schedule polling and
 * call onDone. On failure they write a localized message into errorMessage instead.
 */
package app.ui

import android.content.Context
import android.util.Base64
import androidx.compose.runtime.MutableState
import app.crypto.DeviceLinkCrypto
import app.crypto.LinkPayload
import app.crypto.LinkResult
import app.hermes.messaging.InboxHolder
import java.util.Arrays
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import st.silentmode.hermes.R
import app.poll.support.PollScheduler
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.identity.SignInResult
import st.silentmode.hermes.nostr.nsecDecode

/**
 * [which] == 0: sign in from a mnemonic or an nsec1 key.
 * Otherwise: take over the key carried by a device link.
 */
@Suppress("UNCHECKED_CAST")
class SignInAction2(
    val ctx: Context,
    val onDone: () -> Unit,
    val progressOrLink: MutableState<*>,
    val inputOrProgress: MutableState<*>,
    val secondaryInput: MutableState<*>,
    val errorMessage: MutableState<*>,
    val which: Int,
) : () -> Unit {
    /**
     * In this path progressOrLink holds the progress flag, inputOrProgress the typed secret and
     * secondaryInput the passphrase.
     */
    private fun invokeSignIn() {
        val progress = progressOrLink as MutableState<Boolean>
        val mnemonic = inputOrProgress as MutableState<String>
        val passphrase = secondaryInput as MutableState<String>
        val error = errorMessage as MutableState<String?>
        progress.value = true

        val trimmedSignInHint = mnemonic.value.trim()

        // NIP-19 path: if the field starts with 'nsec1', decode and
        // sealRawSk directly instead of deriving from a mnemonic.
        val importResult: SignInResult = if (trimmedSignInHint.lowercase().startsWith("nsec1")) {
            try {
                val rawBytes = nsecDecode(trimmedSignInHint)
                IdentityManager.sealRawSk(ctx, rawBytes)
                SignInResult.Ok(true, null)
            } catch (e: Throwable) {
                SignInResult.InvalidMnemonic
            }
        } else {
            IdentityManager.signInFromMnemonic(
                ctx,
                mnemonic.value,
                passphrase = passphrase.value,
            )
        }
        // Progress is cleared before the result is handled, so it is already false when onDone
        // runs or an error is shown.
        progress.value = false
        when (importResult) {
            is SignInResult.Ok -> {
                // Re-init session so its sk is the one we just
                // sealed, then start polling for inbox traffic.
                HermesSession.initializeFromKeystore(ctx)
                PollScheduler.schedulePolling(ctx)
                onDone()
            }
            is SignInResult.InvalidMnemonic -> {
                error.value = ctx.getString(R.string.signin_invalid_secret)
            }
            is SignInResult.Failure -> {
                // When the cause has no message, the format argument becomes an empty string.
                error.value = ctx.getString(
                    R.string.signin_failed,
                    importResult.cause.message ?: "",
                )
            }
        }
    }

    /**
     * Here progressOrLink holds the link string, inputOrProgress the progress flag and
     * secondaryInput the pairing code.
     */
    private fun invokeApplyLinkPayload() {
        // A null link returns before progress is set, so nothing on screen changes.
        val link = (progressOrLink as MutableState<String?>).value ?: return
        val progress = inputOrProgress as MutableState<Boolean>
        val error = errorMessage as MutableState<String?>
        progress.value = true
        val code = secondaryInput.value as String

        val decoded: LinkResult = run {
            // 1. Strip the prefix. If absent, reject.
            val body = link.removePrefix("hermes-link:v1.")
            // removePrefix returns the string unchanged when the prefix is missing, so equal
            // lengths mean no prefix. For "abc", body is "abc" and both lengths are 3.
            if (body.length == link.length) return@run LinkResult.LinkError

            // 2. Base64-decode the outer wrapper {nonce, ct}.
            val outerJson = try {
                // The URL-safe, unpadded, unwrapped flags must match how the link was encoded.
                // Malformed input makes Base64.decode throw, which becomes LinkError.
                String(Base64.decode(body, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))
            } catch (e: Throwable) {
                return@run LinkResult.LinkError
            }
            val outer = try {
                JSONObject(outerJson)
            } catch (e: Throwable) {
                return@run LinkResult.LinkError
            }
            val nonce = try {
                Base64.decode(outer.getString("nonce"), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            } catch (e: Throwable) {
                return@run LinkResult.LinkError
            }
            val ctRaw = try {
                Base64.decode(outer.getString("ct"), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            } catch (e: Throwable) {
                return@run LinkResult.LinkError
            }

            // 3. Derive the AES-GCM key from the pairing code. A failed tag
            //    check means the link no longer matches the code.
            val sharedKey = DeviceLinkCrypto.deriveKey(code)
            val plaintext: ByteArray
            try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // Tag length is 128 bits. doFinal checks the tag over ctRaw and throws
                // AEADBadTagException on mismatch, which is the only case mapped to LinkExpired.
                val keySpec = GCMParameterSpec(128, nonce)
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    SecretKeySpec(sharedKey, "AES"),
                    keySpec,
                )
                plaintext = cipher.doFinal(ctRaw)
            } catch (e: AEADBadTagException) {
                // The derived key is zeroed on each exit: both catch paths here and the success
                // path at 139.
                Arrays.fill(sharedKey, 0.toByte())
                return@run LinkResult.LinkExpired
            } catch (e: Throwable) {
                Arrays.fill(sharedKey, 0.toByte())
                return@run LinkResult.LinkError
            }
            Arrays.fill(sharedKey, 0.toByte())

            val json = try {
                JSONObject(String(plaintext))
            } catch (e: Throwable) {
                return@run LinkResult.LinkError
            }
            Arrays.fill(plaintext, 0.toByte())
            // optInt yields -1 when "v" is missing, so only an explicit version 1 passes.
            if (json.optInt("v", -1) != 1) return@run LinkResult.LinkError
            val sk = json.optString("sk", "")
            // The key must be exactly 64 lowercase hex characters, which is 32 bytes. Uppercase
            // hex is rejected by the check below.
            if (sk.length != 64) return@run LinkResult.LinkError
            if (!sk.all { c -> (c in '0'..'9') || (c in 'a'..'f') }) {
                return@run LinkResult.LinkError
            }
            val relaysJson = json.optJSONArray("relays")
            val relays = if (relaysJson != null) {
                // Each relay entry is read with getString. A non-string entry is not caught here.
                List(relaysJson.length()) { relaysJson.getString(it) }
            } else {
                emptyList()
            }

            // created_at falls back to 0 when absent.
            LinkResult.OkResult(
                LinkPayload(
                    sk,
                    relays,
                    json.optLong("created_at", 0L),
                ),
            )
        }

        when (decoded) {
            is LinkResult.OkResult -> {
                // Drop the current session and local state before taking
                // over the linked identity.
                HermesSession.shutdown()
                InboxHolder.reset(ctx)

                // Hex-to-bytes.
                val rawBytes = ByteArray(32).also { out ->
                    for (i in 0 until 32) {
                        // Byte i comes from characters 2i and 2i+1. For "a3", hi=10 and lo=3,
                        // giving (10 shl 4) or 3 = 163, which toByte stores as -93.
                        val hex = decoded.payload.skHex
                        // All chars validated above, so the parse cannot fail.
                        val hi = Character.digit(hex[i * 2], 16)
                        val lo = Character.digit(hex[i * 2 + 1], 16)
                        out[i] = ((hi shl 4) or lo).toByte()
                    }
                }
                // Seal the sk in Keystore.
                IdentityManager.sealRawSk(ctx, rawBytes)
                HermesSession.initializeFromKeystore(ctx)
                // Schedule background polling so the linked device keeps
                // pulling new messages while it's not in the foreground.
                PollScheduler.schedulePolling(ctx)
                // Progress is cleared only after the new session and polling are set up, just
                // before onDone.
                progress.value = false
                onDone()
            }
            is LinkResult.LinkExpired -> {
                progress.value = false
                error.value = ctx.getString(R.string.link_error_expired)
            }
            is LinkResult.LinkError -> {
                progress.value = false
                error.value = ctx.getString(R.string.link_error_mismatch)
            }
        }
    }

    /**
     * which 0 runs the mnemonic/nsec sign-in, and any other value runs the device-link path.
     */
    override operator fun invoke() {
        when (which) {
            0 -> invokeSignIn()
            else -> invokeApplyLinkPayload()
        }
    }
}
