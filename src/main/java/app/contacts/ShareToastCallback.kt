package app.contacts

import android.content.Context
import android.widget.Toast
import app.ui.copyToClipboard

class ShareToastCallback(
    private val context: Context,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(id: String) {
        // Kind 0 shows a fixed "coming soon" toast that names the id. Any other kind hands the id
        // to copyToClipboard with the label "related npub".
        if (kind == 0) {
            Toast.makeText(context, "$id sharing is coming soon", Toast.LENGTH_SHORT).show()
        } else {
            copyToClipboard(context, id, "related npub")
        }
    }
}
