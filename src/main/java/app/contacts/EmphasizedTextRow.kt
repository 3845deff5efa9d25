/*
 * Draws one full-width tappable row holding 14 sp text in the given color, bold when emphasized.
 */
package app.contacts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun EmphasizedTextRow(onClick: () -> Unit, text: String, color: Color, emphasized: Boolean) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(14.dp)
    ) {
        // Only the weight changes with emphasized; size and color come from the arguments.
        Text(
            text = text,
            color = color,
            fontWeight = if (emphasized) FontWeight.Bold else FontWeight.Normal,
            fontSize = 14.sp
        )
    }
}
