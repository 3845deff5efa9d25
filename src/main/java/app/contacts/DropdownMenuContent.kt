/*
 * Emits up to three menu items. A click on any of them closes the menu, then either passes the
 * given ThreadSummary to onSelect or sets one of two caller-owned flags to true.
 */
package app.contacts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.hermes.messaging.ThreadSummary

// Items of the overflow menu shown in the folder view; every item closes the menu.
@Composable
internal fun DropdownMenuContent(
	isEnabled: Boolean,
	forceShow: Boolean,
	onSelect: (ThreadSummary) -> Unit,
	settings: ThreadSummary,
	showDivider: Boolean,
	menuOpen: MutableState<Boolean>,
	sortOrder: MutableState<Boolean>,
	selectedOrder: MutableState<Boolean>,
) {
	// Shown when isEnabled is false, or whenever forceShow is true; with isEnabled true and
	// forceShow false the item is hidden.
	if (!isEnabled || forceShow) {
		androidx.compose.material3.DropdownMenuItem(
			text = { ThreadSummaryMenuLabel(isEnabled) },
			onClick = {
				menuOpen.value = false
				onSelect(settings)
			},
		)
	}
	// Both flag items appear together or not at all; this menu only sets the flags to true and
	// never resets them.
	if (showDivider) {
		androidx.compose.material3.DropdownMenuItem(
			text = { SortOrderMenuLabel() },
			onClick = {
				menuOpen.value = false
				sortOrder.value = true
			},
		)
		androidx.compose.material3.DropdownMenuItem(
			text = { SelectedOrderMenuLabel() },
			onClick = {
				menuOpen.value = false
				selectedOrder.value = true
			},
		)
	}
}
