/*
 * Renders one of two settings blocks as Compose content: a labelled switch for automatic media
 * download, or a counted list of aliases with a delete button on each row. The constructor used
 * fixes the block, storing kind 0 or 1 and filling only the matching state field. invoke reads
 * that MutableState's value, so a change to it recomposes the block. The switch and delete buttons
 * get WalkieToggleCallback and RemoveEntryCallback, each built once per remember key.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.HermesTheme
import st.silentmode.hermes.R

/**
 * The private primary constructor keeps the pairing: kind 0 always comes with a non-null
 * autoDownload, and kind 1 with non-null items.
 */
class AccountScreenContent private constructor(
    private val kind: Int,
    // Toggle branch state
    private val autoDownload: MutableState<Boolean>?,
    private val context: Context,
    // List branch state
    private val items: MutableState<List<String>>?,
) : @Composable () -> Unit {

    constructor(context: Context, autoDownload: MutableState<Boolean>) : this(0, autoDownload, context, null)

    constructor(items: MutableState<List<String>>, context: Context) : this(1, null, context, items)

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                // The !! cannot fail here, because only the toggle constructor sets kind 0 and it
                // requires autoDownload.
                val checked = autoDownload!!.value
                val ctx = context
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(
                            stringResource(R.string.auto_download_media),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            color = HermesTheme.ink,
                        )
                        Text(
                            stringResource(R.string.auto_download_media_desc),
                            fontSize = 12.sp,
                            color = HermesTheme.mut,
                        )
                    }
                    // The callback is remembered per context only, so it keeps the autoDownload
                    // state captured on first composition, even if later recompositions run with
                    // another state.
                    Switch(
                        checked = checked,
                        onCheckedChange = remember(ctx) { WalkieToggleCallback(ctx, autoDownload) },
                    )
                }
            }
            else -> {
                val list = items!!.value
                // The header formats the list size into the string resource, so three aliases give
                // it 3. With an empty list, only this header is drawn.
                Text(
                    stringResource(R.string.accounts_section_count, list.size),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    color = HermesTheme.mut,
                )
                list.forEachIndexed { index, alias ->
                    if (index > 0) {
                        HorizontalDivider(thickness = 1.dp, color = HermesTheme.line)
                    }
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            alias,
                            modifier = Modifier.weight(1f),
                            fontSize = 13.sp,
                            fontFamily = FontFamily.Monospace,
                            color = HermesTheme.ink,
                        )
                        // Remembered per context and row index. The callback receives the row's
                        // position, not the alias string.
                        IconButton(onClick = remember(context, index) { RemoveEntryCallback(index, context, items) }) {
                            Icon(Icons.Outlined.Delete, contentDescription = null)
                        }
                    }
                }
            }
        }
    }
}
