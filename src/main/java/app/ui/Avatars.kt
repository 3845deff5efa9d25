package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.Inbox
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.hermes.messaging.FolderStyles
import app.theme.HermesTheme

val AddIcon: ImageVector get() = Icons.Filled.Add
val InboxIcon: ImageVector get() = Icons.Outlined.Inbox

/** A round badge with the first letter of [name]; the colour follows the name. [pictureUrl] is not loaded here. */
@Composable
fun Avatar(name: String, pictureUrl: String?, size: Dp) {
    val colour = FolderStyles.colours[(name.hashCode() and 0x7fffffff) % FolderStyles.colours.size]
    Box(Modifier.size(size).background(colour, CircleShape), contentAlignment = Alignment.Center) {
        Text(name.trimStart('@').take(1).uppercase(), color = HermesTheme.background, fontSize = (size.value * 0.42f).sp)
    }
}

/** A folder's icon on a tint of its colour; out-of-range indices fall back to the first entry. */
@Composable
fun FolderAvatar(colorIndex: Int, iconIndex: Int, size: Dp, onClick: (() -> Unit)?) {
    val colour = FolderStyles.colours.getOrElse(colorIndex) { FolderStyles.colours[0] }
    Box(
        Modifier.size(size).background(colour.copy(alpha = 0.18f), CircleShape)
            .let { if (onClick != null) it.clickable(onClick = onClick) else it },
        contentAlignment = Alignment.Center,
    ) {
        Icon(FolderStyles.icons.getOrElse(iconIndex) { FolderStyles.icons[0] }, contentDescription = null, tint = colour)
    }
}
