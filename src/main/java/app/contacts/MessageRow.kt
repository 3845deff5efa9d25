/*
 * Draws one row: a 40 dp circle in the given color holding an icon, then a medium-weight 16 sp
 * label, both centered vertically. A caller builds a MessageRow with its color, icon and text,
 * then calls the instance as a composable.
 */
package app.contacts

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.HermesTheme

/** Round icon badge followed by a message. */
class MessageRow(val color: Color, val icon: ImageVector, val text: String) {
    @Composable
    operator fun invoke() {
        Row(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(Modifier.size(40.dp), shape = CircleShape, color = color) {
                // The icon has no content description, so the text beside it carries the meaning.
                // The 10 dp padding on every side leaves a 20 dp icon area inside the 40 dp
                // circle.
                Icon(icon, contentDescription = null, modifier = Modifier.padding(10.dp))
            }
            // The 14 dp start gap matches the row's 14 dp horizontal padding, so the circle sits
            // evenly between the edge and the label.
            Text(text, modifier = Modifier.padding(start = 14.dp), color = HermesTheme.ink, fontSize = 16.sp,
                fontWeight = FontWeight.Medium)
        }
    }
}
