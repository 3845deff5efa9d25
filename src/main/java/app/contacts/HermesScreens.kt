/*
 * Builds the profile screen in Compose, including a reusable device row and a one-field dialog.
 * The profileScreen composable reads the session, collects DeviceStore.devices, keeps a stable
 * device id and holds an editing state that hands them all to ProfileContent. When editing is not
 * null, it shows alertPanel, and confirming that dialog calls renameDevice. The alertPanel
 * composable keeps its own text state, seeded once from the name it is given.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PhoneAndroid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import devices.DeviceStore
import st.silentmode.hermes.identity.HermesSession
import app.theme.HermesTheme
import util.AppActions
import java.util.UUID

object HermesScreens {
	/**
	 * sinceSeconds is epoch seconds, and a null onClick hides the trailing action text.
	 */
	@Composable
	fun deviceCard(
		status: String,
		active: Boolean,
		sinceSeconds: Long,
		onClick: (() -> Unit)?,
	) {
		Row(
			Modifier.fillMaxWidth().padding(vertical = 4.dp),
			horizontalArrangement = Arrangement.spacedBy(8.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			Icon(
				Icons.Outlined.PhoneAndroid,
				contentDescription = null,
				modifier = Modifier.size(18.dp),
				tint = HermesTheme.ink,
			)
			// weight(1f) gives the text column the leftover width, which keeps the optional action
			// text at the row's end.
			Column(Modifier.weight(1f)) {
				Text(
					status,
					color = HermesTheme.text,
					fontSize = 14.sp,
					fontWeight = FontWeight.SemiBold,
					overflow = TextOverflow.Ellipsis,
					maxLines = 1,
				)
				Row(
					horizontalArrangement = Arrangement.spacedBy(6.dp),
					verticalAlignment = Alignment.CenterVertically,
				) {
					// A value of zero or less shows nothing. Integer division truncates, so an age
					// of 90000 ms reads "1 min ago" and 7200000 ms reads "2 h ago".
					val time = if (sinceSeconds <= 0) ""
					else {
						val age = System.currentTimeMillis() - sinceSeconds * 1000L
						when {
							age < 60000 -> "active now"
							age < 3600000 -> "${age / 60000} min ago"
							age < 86400000 -> "${age / 3600000} h ago"
							else -> "${age / 86400000} d ago"
						}
					}
					Text(time, color = HermesTheme.mut, fontSize = 11.sp)
					// The badge is shown only for the active device.
					if (active) {
						Box(
							Modifier
								.background(HermesTheme.ok.copy(alpha = 0.18f), RoundedCornerShape(4.dp))
								.padding(horizontal = 5.dp, vertical = 1.dp)
						) {
							Text(
								stringResource(2131624199),
								color = HermesTheme.ok,
								fontSize = 10.sp,
								fontWeight = FontWeight.SemiBold,
								maxLines = 1,
							)
						}
					}
				}
			}
			if (onClick != null) {
				Text(
					stringResource(2131624191),
					Modifier.clickable(onClick = onClick).padding(horizontal = 4.dp, vertical = 4.dp),
					color = HermesTheme.ink,
					fontSize = 12.sp,
					fontWeight = FontWeight.SemiBold,
				)
			}
		}
	}

	@Composable
	fun profileScreen(onBack: () -> Unit) {
		val context = LocalContext.current
		val session = HermesSession.current
		val devices = DeviceStore.devices.collectAsState()
		// Generated once per installation and kept in the "hermes.device-id" preferences.
		val deviceId = remember(context) {
			val app = context.applicationContext
			val prefs = app.getSharedPreferences("hermes.device-id", Context.MODE_PRIVATE)
			// A blank stored id counts as missing and is regenerated. A dash-free UUID is 32 hex
			// characters, so take(32) keeps all of them, and apply() saves asynchronously.
			prefs.getString("device-id", null)?.takeUnless { it.isBlank() }
				?: UUID.randomUUID().toString().replace("-", "").take(32).also { id ->
					prefs.edit().putString("device-id", id).apply()
				}
		}
		// Any non-null value opens the rename dialog. The dialog is seeded from
		// AppActions.deviceName, not from this value.
		val editing = remember { mutableStateOf<String?>(null) }
		// Keying on session restarts ProfileSessionEffect whenever the session changes.
		LaunchedEffect(session, ProfileSessionEffect(context, session))
		Scaffold(
			topBar = { ProfileTopBar(onBack) },
			containerColor = HermesTheme.background,
		) { padding ->
			ProfileContent(padding, deviceId, devices, editing)
		}
		if (editing.value != null) {
			alertPanel(
				AppActions.deviceName(context),
				onDismiss = { editing.value = null },
				onConfirm = { value -> renameDevice(context, session, value, editing) },
			)
		}
	}

	@Composable
	fun alertPanel(initialValue: String,
		onDismiss: () -> Unit,
		onConfirm: (String) -> Unit) {
		// remember has no key, so the field keeps its first value even if initialValue changes
		// while the dialog is open.
		val value = remember { mutableStateOf(initialValue) }
		AlertDialog(
			onDismissRequest = onDismiss,
			confirmButton = { DialogConfirmButton(onConfirm, value) },
			dismissButton = { DialogDismissButton(onDismiss) },
			title = { DialogTitle() },
			text = { DialogTextField(value) },
			containerColor = HermesTheme.surface,
		)
	}
}
