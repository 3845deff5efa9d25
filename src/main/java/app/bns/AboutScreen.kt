/*
 * Renders the about page from the updater's state flow: the installed version, a status line taken
 * from the current UpdateState, and buttons whose set depends on that state. Check, download,
 * changelog and download-page actions go through ActionInvoker2 with a kind number. Install calls
 * Updater.install directly with the ready release.
 */
package app.bns

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.theme.HermesTheme
import app.ui.ActionInvoker2
import app.update.UpdateState
import app.update.Updater
import st.silentmode.hermes.R

/** settings/about: the version, the update check and its state, the changelog and the download page. */
@Composable
fun AboutScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Each new value of Updater.state recomposes the page, so the status line and buttons follow
    // the updater.
    val state by Updater.state.collectAsState()
    // Read once and remembered; versionName can be null, and it is then shown as an empty string.
    val version = remember { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
    Surface(Modifier.fillMaxSize(), color = HermesTheme.background) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            TextButton(onClick = { navController.popBackStack() }) { Text(stringResource(R.string.back)) }
            Text(stringResource(R.string.about_version, version ?: ""), color = HermesTheme.ink)
            // Idle shows no status line. During a download the percent is downloaded times 100
            // over total, so 512 of 2048 bytes gives 25; an unknown total of 0 or less passes -1.
            val status = when (val s = state) {
                UpdateState.Idle -> null
                UpdateState.Checking -> stringResource(R.string.update_checking)
                UpdateState.NoUpdate -> stringResource(R.string.update_up_to_date)
                UpdateState.Unknown -> stringResource(R.string.update_check_failed)
                is UpdateState.Available -> stringResource(R.string2.update_available, s.release.version) + "\n" + s.release.changes
                is UpdateState.Downloading -> stringResource(R.string2.update_downloading, s.release.version,
                    if (s.totalBytes > 0) (s.downloadedBytes * 100 / s.totalBytes).toInt() else -1)
                is UpdateState.ReadyToInstall -> stringResource(R.string2.update_ready, s.release.version)
                is UpdateState.Error -> stringResource(R.string2.update_failed, s.message)
            }
            // A null status adds no text at all rather than an empty line.
            status?.let { Text(it, color = HermesTheme.mut) }
            // The kind number alone selects what ActionInvoker2 does, so changing a number changes
            // the button's action.
            Button(onClick = ActionInvoker2(context, 0)) { Text(stringResource(R.string.update_check)) }
            // The download button is shown only in the Available and Error states.
            if (state is UpdateState.Available || state is UpdateState.Error) {
                // Kind 6 here, then kinds 2 and 1 on the text buttons below.
                Button(onClick = ActionInvoker2(context, 6)) { Text(stringResource(R.string.update_download)) }
            }
            (state as? UpdateState.ReadyToInstall)?.let { ready ->
                Button(onClick = { Updater.install(context, ready) }) { Text(stringResource(R.string.update_install)) }
            }
            // The changelog and download-page links are shown in every state.
            TextButton(onClick = ActionInvoker2(context, 2)) { Text(stringResource(R.string.update_changelog)) }
            TextButton(onClick = ActionInvoker2(context, 1)) { Text(stringResource(R.string.update_download_page)) }
        }
    }
}
