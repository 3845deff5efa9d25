package app.contacts

import android.net.Uri
import androidx.compose.runtime.MutableState

/**
 * With kind 0, value must be a Boolean and pendingUri must hold a Uri?. Otherwise value must be a
 * Uri and pendingUri a Boolean. A mismatch throws ClassCastException.
 */
class UriPickerCallback(
    private val onUriPicked: (Uri) -> Unit,
    private val pendingUri: MutableState<*>,
    private val kind: Int,
) : (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        if (kind == 0) {
            // Boolean result — the stashed URI is cleared either way and
            // handed on only when the result is true.
            val allowed = value as Boolean
            // The URI is read before the state is cleared, so the reset cannot lose it.
            val uri = pendingUri.value as Uri?
            (pendingUri as MutableState<Uri?>).value = null
            if (allowed && uri != null) onUriPicked(uri)
        } else {
            // Picker result — hide the picker, then hand the URI on.
            (pendingUri as MutableState<Boolean>).value = false
            onUriPicked(value as Uri)
        }
    }
}
