package app.call

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.util.Log
import kotlinx.coroutines.CompletableDeferred
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraEnumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.VideoSource
import org.webrtc.VideoTrack
import st.silentmode.hermes.call.CallManager

/**
 * WebRTC peer connection engine for one call leg: SDP negotiation, ICE candidate queuing,
 * camera capture and teardown.
 */
class CallEngine(
    val context: Context,
    val listener: CallListener,
) {

    var peerConnection: PeerConnection? = null
    var audioTrack: AudioTrack? = null

    // Video call support
    var capturer: CameraVideoCapturer? = null
    var videoSource: VideoSource? = null
    var videoTrack: VideoTrack? = null
    var surfaceHelper: SurfaceTextureHelper? = null

    /** Media type of this call: [CallType.VIDEO] or [CallType.AUDIO]. */
    var mediaType: CallType = CallType.AUDIO
    /** Whether this leg holds a claim on the reference-counted [CallAudioSession]; [close] releases
     *  it only when set, so it can't release another leg's claim. */
    @Volatile var usesAudioSession = false
    /**
     * This is only written while holding the pendingCandidates lock.
     */
    @Volatile var remoteDescriptionSet = false
    val pendingCandidates = mutableListOf<IceCandidate>()

    val observer = PeerConnectionObserver(this)
    /** Audio route for this call. */
    @Volatile var audioRoute: AudioRoute = AudioRoute.EARPIECE

    /** Set once [close] has run; native objects must not be touched afterwards. */
    @Volatile var disposed = false

    /**
     * Set when [close] starts; together with [disposed] it makes [close] run at most once, so each
     * native object is disposed exactly once.
     */
    @Volatile var disposing = false

    // ── WebRTC session helpers ─────────────────────────────────────────────

    /** Applies the remote answer on the offerer — no video capture — then flushes queued candidates. Caller awaits. */
    suspend fun applyAnswer(sdp: String) {
        val pc = peerConnection ?: error("engine not started")
        val deferred = CompletableDeferred<Unit>()
        pc.setRemoteDescription(
            SdpDeferredObserver(deferred, 1),
            SessionDescription(SessionDescription.Type.ANSWER, sdp),
        )
        // A failed remote description rethrows here and skips the flush, so queued candidates stay
        // queued.
        deferred.await()
        flushPendingCandidates()
    }

    /** Queues a remote candidate until the remote description is applied. */
    fun addRemoteCandidate(candidate: IceCandidate) {
        // This shares the lock with flushPendingCandidates, so a candidate can't be queued after
        // the queue has been drained and then left there. remoteDescriptionSet is read inside the
        // lock.
        synchronized(pendingCandidates) {
            if (remoteDescriptionSet) {
                peerConnection?.addIceCandidate(candidate)
            } else {
                pendingCandidates.add(candidate)
            }
        }
    }

    /**
     * Applies the far end's answer as remote description. Queued candidates are not flushed here.
     */
    suspend fun setRemoteAnswer(sdp: String) {
        val pc = peerConnection ?: error("engine not started")
        val deferred = CompletableDeferred<Unit>()
        pc.setRemoteDescription(SdpDeferredObserver(deferred, 1), SessionDescription(SessionDescription.Type.ANSWER, sdp))
        // No flush here, so remoteDescriptionSet stays false and candidates keep queuing until
        // flushPendingCandidates runs.
        deferred.await()
    }

    /**
     * Answerer leg of a video call: applies the remote offer, starts video capture if no local
     * video track exists yet, then creates and sets the local answer and returns its SDP.
     */
    suspend fun acceptOfferEnableVideo(sdp: String): String {
        val pc = peerConnection ?: error("engine not started")
        // Remote offer first.
        val remoteDeferred = CompletableDeferred<Unit>()
        pc.setRemoteDescription(SdpDeferredObserver(remoteDeferred, 1), SessionDescription(SessionDescription.Type.OFFER, sdp))
        // Queued candidates are flushed once the remote offer is applied.
        remoteDeferred.await() // propagate a remote-SDP failure to the caller
        flushPendingCandidates()
        // Bring up camera + track only when none is running yet.
        if (videoTrack == null) {
            // This is set before createAnswer, because buildOfferConstraints reads mediaType to
            // request video.
            mediaType = CallType.VIDEO
            startVideoCapture()
        }
        // Local answer second.
        val createDeferred = CompletableDeferred<SessionDescription>()
        pc.createAnswer(SdpDeferredObserver(createDeferred, 0), buildOfferConstraints())
        return setLocalDescriptionAndGet(createDeferred.await())
    }

    /** Answerer leg of a voice call: applies the remote offer, flushes queued candidates, then
     *  creates and sets the local answer and returns its SDP. */
    suspend fun answerOffer(sdp: String): String {
        val pc = peerConnection ?: error("engine not started")
        val remoteDeferred = CompletableDeferred<Unit>()
        pc.setRemoteDescription(SdpDeferredObserver(remoteDeferred, 1), SessionDescription(SessionDescription.Type.OFFER, sdp))
        remoteDeferred.await()
        flushPendingCandidates()
        val createDeferred = CompletableDeferred<SessionDescription>()
        pc.createAnswer(SdpDeferredObserver(createDeferred, 0), buildOfferConstraints())
        return setLocalDescriptionAndGet(createDeferred.await())
    }

    /** Caller leg of a voice call: create+set the local offer, then return it for the
     *  signaling send. The remote answer is applied separately ([setRemoteAnswer]). */
    suspend fun createOffer(): String {
        val pc = peerConnection ?: error("engine not started")
        val offerDeferred = CompletableDeferred<SessionDescription>()
        pc.createOffer(SdpDeferredObserver(offerDeferred, 0), buildOfferConstraints())
        return setLocalDescriptionAndGet(offerDeferred.await())
    }

    /** Caller leg of a video call: capture first, then create and set the local offer;
     *  the remote answer comes later via [setRemoteAnswer]. */
    suspend fun createVideoOffer(): String {
        val pc = peerConnection ?: error("engine not started")
        // mediaType must be VIDEO before buildOfferConstraints runs, so the offer asks to receive
        // video.
        if (videoTrack == null) { mediaType = CallType.VIDEO; startVideoCapture() }
        val createDeferred = CompletableDeferred<SessionDescription>()
        pc.createOffer(SdpDeferredObserver(createDeferred, 0), buildOfferConstraints())
        return setLocalDescriptionAndGet(createDeferred.await())
    }

    /** True when a Bluetooth headset is available for two-way voice (SCO device on API≤30, SCO or BLE
     *  headset on API 31+). */
    fun hasBluetoothHeadset(): Boolean {
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Any exception from AudioManager counts as no headset.
        return runCatching {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // Below API 31, only output devices of SCO type count.
                am.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
            } else {
                val devs = am.availableCommunicationDevices
                devs.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO || it.type == AudioDeviceInfo.TYPE_BLE_HEADSET }
            }
        }.getOrDefault(false)
    }

    /** Marks the remote description as applied and adds all queued remote candidates. */
    fun flushPendingCandidates() {
        synchronized(pendingCandidates) {
            // The flag is set under the same lock before draining, so any candidate that arrives
            // later goes straight to the connection.
            remoteDescriptionSet = true
            for (c in pendingCandidates) peerConnection?.addIceCandidate(c)
            pendingCandidates.clear()
        }
    }

    /**
     * Rolls back a local offer already applied via setLocalDescription so a fresh offer can be
     * made on the same peer. Stops and disposes the camera capturer and resets the media type to
     * audio. No-op unless the signaling state is HAVE_LOCAL_OFFER.
     */
    suspend fun rollbackLocalOffer() {
        val pc = peerConnection ?: return
        // A rollback is only attempted from HAVE_LOCAL_OFFER. Any other state returns without
        // touching capture.
        if (pc.signalingState() != PeerConnection.SignalingState.HAVE_LOCAL_OFFER) return
        val deferred = CompletableDeferred<Unit>()
        pc.setLocalDescription(SdpDeferredObserver(deferred, 1), SessionDescription(SessionDescription.Type.ROLLBACK, ""))
        // A failed rollback is ignored, and capture is still torn down.
        runCatching { deferred.await() }
        releaseCapture(capturer, videoSource, surfaceHelper)
        capturer = null; videoSource = null; surfaceHelper = null
        // Clearing videoTrack lets a later createVideoOffer or acceptOfferEnableVideo start
        // capture again.
        videoTrack = null
        // The next set of constraints will ask for audio only.
        mediaType = CallType.AUDIO
    }

    fun buildOfferConstraints(): MediaConstraints {
        // Always receive audio; receive video only for a video call.
        return MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", if (mediaType == CallType.VIDEO) "true" else "false"))
        }
    }

    /** Sets the local description and returns its SDP for transmission. */
    suspend fun setLocalDescriptionAndGet(sdp: SessionDescription): String {
        val pc = peerConnection ?: error("engine not started")
        val deferred = CompletableDeferred<Unit>()
        pc.setLocalDescription(SdpDeferredObserver(deferred, 1), sdp)
        deferred.await()  // completes once the local description is set
        // This returns the text of the description that was passed in, once it has been applied.
        return sdp.description
    }

    /** Starts camera capture (front camera preferred) and attaches a video track to the PeerConnection. */
    fun startVideoCapture() {
        var cap: CameraVideoCapturer? = null
        var helper: SurfaceTextureHelper? = null
        try {
            // Without an EGL base the call continues as audio only.
            val egl = eglBase ?: run { Log.d(TAG, "call video start fail: no EGL base"); return }
            val enumerator: CameraEnumerator = Camera2Enumerator(context)
            // Prefer the front camera, then the back camera, then any camera.
            val frontName = enumerator.deviceNames.firstOrNull { enumerator.isFrontFacing(it) }
            // The order is the first front camera, then the first back camera, then the first
            // listed device. If none exist, video is skipped.
            val cameraName = frontName
                ?: enumerator.deviceNames.firstOrNull { enumerator.isBackFacing(it) }
                ?: enumerator.deviceNames.firstOrNull()
            if (cameraName == null) { Log.d(TAG, "call video: no camera available"); return }
            cap = enumerator.createCapturer(cameraName, null)
            helper = SurfaceTextureHelper.create("HermesCameraThread", egl.eglBaseContext)
            // A null factory throws here and is caught below, so the call continues without video.
            val vsrc = peerFactory!!.createVideoSource(cap.isScreencast)
            cap.initialize(helper, context, vsrc.capturerObserver)
            // This requests 1280x720 at 30 fps.
            cap.startCapture(1280, 720, 30) // 1280x720 at 30 fps
            val vt = peerFactory!!.createVideoTrack("hermes_video", vsrc).apply { setEnabled(true) }
            peerConnection!!.addTrack(vt, listOf("hermes_stream"))
            // The fields are stored only after every step has succeeded, so videoTrack stays null
            // after a failed start and a later call retries capture.
            capturer = cap; videoSource = vsrc; videoTrack = vt; surfaceHelper = helper
            CallManager.localVideoTrack.value = vt // publish the local track
            Log.d(TAG, "call video started cam=$cameraName front=${frontName != null}")
        } catch (t: Throwable) {
            // Video failure does not crash the call.
            Log.d(TAG, "call video start fail: ${t.message ?: t.javaClass.simpleName}")
            releaseCapture(cap, null, helper)
        }
    }

    /** Stops and disposes a capturer, then its source and surface helper; each release is guarded
     *  so a throw can't skip the rest. */
    private fun releaseCapture(cap: CameraVideoCapturer?, vs: VideoSource?, vh: SurfaceTextureHelper?) {
        cap?.let { runCatching { it.stopCapture() } }
        cap?.let { runCatching { it.dispose() } }
        vs?.let { runCatching { it.dispose() } }
        vh?.let { runCatching { it.dispose() } }
    }

    /**
     * Releases capture, the peer connection and this leg's claim on the reference-counted audio
     * session.
     *
     * Runs at most once; later calls return immediately — see [disposing]. The capturer is
     * released before its source and surface helper, and the peer connection last.
     */
    fun close() {
        // Both flags are set before any release runs, so a second call, including one made from
        // inside a release below, returns here and nothing is disposed twice.
        if (disposing || disposed) return
        disposing = true
        disposed = true
        // Detach the native engine refs before releasing them.
        val pc = peerConnection; peerConnection = null; audioTrack = null
        val cap = capturer; val vs = videoSource; val vh = surfaceHelper
        capturer = null; videoSource = null; videoTrack = null; surfaceHelper = null
        releaseCapture(cap, vs, vh)
        pc?.let { runCatching { it.close() } }; pc?.let { runCatching { it.dispose() } }
        // Return audio claim to the reference-counted session (see CallAudioSession).
        if (usesAudioSession) {
            val ctx = context
            synchronized(CallAudioSession) {
                // An extra release is logged and ignored, so refCount never goes below zero.
                if (CallAudioSession.refCount == 0) {
                    Log.d(TAG, "callAudioSession over-release (refcount=0) ignored")
                } else {
                    CallAudioSession.refCount--
                    if (CallAudioSession.refCount == 0) {
                        val am = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                        runCatching {
                            // API 31+ routes through the communication device. Older APIs turn
                            // Bluetooth SCO off only when it is on.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) am.clearCommunicationDevice()
                            else if (am.isBluetoothScoOn) {
                                @Suppress("DEPRECATION") am.isBluetoothScoOn = false
                                @Suppress("DEPRECATION") am.stopBluetoothSco()
                            }
                        }
                        runCatching { CallAudioSession.focusRequest?.let { am.abandonAudioFocusRequest(it) } }
                        CallAudioSession.focusRequest = null
                        runCatching { am.mode = AudioManager.MODE_NORMAL; @Suppress("DEPRECATION") am.isSpeakerphoneOn = false }
                        CallAudioSession.currentRoute = AudioRoute.EARPIECE
                        Log.d(TAG, "callAudioSession release#0 mode=NORMAL")
                    } else {
                        Log.d(TAG, "callAudioSession release refcount=${CallAudioSession.refCount} route=${CallAudioSession.currentRoute}")
                    }
                }
            }
            // Cleared so this leg holds no claim once it has been returned.
            usesAudioSession = false
        }
    }

    companion object {
        private const val TAG = "Hermes"

        /**
         * These are shared by every engine. startVideoCapture needs both, and without them it
         * returns or fails without video.
         */
        @Volatile @JvmField var peerFactory: PeerConnectionFactory? = null
        @Volatile @JvmField var eglBase: EglBase? = null
        @JvmField val lock = Any()
    }
}
