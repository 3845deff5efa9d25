package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import st.silentmode.hermes.verify.VerifiedPhone
import st.silentmode.hermes.verify.VerifyStore

/** Forgets the verified phone and any pending code, so the number can be verified again. */
class VerifiedPhoneAction(
    private val context: Context,
    private val phone: MutableState<VerifiedPhone?>,
    private val code: MutableState<String?>,
    private val startedAt: MutableLongState,
) : () -> Unit {
    override fun invoke() {
        VerifyStore.clear(context)
        phone.value = null
        code.value = null
        startedAt.longValue = 0L
    }
}

/** Clears the error and bumps the retry counter, which restarts the status polling. */
class StatePairAction(private val error: MutableState<String?>, private val retry: MutableState<Int>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        error.value = null
        retry.value += 1
    }
}

/** Copies the pending code, for sending it to the bot by hand (`/start <code>`). */
class ContextStateAction(
    private val context: Context,
    private val code: MutableState<String?>,
    private val bot: MutableState<String?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(bot.value ?: "", code.value ?: return))
    }
}

/** Drops the pending code and its status lines; the next "Verify" starts a new one. */
class CodeCheckAction(
    private val context: Context,
    private val code: MutableState<String?>,
    private val startedAt: MutableLongState,
    private val status: MutableState<String?>,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        VerifyStore.clearInFlight(context)
        code.value = null
        startedAt.longValue = 0L
        status.value = null
        error.value = null
    }
}
