/*
 * Draws a clickable header row. An optional Subtitle is built from the title and the profile's
 * name, and the title text follows it in theme colors. The whole row, not just the text, triggers
 * onClick.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.SessionState
import app.update.ThemeTokens

@Composable
fun InviteHeaderContent(
    onClick: () -> Unit,
    hideSubtitle: Boolean,
    title: String,
    profile: SessionState?
) {
    Row(
        modifier = Modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When hideSubtitle is true, only the text is shown. A null profile passes a null name to
        // Subtitle.
        if (!hideSubtitle) {
            Subtitle(
                title,
                profile?.name,
                padding = 36.dp,
                modifier = Modifier.padding(end = 10.dp)
            )
        }
        // The title is drawn again here as plain 15 sp text after the Subtitle.
        Text(title, color = ThemeTokens.onSurface, fontSize = 15.sp)
    }
}
