/*
 * Builds a pairing code and a link that carries the identity's secret key and relay list,
 * encrypted with AES-GCM under a key derived from that code, then hands both to the share content.
 * The pair is cached in composition and rebuilt with a new code and nonce whenever the identity or
 * the refresh tick changes.
 */
package app.ui

import android.util.Base64
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.crypto.DeviceLinkCrypto
import app.theme.backgroundColor
import org.json.JSONArray
import org.json.JSONObject
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import st.silentmode.hermes.identity.HermesSession

object LinkShareScreen {

  /**
   * Shows a device-link code together with a `hermes-link:v1.` link that carries
   * the identity's secret key and relays, encrypted under that code.
   */
  @Composable
  fun showLinkShare(onBack: () -> Unit) {
    val context = LocalContext.current
    val identity = HermesSession.current

    // Bumping the tick mints a new code.
    val refreshTick = remember { mutableIntStateOf(0) }
    // Reading the value here subscribes this composition, so any write to refreshTick recomputes
    // the pair below.
    val tick = refreshTick.intValue
    val sessionHash = remember(identity, tick) {
      // With no current identity the remembered result is null.
      identity?.let {
        val code = DeviceLinkCrypto.generatePairingCode()
        val skBytes = identity.skBytes
        // Each byte becomes two lowercase hex digits, and a negative byte such as -1 gives ff. A
        // 32-byte key yields the 64 characters that the check below requires, and any other length
        // throws.
        val skHex = buildString(skBytes.size * 2) {
          for (b in skBytes) {
            append(String.format("%02x", b))
          }
        }
        val relays = identity.relays.urls
        require(skHex.length == 64) { "sk must be 64 hex chars" }
        val handoff = JSONObject()
        handoff.put("v", 1)
        handoff.put("sk", skHex)
        handoff.put("relays", JSONArray(relays))
        handoff.put("created_at", System.currentTimeMillis())
        val plain = handoff.toString().toByteArray()
        val key = DeviceLinkCrypto.deriveKey(code)
        val nonce = ByteArray(12)
        DeviceLinkCrypto.secureRandom.nextBytes(nonce)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // Uses a 96-bit random nonce and a 128-bit tag; doFinal appends the tag to the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
        val encrypted = cipher.doFinal(plain)
        // The derived key and the plaintext bytes are zeroed once encryption is done.
        key.fill(0)
        plain.fill(0)
        val flags = Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
        val envelope = JSONObject()
        envelope.put("nonce", Base64.encodeToString(nonce, flags))
        envelope.put("ct", Base64.encodeToString(encrypted, flags))
        // Nonce and ciphertext are base64url-encoded without padding or wrapping. The JSON
        // envelope is then encoded the same way and placed behind the version prefix.
        val link = "hermes-link:v1." + Base64.encodeToString(envelope.toString().toByteArray(), flags)
        code to link
      }
    }

    Scaffold(
      topBar = { BackTopBar(onBack) },
      containerColor = backgroundColor(),
    ) { inner ->
      LinkShareContent(inner, identity, sessionHash, refreshTick)
    }
  }
}
