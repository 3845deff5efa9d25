/*
 * Draws the top bar's overflow button and chooses one of two dropdowns by isMuted. When isMuted is
 * false, it shows a per-thread menu fed by a mute flag stored under contactId in the hermes-mute
 * preferences. When it is true, it shows the folder-view menu, which gets the remaining parameters
 * and two caller-owned flags. Each branch remembers its own open state, so after a switch the menu
 * starts closed.
 */
package app.contacts

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.hermes.messaging.ThreadSummary
import app.style.menuContainerColor

@Composable
internal fun TopAppBarContent(
	isMuted: Boolean,
	contactId: String,
	context: Context,
	onToggle: (Boolean) -> Unit,
	title: String,
	subtitle: String,
	showBack: Boolean,
	showSearch: Boolean,
	onBack: (ThreadSummary) -> Unit,
	settings: ThreadSummary,
	showMore: Boolean,
	menuState: MutableState<Boolean>,
	searchState: MutableState<Boolean>,
) {
	if (!isMuted) {
		// Overflow menu of a single thread.
		val menuOpen = remember { mutableStateOf(false) }
		// Opening only sets the flag, which DropdownMenu reads as expanded; a dismiss resets it.
		IconButton(onClick = { menuOpen.value = true }) {
			Icon(Icons.Filled.MoreVert, contentDescription = null)
		}
		// Mute flag is read again each time the menu opens or closes.
		val muted = remember(contactId, menuOpen.value) {
			// With no stored entry the default false applies, so the contact counts as unmuted.
			context.applicationContext.getSharedPreferences(
				"hermes-mute",
				Context.MODE_PRIVATE,
			).getBoolean(contactId, false)
		}
		DropdownMenu(
			expanded = menuOpen.value,
			onDismissRequest = { menuOpen.value = false },
			containerColor = menuContainerColor(),
		) {
			ThreadDropdownMenuContent(onToggle, contactId, context, muted, title, subtitle, menuOpen)
		}
	} else {
		// Overflow menu of the folder view.
		val menuOpen = remember { mutableStateOf(false) }
		IconButton(onClick = { menuOpen.value = true }) {
			Icon(Icons.Filled.MoreVert, contentDescription = null)
		}
		DropdownMenu(
			expanded = menuOpen.value,
			onDismissRequest = { menuOpen.value = false },
			containerColor = menuContainerColor(),
		) {
			// The arguments are positional: showBack becomes isEnabled, showSearch becomes
			// forceShow, onBack becomes onSelect, showMore becomes showDivider, and menuState and
			// searchState become the sort and selection flags.
			DropdownMenuContent(
				showBack,
				showSearch,
				onBack,
				settings,
				showMore,
				menuOpen,
				menuState,
				searchState,
			)
		}
	}
}
