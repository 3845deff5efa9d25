/*
 * Two small text helpers styled from HermesTheme. One is a muted label for Row content such as
 * button text. The other is a padded accent section heading for lazy list items.
 */
package app.actions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.HermesTheme

@Composable
fun RowScope.TextLabelContent(label: String) {
    Text(label, color = HermesTheme.mut)
}

@Composable
fun LazyItemScope.SectionLabelItem(label: String) {
    Text(
        text = label,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
        color = HermesTheme.accent,
        fontSize = 13.sp,
    )
}
