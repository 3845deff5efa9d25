/*
 * Draws one selectable row: a radio button that shows isOwn and calls onOpen when clicked, beside
 * a column with the label above a smaller, muted trust line.
 */
package app.contacts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.accentColor as hermesAccent
import app.theme.mutedColor as hermesMuted
import app.theme.inkColor as hermesOnSurface

/**
 * Radio row with a title and a secondary line.
 */
@Composable
internal fun SearchRowContent(
    isOwn: Boolean,
    onOpen: () -> Unit,
    displayLabel: String,
    trustTier: String,
) {
    // The row fills the width and centres its children vertically, so the radio button lines up
    // with the middle of the two-line text column.
    Row(
        modifier = Modifier.fillMaxWidth().padding(14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The button keeps no selection state of its own; it shows isOwn and leaves any change to
        // the caller through onOpen.
        RadioButton(
            selected = isOwn,
            onClick = onOpen,
            colors = RadioButtonDefaults.colors(selectedColor = hermesAccent, unselectedColor = hermesMuted),
        )
        Column(Modifier.fillMaxWidth()) {
            Text(
                displayLabel,
                color = hermesOnSurface,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
            )
            // A 4 dp gap separates the 14 sp label from the 12 sp muted line below it.
            Spacer(Modifier.height(4.dp))
            Text(trustTier, color = hermesMuted, fontSize = 12.sp)
        }
    }
}
