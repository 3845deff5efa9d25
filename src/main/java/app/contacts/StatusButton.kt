package app.contacts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Подпись кнопки выбирается по threadId, числу выбранных и типу (канал/группа). */
fun StatusButton(
    threadId: String?,
    selectedCount: Int,
    requiredCount: Int,
    isChannel: Boolean,
): @Composable RowScope.() -> Unit = {
    val label = if (threadId != null) {
        // An existing thread takes priority over every count check.
        stringResource(2131624388)
    } else if (selectedCount < requiredCount && isChannel) {
        // Below requiredCount, the under-count labels win; the channel or group split applies in
        // both cases.
        stringResource(2131624396)
    } else if (selectedCount < requiredCount) {
        stringResource(2131624436)
    } else if (isChannel) {
        stringResource(2131624392)
    } else {
        stringResource(2131624431)
    }
    Text(label, modifier = Modifier.padding(vertical = 6.dp), fontWeight = FontWeight.SemiBold)
}
