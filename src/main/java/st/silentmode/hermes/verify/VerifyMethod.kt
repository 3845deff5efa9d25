package st.silentmode.hermes.verify

/** How the key escrowed under a verified phone is sealed: by the phone alone, or by the phone plus a PIN. */
enum class VerifyMethod { PHONE_ONLY, PHONE_PIN }
