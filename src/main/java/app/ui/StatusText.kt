/*
 * Draws a contact's label in a row, followed by a check-circle icon tinted with the accent color
 * when the item is outbound. Mode 0 draws the label at 16sp and medium weight. Any other mode uses
 * Text's default size and weight. The icon is the same in both branches.
 */
package app.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.ListItem
import app.theme.ThemeTokens

/**
 * text is the label that is drawn, and item is read only for its outbound flag.
 */
class StatusText(private val text: String, private val item: ListItem, private val mode: Int) {
    @Composable
    operator fun invoke() {
        // Only 0 has its own style, so modes such as 1 or -1 all take the plain branch.
        when (this.mode) {
            0 -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text,
                        color = ThemeTokens.text(),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )

                    if (item.outbound) {
                        // The icon's content description comes from a string resource. A 6dp start
                        // padding separates it from the label, and the icon is drawn 16dp square.
                        Icon(
                            Icons.Filled.CheckCircle,
                            stringResource(2131427368),
                            Modifier.padding(start = 6.dp).size(16.dp),
                            tint = ThemeTokens.accent()
                        )
                    }
                }
            }

            else -> {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text,
                        color = ThemeTokens.text()
                    )

                    if (item.outbound) {
                        // This matches the mode 0 icon, so outbound rows show the same mark
                        // whichever mode is used.
                        Icon(
                            Icons.Filled.CheckCircle,
                            stringResource(2131427368),
                            Modifier.padding(start = 6.dp).size(16.dp),
                            tint = ThemeTokens.accent()
                        )
                    }
                }
            }
        }
    }
}
