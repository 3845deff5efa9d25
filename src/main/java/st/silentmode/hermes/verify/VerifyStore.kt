package st.silentmode.hermes.verify

import android.content.Context

/** The verified phone and its attestation, kept in SharedPreferences `hermes.verify`. */
object VerifyStore {
    private fun prefs(context: Context) = context.getSharedPreferences("hermes.verify", Context.MODE_PRIVATE)

    fun loadVerified(context: Context): VerifiedPhone? {
        val p = prefs(context)
        val phone = p.getString("phone", null) ?: return null
        val payload = p.getString("att-payload", null) ?: return null
        val sig = p.getString("att-sig", null) ?: return null
        return VerifiedPhone(phone, Attestation(payload, sig), p.getLong("verified-at", 0L))
    }

    /** Stores the verified phone with its attestation and clears the in-flight nonce. */
    fun saveVerified(context: Context, phone: String, attestation: Attestation) {
        prefs(context).edit().putString("phone", phone).putString("att-payload", attestation.payloadB64u)
            .putString("att-sig", attestation.sigB64u).putLong("verified-at", System.currentTimeMillis())
            .putBoolean("needs-reverify", false).remove("in-flight-nonce").remove("in-flight-minted-at").apply()
    }

    /** The nonce of a verification started but not finished, kept while the user is in Telegram. */
    fun saveInFlight(context: Context, nonce: String) {
        prefs(context).edit().putString("in-flight-nonce", nonce).putLong("in-flight-minted-at", System.currentTimeMillis()).apply()
    }

    fun loadInFlight(context: Context): String? = prefs(context).getString("in-flight-nonce", null)

    fun loadInFlightMintedAt(context: Context): Long = prefs(context).getLong("in-flight-minted-at", 0L)

    fun clearInFlight(context: Context) {
        prefs(context).edit().remove("in-flight-nonce").remove("in-flight-minted-at").apply()
    }

    /** Forgets the verified phone and any verification in flight. */
    fun clear(context: Context) {
        prefs(context).edit().clear().apply()
    }

    fun setNeedsReverify(context: Context, needs: Boolean) {
        prefs(context).edit().putBoolean("needs-reverify", needs).apply()
    }
}
