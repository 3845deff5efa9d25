/*
 * Draws one selectable 32 dp circle per list index and reads the colour or icon at that index from
 * FolderStyles. Selection lives in the shared selectedIndex state. A click writes its index there,
 * and every swatch compares itself with that value, so a change redraws both the old and the new
 * choice.
 */
package app.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.hermes.messaging.FolderStyles
import app.theme.accentColor
import app.theme.primaryTextColor as onSurfaceColor
import app.theme.surfaceColor

/** Picker swatch: [kind] 0 draws a colour circle, any other kind an icon tile; a click selects [index]. */
class ItemRowContent(
    val selectedIndex: MutableState<Int>,
    val kind: Int
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                // Kind 0 marks the selected colour with a 2 dp accent border, and index must be
                // within FolderStyles.colours.
                Box(
                    Modifier.size(32.dp)
                        .background(FolderStyles.colours[index], CircleShape)
                        .then(if (index == selectedIndex.value) Modifier.border(2.dp, accentColor(), CircleShape) else Modifier)
                        .clickable { selectedIndex.value = index }
                )
            }

            else -> {
                // Kind 1 marks the selection by filling the circle with the accent colour and
                // switching the icon tint, and index must be within FolderStyles.icons.
                val selected = index == selectedIndex.value
                Box(
                    Modifier.size(32.dp)
                        .background(if (selected) accentColor() else surfaceColor(), CircleShape)
                        .clickable { selectedIndex.value = index },
                    contentAlignment = Alignment.Center
                ) {
                    // Because contentDescription is null, the icon is not announced on its own.
                    Icon(
                        FolderStyles.icons[index],
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = if (selected) Color(0xFF001A2A) else onSurfaceColor()
                    )
                }
            }
        }
    }
}
