/*
 * Adapts WebRTC's SdpObserver callbacks to a CompletableDeferred, so a coroutine can await either
 * SDP creation (kind 0) or a set call (any other kind).
 */
package app.call

import kotlinx.coroutines.CompletableDeferred
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

@Suppress("UNCHECKED_CAST")
class SdpDeferredObserver<T>(
    val deferred: CompletableDeferred<T>,
    val kind: Int  // 0 = create, otherwise set
) : SdpObserver {
    override fun onCreateSuccess(desc: SessionDescription) {
        // The cast lets a deferred of any T receive the description, and callbacks for the other
        // kind are ignored.
        if (kind == 0) (deferred as CompletableDeferred<Any?>).complete(desc)
    }
    override fun onCreateFailure(error: String) {
        if (kind == 0) deferred.completeExceptionally(RuntimeException("createSdp: $error"))
    }
    override fun onSetSuccess() {
        if (kind != 0) (deferred as CompletableDeferred<Any?>).complete(Unit)
    }
    override fun onSetFailure(error: String) {
        if (kind != 0) deferred.completeExceptionally(RuntimeException("setSdp: $error"))
    }
}
