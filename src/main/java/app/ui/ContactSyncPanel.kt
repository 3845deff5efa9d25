/*
 * Renders the contacts screen in one of two layouts chosen by showEmpty. While it is false, the
 * screen shows a title, an explanation and a button that calls permissionLauncher.launch(). Once
 * it is true, the screen shows a title card, a clickable settings card, an optional error line and
 * a lazily built list whose rows come from the caller's rowContent. State is read from the passed
 * MutableState holders, so a change to them by the caller recomposes the panel.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.ListItem
import app.contacts.LocalContact
import app.theme.accentColor
import app.theme.errorColor
import app.theme.surfaceColor
import app.theme.textMuted
import app.theme.textPrimary
import app.update.PermissionLauncher

@Composable
fun ContactSyncPanel(
    showEmpty: MutableState<Boolean>,
    permissionLauncher: PermissionLauncher,
    onOpenSettings: () -> Unit,
    contacts: List<ListItem>,
    conflicts: Map<String, LocalContact>,
    rowContent: @Composable (ListItem) -> Unit,
    titleState: MutableState<String?>,
    errorMessage: MutableState<String?>,
    inner: PaddingValues,
) {
    // A false showEmpty selects the permission prompt; the list layout appears only after the
    // caller sets it to true.
    if (!showEmpty.value) {
        // Hinweis und Button zum Anfordern der Berechtigung
        Column(
            modifier = Modifier.fillMaxSize().padding(inner).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(text = stringResource(2131427360), color = textPrimary(), fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            Text(text = stringResource(2131427359), color = textMuted(), fontSize = 14.sp)
            Button(
                onClick = { permissionLauncher.launch() },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accentColor(), contentColor = Color(0xFF001A2A)),
            ) { Text(text = hermes.i18n.Strings.get("askip.contacts.grant")) }
        }
    } else {
        // The caller's inner padding is applied first, so both cards and the list sit inside those
        // insets.
        Column(modifier = Modifier.fillMaxSize().padding(inner)) {
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                shape = RoundedCornerShape(14.dp),
                color = surfaceColor(),
            ) {
                // A null title renders as an empty card instead of hiding the card.
                Text(text = titleState.value ?: "", modifier = Modifier.padding(12.dp))
            }
            // clickable comes after padding, so only the area inside the 16 dp and 4 dp margins
            // reacts to taps.
            Surface(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp).clickable(onClick = onOpenSettings),
                shape = RoundedCornerShape(14.dp),
                color = surfaceColor(),
            ) {
                Text(text = hermes.i18n.Strings.get("askip.contacts.settings"), modifier = Modifier.padding(12.dp))
            }
            // Read into a local val so the null check smart-casts it to String for Text.
            val message = errorMessage.value
            if (message != null) {
                Text(text = message, color = errorColor(), fontSize = 13.sp, modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp))
            }
            // Items are composed as they scroll into view, and the 24 dp content padding pads
            // every edge of the list.
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(top = 8.dp),
                contentPadding = PaddingValues(24.dp),
            ) {
                items(contacts) { item ->
                    rowContent(item)
                }
            }
        }
    }
}
