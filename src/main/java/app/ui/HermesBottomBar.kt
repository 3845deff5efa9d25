package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Chat
import androidx.compose.material.icons.outlined.Contacts
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import app.theme.HermesTheme
import st.silentmode.hermes.R

/** The main tabs and the route each opens. */
enum class AppTab(val route: String, val label: Int, val icon: ImageVector) {
    Chats("chats", R.string.tab_chats, Icons.Outlined.Chat),
    Contacts("chats/addrbook", R.string.tab_contacts, Icons.Outlined.Contacts),
    Settings("settings", R.string.tab_settings, Icons.Outlined.Settings),
    Profile("profile", R.string.tab_profile, Icons.Outlined.Person),
}

@Composable
fun HermesBottomBar(selected: AppTab, onSelect: (AppTab) -> Unit) {
    NavigationBar(containerColor = HermesTheme.panel) {
        AppTab.entries.forEach { tab ->
            NavigationBarItem(
                selected = tab == selected,
                onClick = { if (tab != selected) onSelect(tab) },
                icon = { Icon(tab.icon, null) },
                label = { Text(stringResource(tab.label)) },
            )
        }
    }
}
