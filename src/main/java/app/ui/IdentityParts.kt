package app.ui

import android.content.Context
import app.poll.support.PollScheduler
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.hermes.messaging.InboxHolder
import app.qr.generateQrBitmap
import app.theme.HermesTheme
import st.silentmode.hermes.R
import st.silentmode.hermes.crypto.HermesWrap
import st.silentmode.hermes.crypto.unwrapMnemonic
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.identity.SignInResult

/** The login kinds that can be attached to a key ([AuthScreen]). */
typealias LoginMethod = app.contacts.IdentityFormType

/** Top bar with a title and a back arrow. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TabContent(title: Int, onBack: () -> Unit) = TopAppBar(
    title = { Text(stringResource(title)) },
    navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) } },
    colors = TopAppBarDefaults.topAppBarColors(containerColor = HermesTheme.background),
)

/** Top bar with only a back arrow. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackTopBar(onBack: () -> Unit) = TopAppBar(
    title = {},
    navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back)) } },
    colors = TopAppBarDefaults.topAppBarColors(containerColor = HermesTheme.background),
)

/**
 * The link of [LinkShareScreen.showLinkShare] as a QR code and as text, with its pairing code;
 * "new code" bumps [refreshTick] to mint another pair.
 */
@Composable
fun LinkShareContent(inner: PaddingValues, identity: HermesSession?, codeAndLink: Pair<String, String>?, refreshTick: MutableIntState) {
    Column(
        Modifier.fillMaxSize().padding(inner).padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (identity == null || codeAndLink == null) {
            Text(stringResource(R.string.link_no_identity), color = HermesTheme.mut)
            return@Column
        }
        val (code, link) = codeAndLink
        Text(stringResource(R.string.link_share_intro), color = HermesTheme.mut)
        val qr = remember(link) { generateQrBitmap(link) }
        Image(qr.asImageBitmap(), contentDescription = null, modifier = Modifier.size(240.dp))
        Text(stringResource(R.string.link_code_label), color = HermesTheme.mut)
        Text(code, color = HermesTheme.ink, fontSize = 32.sp, fontFamily = FontFamily.Monospace)
        SelectionContainer { Text(link, color = HermesTheme.mut, fontSize = 11.sp, fontFamily = FontFamily.Monospace) }
        OutlinedButton(onClick = { refreshTick.intValue++ }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.link_new_code)) }
    }
}

/** Opens the system file picker for a backup file; the result lands in the launcher's callback. */
internal fun openBackupPicker(filePicker: ManagedActivityResultLauncher<Array<String>, Uri?>, context: Context) =
    filePicker.launch(arrayOf("*/*"))

/**
 * Opens the pending backup file ([HermesWrap] JSON of the recovery words) with the 6-digit code and
 * signs in with the words, replacing any running session. A wrong code fails the GCM tag.
 */
internal fun importBackup(
    context: Context,
    onDone: () -> Unit,
    pendingJson: MutableState<String?>,
    busy: MutableState<Boolean>,
    code: MutableState<String>,
    error: MutableState<String?>,
) {
    val json = pendingJson.value ?: return
    busy.value = true
    error.value = null
    val words = runCatching { unwrapMnemonic(HermesWrap.fromJsonString(json), code.value) }.getOrNull()
    if (words == null) {
        busy.value = false
        error.value = context.getString(R.string.import_backup_wrong_code)
        return
    }
    HermesSession.shutdown()
    InboxHolder.reset(context)
    val result = IdentityManager.signInFromMnemonic(context, words)
    busy.value = false
    if (result is SignInResult.Ok) {
        HermesSession.initializeFromKeystore(context)
        PollScheduler.schedulePolling(context)
        pendingJson.value = null
        code.value = ""
        onDone()
    } else {
        error.value = context.getString(R.string.import_backup_failed)
    }
}

@Composable
internal fun PickBackupFileLabel() = Text(stringResource(R.string.import_backup_pick))

@Composable
internal fun CodePlaceholder() = Text("000000", fontFamily = FontFamily.Monospace)

@Composable
internal fun ImportButtonContent(busy: MutableState<Boolean>) {
    if (busy.value) CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
    else Text(stringResource(R.string.import_backup_button), style = MaterialTheme.typography.labelLarge)
}
