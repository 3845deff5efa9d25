/*
 * Lays out the verify screen body inside the scaffold padding: a status card fed by the given
 * state, a tappable card that opens the link, and a lazy list of contacts. Each row is drawn by a
 * card-mode ContactRowLambda built from the same label, context and link, so every element of
 * items must be a LocalContact.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.surfaceColor

class VerifyContentLambda(
    val label: String,
    val context: Context,
    val link: String,
    val items: List<*>,
    val state: MutableState<*>
) {

    @Composable
    operator fun invoke(inner: PaddingValues) {
        Column(modifier = Modifier.fillMaxSize().padding(inner)) {
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                shape = RoundedCornerShape(14.dp),
                color = surfaceColor(),
            ) {
                StatusCardContent(state)
            }
            // Tapping this card opens the same link, with the same label, that each contact row is
            // given.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .clickable { openLink(context, link, label) },
                shape = RoundedCornerShape(14.dp),
                color = surfaceColor(),
            ) {
                OpenLinkCardContent()
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(top = 8.dp),
                contentPadding = PaddingValues(16.dp),
            ) {
                // A new row renderer is created for each index on every composition; it holds no
                // state between compositions.
                items(items.size) { index ->
                    ContactRowLambda(items, label, context, link)(this, index)
                }
            }
        }
    }
}
