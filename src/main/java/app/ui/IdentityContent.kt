/*
 * Renders a public identity in one of three forms, picked by which IdentityContent subclass the
 * caller builds and then drawn by calling Display during composition. QR shows shortened npub and
 * hex values, each with a copy button. Show lists the full values in tappable pills and falls back
 * to a locked hint. Action is a single button that clears a shared Boolean state before running a
 * callback. Every copy path passes the full, untruncated string to copyToClipboard with a short
 * label, so what reaches the clipboard never depends on how the value is displayed.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeTokens
import st.silentmode.hermes.R

/**
 * Sealed, so a when over the three subclasses can be exhaustive; each subclass keeps its data as
 * constructor values and draws it only through Display.
 */
sealed class IdentityContent {
  @Composable
  abstract fun Display()

  // Truncated npub and hex rows, each with its own copy button, split by a divider.
  class QR(private val context: Context, private val npub: String, private val pubkeyHex: String) : IdentityContent() {
    @Composable
    override fun Display() {
      Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the text column all the width the copy button leaves, which keeps the
        // button pinned at the row's end.
        Column(modifier = Modifier.weight(1f)) {
          Text("npub", color = ThemeTokens.labelColor(), fontSize = 11.sp)
          // Keeps the first 16 and last 6 characters, so a 63-character npub renders as 23
          // characters; the copy button still copies the whole string.
          Text(npub.take(16) + "…" + npub.takeLast(6), color = ThemeTokens.valueColor(), fontSize = 13.sp, fontFamily = FontFamily.Monospace)
        }
        IconButton(onClick = { copyToClipboard(context, npub, "npub") }) { Icon(ImageVector.vectorResource(R.drawable.ic_copy_24), contentDescription = null) }
      }
      HorizontalDivider(thickness = 1.dp, color = ThemeTokens.dividerColor())
      Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
          Text("pubkey (hex)", color = ThemeTokens.labelColor(), fontSize = 11.sp)
          // The hex key is cut to 10 plus 6 characters, so a 64-character key shows as 17
          // characters.
          Text(pubkeyHex.take(10) + "…" + pubkeyHex.takeLast(6), color = ThemeTokens.valueColor(), fontSize = 13.sp, fontFamily = FontFamily.Monospace)
        }
        // The label "pubkey" differs from the row title "pubkey (hex)", so the toast reads "Copied
        // pubkey".
        IconButton(onClick = { copyToClipboard(context, pubkeyHex, "pubkey") }) { Icon(ImageVector.vectorResource(R.drawable.ic_copy_24), contentDescription = null) }
      }
    }
  }

  // Full npub and hex in tap-to-copy pills; without an npub a locked hint is shown instead.
  class Show(private val context: Context, private val npub: String?, private val pubkeyHex: String?) : IdentityContent() {
    @Composable
    override fun Display() {
      Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(stringResource(R.string.settings_identity), color = ThemeTokens.labelColor(), fontSize = 13.sp)
        // npub and pubkeyHex are checked separately, so either pill can appear without the other.
        // Because both are private vals, they smart-cast to non-null inside these blocks.
        if (npub != null) {
          Text(stringResource(R.string.settings_npub), color = ThemeTokens.labelColor(), fontSize = 11.sp, fontWeight = FontWeight.Medium,)
          Surface(modifier = Modifier.fillMaxWidth().clickable { copyToClipboard(context, npub, "npub") },
            shape = RoundedCornerShape(8), color = ThemeTokens.surfaceColor(),
            border = BorderStroke(1.dp, ThemeTokens.borderColor()),
          ) { Text(text = npub, modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp), fontSize = 12.sp, color = ThemeTokens.valueColor(), textAlign = TextAlign.Center,) }
        }
        if (pubkeyHex != null) {
          Text(stringResource(R.string.settings_pubkey_hex), color = ThemeTokens.labelColor(), fontSize = 11.sp, fontWeight = FontWeight.Medium,)
          Surface(modifier = Modifier.fillMaxWidth().clickable { copyToClipboard(context, pubkeyHex, "pubkey") },
            shape = RoundedCornerShape(8), color = ThemeTokens.surfaceColor(),
            border = BorderStroke(1.dp, ThemeTokens.borderColor()),
          ) { Text(text = pubkeyHex, modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp), fontSize = 12.sp, color = ThemeTokens.labelColor(), textAlign = TextAlign.Center,) }
        }
        // The hint depends only on npub, so with a null npub but a present hex key, both the hex
        // pill and the locked hint appear.
        if (npub == null) Text(stringResource(R.string.settings_identity_locked), color = ThemeTokens.labelColor(), fontSize = 11.sp)
      }
    }
  }

  // Single icon button that resets the given state and then runs the callback.
  class Action(private val context: Context, private val onClick: () -> Unit, private val state: MutableState<Boolean>) : IdentityContent() {
    @Composable
    override fun Display() {
      // The state is set to false before onClick runs, so the callback already sees the cleared
      // value.
      IconButton(onClick = { state.value = false; onClick() }) { Icon(ImageVector.vectorResource(R.drawable.ic_save_24), contentDescription = null) }
    }
  }
}
