package app.call

import kotlinx.coroutines.CompletableDeferred
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * kind picks which callback pair completes the deferred; callbacks of the other pair are ignored.
 */
class SdpDeferredObserver(
    val deferred: CompletableDeferred<Any?>,
    val kind: Int  // 0 = create, otherwise set
) : SdpObserver {
    override fun onCreateSuccess(desc: SessionDescription) {
        // Once the deferred is completed, later completions have no effect.
        if (kind == 0) deferred.complete(desc)
    }
    override fun onCreateFailure(error: String) {
        if (kind == 0) deferred.completeExceptionally(RuntimeException("createSdp: $error"))
    }
    override fun onSetSuccess() {
        if (kind != 0) deferred.complete(Unit)
    }
    override fun onSetFailure(error: String) {
        if (kind != 0) deferred.completeExceptionally(RuntimeException("setSdp: $error"))
    }
}
