/*
 * Fixed lists of eight colours and eight icons for folders. A folder keeps only its indices into
 * these lists, so reordering or removing entries changes how existing folders look.
 */
package app.hermes.messaging

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Favorite
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.School
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.Work
import androidx.compose.ui.graphics.Color

/** The colours and icons a folder can take; [Folder.colorIndex] and [Folder.iconIndex] index these lists. */
object FolderStyles {
    /**
     * The first four entries equal the dark palette's sky, ok, warn and err tokens; all are fully
     * opaque.
     */
    val colours = listOf(
        Color(0xFF38BDF8), Color(0xFF4FD1A5), Color(0xFFFFC75F), Color(0xFFF6768A),
        Color(0xFFB36AE2), Color(0xFFE28A6A), Color(0xFF6AA6E2), Color(0xFF9CE26A),
    )
    /**
     * Index 0 is the plain folder icon; a stored icon index must stay within 0..7.
     */
    val icons = listOf(
        Icons.Outlined.Folder, Icons.Outlined.Work, Icons.Outlined.Home, Icons.Outlined.Person,
        Icons.Outlined.Favorite, Icons.Outlined.Star, Icons.Outlined.School, Icons.Outlined.ShoppingCart,
    )
}
