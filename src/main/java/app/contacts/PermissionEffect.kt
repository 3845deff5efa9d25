package app.contacts

import android.Manifest
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.call.CallState2
import app.call.CallType
import app.hermes.messaging.AliasRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import st.silentmode.hermes.call.CallManager

/**
 * Accepts the incoming call when permissions allow; otherwise shows the prompt and requests only
 * what is missing.
 */
private class AcceptCallAction(
    private val launcher: ActivityResultLauncher<Array<String>>,
    private val context: Context,
    private val gate: MutableState<CallState2>,
    private val sharePrompt: MutableState<Boolean>,
    private val pendingVideoOn: MutableState<Boolean>
) : Function1<Boolean, Unit> {
    override fun invoke(wantsVideoNow: Boolean) {
            val hasAudio = ContextCompat.checkSelfPermission(
                context, Manifest.permission.RECORD_AUDIO) ==
                android.content.pm.PackageManager.PERMISSION_GRANTED
            // Camera permission is checked only for a video call with the flag set; with the flag
            // off the call starts with the local camera off.
            val hasVideo = gate.value.media != CallType.VIDEO ||
                !wantsVideoNow ||
                ContextCompat.checkSelfPermission(
                    context, Manifest.permission.CAMERA) ==
                    android.content.pm.PackageManager.PERMISSION_GRANTED
            if (hasAudio && hasVideo) {
                CallManager.acceptCall(context)
                // With the flag off the call starts with the local camera off.
                if (!wantsVideoNow) CallManager.setLocalVideoEnabled(false)
            } else {
                // A permission is missing: show the prompt and request what is needed.
                sharePrompt.value = true
                val needed = buildList {
                    if (!hasAudio) add(Manifest.permission.RECORD_AUDIO)
                    if (!hasVideo && wantsVideoNow) add(Manifest.permission.CAMERA)
                }
                // Never empty here: reaching this branch means audio is missing, or video is
                // missing with the flag set, which adds CAMERA.
                launcher.launch(needed.toTypedArray())
                // The call is not accepted on this path, so the flag is kept in pendingVideoOn.
                if (wantsVideoNow) pendingVideoOn.value = true
            }
    }
}
private class LifecycleRefreshEffect(
    private val lifecycle: Lifecycle,
    private val context: Context,
    private val handle: String,
    private val peerStamp: CoroutineScope,
    private val repo: AliasRepository
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        // Each ON_RESUME launches a new refresh in peerStamp; repeated resumes can overlap.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                peerStamp.launch {
                    repo.refresh(handle)
                }
            }
        }
        lifecycle.addObserver(observer)
        // Disposal only detaches the observer. Refreshes already launched keep running in
        // peerStamp.
        return effectScope.onDispose { lifecycle.removeObserver(observer) }
    }
}
