package app.update

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds the update state the banner reads. The check, download, install and release page are
 * the update issue's to fill; until then the state stays Idle and the banner stays hidden.
 */
object Updater {
    val state = MutableStateFlow<UpdateState>(UpdateState.Idle)

    fun dismiss() {
        state.value = UpdateState.Idle
    }

    fun startDownload(context: Context) {}

    fun install(context: Context, ready: UpdateState.ReadyToInstall) {}

    fun openInBrowser(context: Context) {}
}
