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

    fun setNeedsReverify(context: Context, needs: Boolean) {
        prefs(context).edit().putBoolean("needs-reverify", needs).apply()
    }
}
