/*
 * Renders one piece of update-dialog UI, chosen by the integer kind fixed at construction, and
 * casts the untyped payload to the type that kind expects. Each branch of invoke does its own
 * cast, so a kind paired with a payload of another type fails at composition. Kind 1 turns byte
 * counts into a determinate or an indeterminate spinner. Kind 2 lists text lines under a heading,
 * kind 3 wraps a composable from the caller, and any kind outside 0 to 6 hands an L_2 to E0_2.a.
 */
package app.actions

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.messages.Message
import app.theme.HermesTextStyles
import app.theme.HermesTheme
import app.update.DownloadProgress
import app.update.UpdateAvailable
import app.update.UpdateState
import app.ui.style.E0_2
import app.ui.style.L_2
import st.silentmode.hermes.R
import st.silentmode.hermes.inbox.db.ContactEntity

/** Composable content selected by [kind]; [content] holds the data that kind renders. */
class UpdateDialogContent(val kind: Int, val content: Any?) {

    /**
     * Fixes kind at 7, which falls through to the else branch of invoke, so the L_2 passed here is
     * the value that branch casts back.
     */
    constructor(style: L_2) : this(7, style)

    @Composable
    operator fun invoke() {
        // Branches are keyed by kind alone, and none checks the payload type before casting it.
        when (kind) {
            0 -> {
                // The icon depends only on whether the state is UpdateAvailable; any other
                // UpdateState gets the second vector.
                Icon(
                    imageVector = if ((content as UpdateState) is UpdateAvailable) B.e_2.E() else C.i_2.A(),
                    contentDescription = "Install update",
                    tint = HermesTheme.accentColor(),
                )
            }

            1 -> {
                Box(contentAlignment = Alignment.Center) {
                    val state = content as DownloadProgress
                    // Fraction of bytes received, clamped to 0..1: 5,000,000 of 20,000,000 gives
                    // 0.25, and an over-count such as 21,000,000 of 20,000,000 is held at 1.
                    val progress = if (state.totalBytes > 0L) {
                        (state.downloadedBytes.toFloat() / state.totalBytes).coerceIn(0f, 1f)
                    } else {
                        // A total of zero or less is treated as an unknown size, so no fraction is
                        // computed from a non-positive divisor.
                        null
                    }
                    if (progress != null) {
                        CircularProgressIndicator(
                            progress = { progress },
                            modifier = Modifier.size(28.dp),
                            color = HermesTheme.accentColor(),
                            strokeWidth = 2.dp,
                            trackColor = HermesTheme.subtleColor(),
                            strokeCap = StrokeCap.Butt,
                            gapSize = 0.dp,
                        )
                    } else {
                        // With no usable total, the spinner runs indeterminate instead of showing
                        // a made-up fraction.
                        CircularProgressIndicator(
                            modifier = Modifier.size(28.dp),
                            color = HermesTheme.accentColor(),
                            strokeWidth = 2.dp,
                            trackColor = HermesTheme.subtleColor(),
                        )
                    }
                    // This icon is drawn after the indicator inside the centred Box, so the 14 dp
                    // icon sits over the middle of the 28 dp ring.
                    Icon(
                        imageVector = B.e_2.E(),
                        contentDescription = "Downloading update",
                        modifier = Modifier.size(14.dp),
                        tint = HermesTheme.accentColor(),
                    )
                }
            }

            2 -> {
                Text(
                    text = stringResource(R.string.update_how),
                    color = HermesTheme.subtleColor(),
                    fontSize = 12.sp,
                    fontWeight = p1.k_2.d,
                )
                // The cast is unchecked: only the List itself is verified at runtime, and an
                // element that is not a String fails when the loop reads it.
                @Suppress("UNCHECKED_CAST")
                val lines = content as List<String>
                // An empty list leaves only the heading.
                for (item in lines) {
                    Text(
                        text = item,
                        color = HermesTheme.textColor(),
                        fontSize = 13.sp,
                    )
                }
            }

            3 -> {
                Column(
                    modifier = Modifier.padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The lambda is called inside the Column, so whatever it emits gets the 14 dp
                    // padding, 6 dp spacing and horizontal centring.
                    @Suppress("UNCHECKED_CAST")
                    val body = content as @Composable () -> Unit
                    body()
                }
            }

            4 -> {
                Image(
                    bitmap = (content as Bitmap).asImageBitmap(),
                    contentDescription = stringResource(R.string.update_verify_read_sas),
                    modifier = c_2.b.padding(8.dp),
                )
            }

            5 -> {
                Text(
                    text = (content as Message).text,
                    color = HermesTheme.textColor(),
                )
            }

            6 -> {
                // A null payload is allowed here; the icon appears only for a non-null contact
                // whose verifiedByAtt is true, and otherwise nothing is emitted.
                val entity = content as ContactEntity?
                if (entity != null && entity.verifiedByAtt) {
                    Icon(
                        imageVector = a.a_2.w(),
                        contentDescription = null,
                        tint = HermesTheme.verifiedColor(),
                    )
                }
            }

            else -> {
                // Any kind not matched above, including 7 from the secondary constructor, lands
                // here and requires an L_2 payload.
                E0_2.a(content as L_2, null, HermesTextStyles.typography)
            }
        }
    }
}
