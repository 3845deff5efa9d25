package app.contacts

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.hermes.messaging.InboxHolder
import devices.DeviceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import util.AppActions

/** Top bar of the linked-devices page ([HermesScreens.profileScreen]). */
@Composable
fun ProfileTopBar(onBack: () -> Unit) = HermesTopBar(stringResource(R.string.set_devices), onBack, null, null)

/** With a session: subscribes to our inbox, where the device records arrive, and sends this device's record. */
fun ProfileSessionEffect(context: Context, session: HermesSession?): suspend CoroutineScope.() -> Unit = {
    if (session != null) withContext(Dispatchers.IO) {
        InboxHolder.getOrCreate(context, session).load()
        DeviceStore.announce(context, session)
    }
}

/** This device, whose name [editing] opens for renaming, then the other devices of the identity. */
@Composable
fun ProfileContent(padding: PaddingValues, deviceId: String, devices: State<List<DeviceStore.Device>>, editing: MutableState<String?>) {
    val context = LocalContext.current
    // Read again when the rename dialog closes, since the label lives in the preferences.
    val label = remember(editing.value) { AppActions.deviceName(context) }
    Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Card {
            HermesScreens.deviceCard(label, true, 0L) { editing.value = deviceId }
            devices.value.filter { it.id != deviceId }.forEach { HermesScreens.deviceCard(it.label, false, it.seenAt, null) }
        }
    }
}

/** Stores the new label trimmed (`hermes.device-id` / `label`), sends the renamed record with a session, closes the dialog. */
fun renameDevice(context: Context, session: HermesSession?, value: String, editing: MutableState<String?>) {
    context.applicationContext.getSharedPreferences("hermes.device-id", Context.MODE_PRIVATE).edit().putString("label", value.trim()).apply()
    session?.let { s -> s.scope.launch(Dispatchers.IO) { DeviceStore.announce(context, s) } }
    editing.value = null
}

@Composable
fun DialogConfirmButton(onConfirm: (String) -> Unit, value: MutableState<String>) =
    TextButton(onClick = { onConfirm(value.value) }, enabled = value.value.isNotBlank()) { Text(stringResource(R.string.devices_save)) }

@Composable
fun DialogDismissButton(onDismiss: () -> Unit) = TextButton(onClick = onDismiss) { Text(stringResource(R.string.devices_cancel)) }

@Composable
fun DialogTitle() = Text(stringResource(R.string.devices_rename_title))

@Composable
fun DialogTextField(value: MutableState<String>) = OutlinedTextField(value.value, { value.value = it }, singleLine = true)
