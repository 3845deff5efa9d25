/*
 * Draws one circular 32dp option in a lazy picker for position index, and calls onSelect(index)
 * when it is tapped. When kind is 0 the circle is filled with FolderStyles.colours[index]; for any
 * other kind it shows FolderStyles.icons[index] on a circle. The option matching selectedIndex
 * gets an accent border (colour) or an accent fill (icon). index must be a valid position in
 * whichever list the kind reads.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.hermes.messaging.FolderStyles
import app.theme.accentColor
import app.theme.surfaceColor
import app.theme.primaryTextColor as textColor

class AccountItemContent(
    val selectedIndex: Int,
    val kind: Int,
    val onSelect: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Only kind 0 takes this swatch branch. Every other value, not just 1, falls through to
        // the icon branch.
        if (kind == 0) {
            // Colour swatch, bordered when selected
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(FolderStyles.colours[index], CircleShape)
                    .then(
                        if (index == selectedIndex) Modifier.border(2.dp, accentColor(), CircleShape) else Modifier
                    )
                    .clickable { onSelect(index) }
            )
            // Returning here stops the icon Box below from also being composed for a swatch.
            return
        }

        // active drives both the background and the icon tint, so the two always change together.
        val active = index == selectedIndex
        Box(
            modifier = Modifier
                .size(32.dp)
                .background(if (active) accentColor() else surfaceColor(), CircleShape)
                .clickable { onSelect(index) },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                FolderStyles.icons[index],
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = if (active) Color(0xFF001A2A) else textColor()
            )
        }
    }
}
