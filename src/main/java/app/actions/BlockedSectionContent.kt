/*
 * Draws one of sixteen numbered text layouts, plus a fallback, for a single string, choosing the
 * layout by the integer case given at construction. Callers build an instance once with the text
 * and a case, then call it like a composable function inside their own composition. Every layout
 * reads its colours from getInk or getMut at draw time. Some layouts pass the text through a
 * string resource or formatNpub before drawing it.
 */
package app.actions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.RadioButtonRow
import app.theme.getInk
import app.theme.getMut
import hermes.core.formatNpub
import st.silentmode.hermes.R

/** Small text slots shared by several screens; [case] selects which one is drawn. */
class BlockedSectionContent(
    val text: String,
    val case: Int,
) {
    /**
     * Draws only the branch that matches case. Because case is a constructor val, an instance
     * draws the same layout on every recomposition.
     */
    @Composable
    operator fun invoke() {
        when (case) {
            0 -> {
                // Case 0 fills all the space the parent gives and centres a large bold line in it.
                // The line ends up centred on screen only when the parent bounds that space.
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        text,
                        color = getInk(),
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            1 -> {
                Text(text, color = getInk())
            }

            2 -> {
                // Cases 2, 4 and 5 follow one pattern: monospace text weighted to take the row's
                // leftover width, so the copy icon is pushed to the end. They differ only in
                // padding, font size (13, 15 and 12 sp), and the 8 dp gap before the icon, which
                // only case 2 has.
                Row(
                    modifier = Modifier.padding(12.dp, 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text,
                        modifier = Modifier.weight(1f),
                        color = getInk(),
                        fontSize = 13.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    Icon(
                        RadioButtonRow.copyIcon(), contentDescription = "Copy", modifier = Modifier.padding(start = 8.dp), tint = getMut(),
                    )
                }
            }

            3 -> {
                Text(
                    text,
                    color = getInk(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            4 -> {
                Row(
                    modifier = Modifier.padding(12.dp, 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text,
                        modifier = Modifier.weight(1f),
                        color = getInk(),
                        fontSize = 15.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    Icon(
                        RadioButtonRow.copyIcon(), contentDescription = "Copy", tint = getMut(),
                    )
                }
            }

            5 -> {
                Row(
                    modifier = Modifier.padding(12.dp, 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text,
                        modifier = Modifier.weight(1f),
                        color = getInk(),
                        fontSize = 12.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    Icon(
                        RadioButtonRow.copyIcon(), contentDescription = "Copy", tint = getMut(),
                    )
                }
            }

            6 -> {
                Text(text, color = getMut(), fontSize = 12.sp)
            }

            7 -> {
                // Unlike cases 8 and 9, this case builds its sentence in code rather than from a
                // string resource, and it uses the default text colour.
                Text("Remove $text from this call?")
            }

            8 -> {
                // The resource is formatted with text as its argument, so the resource string
                // needs a matching placeholder.
                Text(stringResource(R.string.call_removing_participant, text), color = getMut())
            }

            9 -> {
                Text(stringResource(R.string.call_removed_participant, text), color = getMut())
            }

            10 -> {
                Text(text, color = getMut())
            }

            11 -> {
                // Only this case passes text through formatNpub before showing it.
                Text(formatNpub(text), color = getMut(), fontSize = 12.sp, fontFamily = FontFamily.Monospace)
            }

            12 -> {
                Text(text, color = getInk())
            }

            13 -> {
                // These two Text calls have no wrapping layout, so their placement depends on what
                // the caller invokes this inside. In a Column they stack; in a Box they overlap.
                Text(stringResource(R.string.confirm_your_password), color = getMut(), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                Text(text, color = getInk(), fontSize = 14.sp)
            }

            14 -> {
                Text(
                    text,
                    modifier = Modifier.padding(10.dp),
                    color = getInk(),
                    fontSize = 13.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }

            // Same as case 14 except for the 11 sp font.
            15 -> {
                Text(
                    text,
                    modifier = Modifier.padding(10.dp),
                    color = getInk(),
                    fontSize = 11.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }

            else -> {
                // Any case outside 0 to 15, negatives included, lands here and draws with the same
                // styling as case 6.
                Text(text, color = getMut(), fontSize = 12.sp)
            }
        }
    }
}
