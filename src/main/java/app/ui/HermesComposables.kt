/*
 * Builds the identity screens' shared Compose pieces and the clipboard helper they use. TopBar
 * puts a back button in the Scaffold's top bar slot. Below it, a padded column shows the current
 * session's npub as an ActionRow. Tapping that row hands the full npub to copyToClipboard, which
 * writes it to the system clipboard and confirms with a toast. ActionRow knows nothing about
 * copying and only forwards taps to its callback.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ThemeTokens
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession

// ── Top bar ───────────────────────────────────────────────────────────────────────────────────────

@Composable
fun TopBar(onBack: () -> Unit) {
  // Read here during composition because the click lambda below runs outside composition and
  // cannot read LocalContext itself.
  val context = LocalContext.current
  val session = HermesSession.current
  Scaffold(
    topBar = {
      IconButton(onClick = onBack) {
        Icon(ImageVector.vectorResource(R.drawable.ic_back_24), null,)
      }
    },
    containerColor = ThemeTokens.surfaceColor(),
  ) { padding ->
    Column(modifier = Modifier.padding(padding).padding(16.dp)) {
      // With no current session the content column stays empty, so only the back button is drawn.
      if (session != null) {
        ActionRow("npub", session.npub) { copyToClipboard(context, session.npub, "npub") }
      }
    }
  }

}

@Composable
fun ActionRow(label: String, value: String, onClick: () -> Unit) {
  Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
    Text(
      label,
      color = ThemeTokens.labelColor(),
      fontSize = 12.sp,
      fontWeight = FontWeight.Medium,
    )
    // The clickable modifier sits on the full-width Surface, so the whole bordered card is the tap
    // target, not just the text.
    Surface( modifier= Modifier.fillMaxWidth().clickable { onClick() },
      shape = RoundedCornerShape(10),
      color = ThemeTokens.cardColor(),
      border = BorderStroke(1.dp, ThemeTokens.dividerColor()),
    ) {
      Text(text = value, modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp), fontSize = 13.sp, color = ThemeTokens.labelColor())
    }
  }
}

// ── Helpers ───────────────────────────────────────────────────────────────────────────────────────

fun copyToClipboard(context: Context, text: String, label: String) {
  val clipboard =
      context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
  // The label serves as the clip's description and as the toast text, so copying with label "npub"
  // shows "Copied npub".
  clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
  Toast.makeText(context, "Copied $label", Toast.LENGTH_SHORT)
        .show()
}
