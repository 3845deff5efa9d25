/*
 * Renders one of two identity screen bodies in Compose, chosen by kind. Kind 0 shows an explainer
 * and a warning, then either the string nsecEncode returns with a hide button, or a fallback
 * button. Any other kind shows an account row, a divider and a signals list of at most two
 * handles. The four constructor slots are untyped and cast inside invoke, so their meaning depends
 * on kind: a wrong type for the chosen branch fails with ClassCastException during composition.
 */
package app.ui

import android.content.Context

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.R
import app.theme.ThemeTokens

import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.nsecEncode

class IdentityContentRenderer(
    private val primary: Any?,
    private val secondary: Any?,
    private val state: Any?,
    private val fallbackState: Any?,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only 0 is special; every other value, negatives included, takes the else branch.
        when (kind) {
            0 -> {
                Text(
                    text = stringResource(R.string.identity_explainer),
                    color = ThemeTokens.secondaryColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = stringResource(R.string.identity_warning),
                    color = ThemeTokens.secondaryColor(),
                    fontSize = 13.sp,
                )
                // Reading revealed.value during composition subscribes this body, so flipping the
                // flag recomposes it into the other branch.
                @Suppress("UNCHECKED_CAST")
                val revealed = state as MutableState<Boolean>
                if (revealed.value) {
                    val session = primary as HermesSession
                    // Keyed on the session instance, so the encoding is computed once per session
                    // rather than on every recomposition.
                    val nsec = remember(session) { nsecEncode(session.skBytes) }
                    // A tap runs copyAction with the Context from secondary and the encoded
                    // string; the handler is built during composition.
                    Surface(
                        modifier = Modifier.fillMaxWidth().clickable(onClick = copyAction(secondary as Context, nsec)),
                        shape = RoundedCornerShape(10.dp),
                        color = ThemeTokens.surfaceColor(),
                        border = BorderStroke(1.dp, ThemeTokens.borderColor()),
                    ) { Text(nsec, color = ThemeTokens.secondaryColor()) }
                    // Setting revealed to false makes the next composition take the else branch,
                    // which removes the key text from the screen.
                    Button(
                        onClick = { revealed.value = false },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                    ) {}
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val fallback = fallbackState as MutableState<String?>
                    // A click sets the fallback state to null, after which the label shows the
                    // empty string.
                    Button(
                        onClick = { fallback.value = null },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                    ) { Text(fallback.value ?: "") }
                }
            }
            else -> {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = stringResource(R.string.common_account),
                            color = ThemeTokens.secondaryColor(),
                            fontSize = 11.sp,
                        )
                        // Shortened for display with the first 16 and last 6 characters. For a
                        // string of 20 characters the two parts overlap by 2, and a short value
                        // such as "abc" shows as "abc…abc".
                        val npub = secondary as String
                        Text(
                            text = "${npub.take(16)}…${npub.takeLast(6)}",
                            color = ThemeTokens.primaryColor(),
                            fontSize = 13.sp,
                            fontFamily = FontFamily.Monospace,
                        )
                    }
                    // The callback is handed straight to TextButton, so it runs on each tap with
                    // no confirmation here.
                    @Suppress("UNCHECKED_CAST")
                    val onDeleteClicked: () -> Unit = primary as () -> Unit
                    TextButton(onClick = onDeleteClicked) {}
                }
                SectionDivider()
                Text(
                    text = stringResource(R.string.my_signals),
                    color = ThemeTokens.secondaryColor(),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(top = 8.dp),
                )
                Row(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // A 32 dp circle filled with the tertiary theme colour, with a single glyph
                    // centred in it.
                    Box(
                        modifier = Modifier.size(32.dp).background(ThemeTokens.tertiaryColor(), CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "•",
                            color = Color(0xFF001A2A),
                            fontSize = 16.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    Column(modifier = Modifier.weight(1f)) {
                        // Yields zero, one or two entries, the state handle first and unprefixed.
                        // For example, state "alice" with fallback "ALICE" gives ["alice"], and
                        // fallback "bob" gives ["alice", "@bob"]. The duplicate check uses the
                        // untrimmed fallback, so " Alice" is kept alongside "alice".
                        val items = buildList {
                            val primaryHandle = state as String?
                            primaryHandle?.takeIf { it.isNotBlank() }?.let { add(it) }
                            (fallbackState as String?)?.takeIf { it.isNotBlank() && !it.equals(primaryHandle, ignoreCase = true) }?.let { handle ->
                                // Prefix handles with @, but leave phone numbers (leading '+' or a digit) as they are.
                                val trimmed = handle.trim()
                                add(if (trimmed.isEmpty() || trimmed.first() == '+' || trimmed.first().isDigit()) trimmed else "@$trimmed")
                            }
                        }
                        // Empty when both handles are null or blank, or when the only fallback
                        // matches a missing primary.
                        if (items.isEmpty()) {
                            Text(
                                text = stringResource(R.string.sig_empty_title),
                                color = ThemeTokens.primaryColor(),
                                fontSize = 14.sp,
                            )
                        } else {
                            // The first entry is drawn larger and in the primary colour; any
                            // second entry is drawn smaller and muted.
                            items.forEachIndexed { i, s ->
                                Text(
                                    text = s,
                                    color = if (i == 0) ThemeTokens.primaryColor() else ThemeTokens.secondaryColor(),
                                    fontSize = if (i == 0) 14.sp else 12.sp,
                                )
                            }
                        }
                    }
                    // The instruction follows the weighted column, so it stays at the row's end
                    // while the column takes the remaining width.
                    Text(
                        text = stringResource(R.string.sig_add_instruction),
                        color = ThemeTokens.tertiaryColor(),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}
