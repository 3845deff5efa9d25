/*
 * Runs a single call at a time: its state lives in callState, which the call screen watches, and
 * each other member gets its own CallEngine, kept in engines. Outgoing calls begin in
 * startOutgoingCall. Incoming signals enter through handleMessage, which queues each one behind a
 * mutex so that handle sees them one by one. An incoming offer is parked in pendingOffers by
 * ringIn until accept answers it or decline refuses it. Every way out ends in endCall, which marks
 * the call id as completed, posts a history line through callNotifier, closes every engine, clears
 * the per-call maps and returns the phase to IDLE two seconds later. Outgoing signals go through
 * callListener in the dialect each peer last used.
 */
package st.silentmode.hermes.call

import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioDeviceInfo
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import app.call.AudioRoute
import app.call.CallAudioSession
import app.call.CallDialect
import app.call.CallDirection
import app.call.CallEngine
import app.call.CallListener
import app.call.CallPhase
import app.call.CallRingtone
import app.call.CallState
import app.call.CallType
import app.call.DialtoneLoop
import app.call.EglHelper
import app.call.Participant
import app.call.ParticipantStatus
import app.call.RingInTimeoutTask
import app.call.UpgradeOfferTimeoutTask
import app.hermes.messaging.CallLogger
import app.hermes.messaging.InboxHolder
import app.startup.CallSender
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.VideoTrack
import signaling.sendCallMessage
import signaling.sendSignal
import st.silentmode.hermes.identity.HermesSession

/** Writes a line of the call history ("Missed call", "Outgoing call · 1:05") into the peer's thread. */
fun interface CallNotifier {
    /**
     * Called by endCall with the main peer, the line from historyLine, and true when our side
     * placed the call.
     */
    fun post(peer: String, text: String, outbound: Boolean)
}

/**
 * Owns the one call of the process: its state for the call screen, one [CallEngine] per other
 * member (a group call is a mesh of legs), and the signals (rumor kind 25460) sent through
 * [callListener] and received in [handleMessage].
 */
object CallManager {
    /**
     * A SupervisorJob, so a failing child such as one signal or a timeout task does not cancel the
     * scope or the other jobs; all call work runs here on Dispatchers.Default.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Transitions either replace the whole CallState or copy it inside update, which retries on
     * contention so two writers do not drop each other's fields.
     */
    val callState = MutableStateFlow(CallState(CallPhase.IDLE))
    /**
     * Both getters return callState itself as a read-only flow.
     */
    val state: StateFlow<CallState> get() = callState
    val callStateFlow: StateFlow<CallState> get() = callState

    /** Sends the signals; set by [st.silentmode.hermes.HermesApp]. */
    @Volatile internal var callListener: CallSender? = null
    /**
     * Defaults to logCall, which writes the line into the peer's inbox thread; if this is set to
     * null, no history is written.
     */
    var callNotifier: CallNotifier? = CallNotifier { peer, text, outbound -> logCall(peer, text, outbound) }
    /**
     * Keyed by the lowercased peer ids passed in. Its size decides whether hangup leaves or hangs
     * up, whether a remote hangup drops one leg or ends the call, and whether upgradeToVideo is
     * allowed.
     */
    val engines = ConcurrentHashMap<String, CallEngine>()
    @Volatile var groupCallsEnabled = true
    @Volatile var callStartMillis = 0L
    val callId: String? get() = callState.value.callId
    /**
     * Set by upgradeToVideo and cleared by the peer's UpgradeAnswer or UpgradeDecline. It blocks a
     * second upgrade, and upgrade replies are ignored while it is false.
     */
    @Volatile var upgradePending = false
    var upgradeJob: Job? = null
    @Volatile var hangingUp = false
    /**
     * Both tracks are reset to null in endCall, so the screen drops its renderers.
     */
    val localVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val remoteVideoTrack = MutableStateFlow<VideoTrack?>(null)
    val selectedPeerState get() = remoteVideoTrack
    var ringTimeoutMillis = 30_000L
    /**
     * Set to true by requestExpand and back to false by setMinimized(false).
     */
    val expandRequested = MutableStateFlow(false)
    val inPictureInPicture = MutableStateFlow(false)
    val incomingFullScreen = MutableStateFlow(true)

    /**
     * Comes from the sender that HermesApp installs, so methods needing a Context return early
     * until that is set.
     */
    private val context: Context? get() = callListener?.app
    /**
     * Serializes every run of handle, and also guards the hand-off of parked offers in accept.
     */
    private val mutex = Mutex()
    /**
     * Written on every incoming signal, before it is queued.
     */
    private val dialects = ConcurrentHashMap<String, CallDialect>()
    /**
     * Ids of calls that have ended; handle drops any signal carrying one of them. Nothing here
     * removes entries.
     */
    private val completed = ConcurrentHashMap.newKeySet<String>()
    /**
     * Offers that arrived while the call was not yet live. accept answers them, and decline sends
     * each sender a hangup.
     */
    private val pendingOffers = ConcurrentHashMap<String, CallMessage.Offer>()
    /**
     * ICE candidates that arrive before the peer's engine exists; getOrCreateEngine replays them
     * once it has built that engine.
     */
    private val earlyIce = ConcurrentHashMap<String, MutableList<IceCandidate>>()
    /**
     * Cancelled by endCall: the dialtone loop and the presence loop.
     */
    private var sideJobs = listOf<Job>()
    private var dialtone: Job? = null

    /**
     * A peer that has sent no signal yet gets KEBAB.
     */
    fun dialectFor(peer: String) = dialects[peer] ?: CallDialect.KEBAB

    private val myPubkey get() = HermesSession.current?.pubkeyHex

    // ── starting and answering ────────────────────────────────────────────

    fun startOutgoingCall(context: Context, peerId: String, callType: CallType) {
        // Lowercased so the peer uses the same key here as in handleMessage, engines and earlyIce.
        val peer = peerId.lowercase()
        // Only one call at a time: while another call is ringing, connecting or active, the
        // request is dropped without notice.
        if (!idle()) return
        // 16 random bytes written as 32 lowercase hex digits, two per byte; for example, 0x0a then
        // 0xff gives "0aff".
        val id = ByteArray(16).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
        // We are the host, and the callee starts as INVITED until its Answer arrives.
        callState.value = CallState(
            CallPhase.RINGING_OUT, id, peer, CallDirection.OUTGOING, callType, cameraOn = callType == CallType.VIDEO,
            hostHex = myPubkey, participants = listOf(Participant(peer, ParticipantStatus.INVITED)),
        )
        // Kept in its own field so that an Answer can stop the dialtone without stopping the
        // presence loop.
        dialtone = scope.launch { DialtoneLoop().run(this) }
        sideJobs = listOf(dialtone!!, scope.launch { PresenceLoop().execute() })
        scope.launch { startOutgoingCallTask(context, peer, id, callType) }
    }

    fun accept(context: Context, withVideo: Boolean) {
        val st = callState.value
        // Only a ringing incoming call can be accepted; a second tap after the phase has moved on
        // does nothing.
        if (st.phase != CallPhase.RINGING_IN) return
        CallRingtone.stop()
        // Moving to CONNECTING first makes handle treat later offers for this call as live and
        // answer them at once instead of parking them.
        callState.update { it.copy(phase = CallPhase.CONNECTING, cameraOn = withVideo) }
        sideJobs = listOf(scope.launch { PresenceLoop().execute() })
        scope.launch {
            // Taken under the signal lock, so an offer that a signal being handled parks now is answered too.
            val offers = mutex.withLock { pendingOffers.toMap().also { pendingOffers.clear() } }
            // For a group invitation, several members may have offered; each one gets its own
            // answer and its own leg.
            for ((peer, offer) in offers) answer(context, peer, offer)
        }
    }

    /**
     * Accepts with the camera off.
     */
    fun acceptCall(context: Context) = accept(context, false)

    private suspend fun answer(context: Context, peer: String, offer: CallMessage.Offer) {
        // The peer is listed as CONNECTING before AcceptCallAction builds its leg.
        updatePeerStatus(peer, ParticipantStatus.CONNECTING)
        AcceptCallAction(context, peer, offer.sdp, offer.callId).execute()
    }

    fun decline() {
        val st = callState.value
        if (st.phase != CallPhase.RINGING_IN) return
        val id = st.callId ?: return
        // No engines exist yet, so the only step is a user-declined hangup to every peer whose
        // offer is parked, for example each group member that offered a leg.
        for (peer in pendingOffers.keys) scope.launch { HangupAction(peer, id, "user-declined").execute() }
        // endCall then records the call as declined, because historyLine checks for the reason
        // user-declined.
        endCall("user-declined")
    }

    fun declineCall(reason: String) = decline()

    // ── ending ────────────────────────────────────────────────────────────

    /** Ends our part of the call: a group call is left (the others go on), a one-to-one call is hung up. */
    fun hangup(reason: String? = null) {
        val st = callState.value
        if (st.phase == CallPhase.IDLE || st.phase == CallPhase.ENDED) return
        if (st.phase == CallPhase.RINGING_IN) return decline()
        val id = st.callId
        // The open legs, or the main peer alone when no leg has been built yet, for example while
        // still ringing out.
        val peers = engines.keys.toList().ifEmpty { listOfNotNull(st.peerPubkeyHex) }
        val listener = callListener
        // Without a call id or a sender, nothing is sent, but the call still ends locally below.
        if (id != null && listener != null) for (peer in peers) {
            // With more than one peer we only leave, so the others keep talking; with exactly one,
            // a full hangup is sent.
            if (peers.size > 1) listener.sendCallMessage(peer, CallMessage.Leave(id, reason))
            else scope.launch { HangupAction(peer, id, reason).execute() }
        }
        endCall(reason)
    }

    /**
     * Same as hangup with no reason, which an outgoing call records as cancelled.
     */
    fun hangUp() = hangup()

    private fun endCall(reason: String?) {
        val st = callState.value
        // Does nothing when the call has already ended, so a local hangup racing a remote Hangup
        // posts only one history line.
        if (st.phase == CallPhase.IDLE || st.phase == CallPhase.ENDED) return
        CallRingtone.stop()
        sideJobs.forEach { it.cancel() }
        // Marked first, so signals for this id still waiting on the mutex are dropped by handle.
        st.callId?.let { markCallCompleted(it) }
        // The history line is built from the state before it changes to ENDED, so it still sees
        // the direction, media and start time.
        st.peerPubkeyHex?.let { peer -> callNotifier?.post(peer, historyLine(st, reason), st.direction == CallDirection.OUTGOING) }
        callState.update { it.copy(phase = CallPhase.ENDED, lastError = reason) }
        // Closing the engines also gives back the shared audio session once the last one closes,
        // as claimAudio expects.
        engines.values.forEach { it.close() }
        engines.clear(); pendingOffers.clear(); earlyIce.clear()
        callStartMillis = 0L; upgradePending = false
        localVideoTrack.value = null; remoteVideoTrack.value = null
        // Launched rather than awaited, so the ENDED phase stays visible for two seconds.
        scope.launch { resetIdleAfterDelay() }
    }

    private fun historyLine(st: CallState, reason: String?): String {
        val what = if (st.media == CallType.VIDEO) "video call" else "call"
        val outgoing = st.direction == CallDirection.OUTGOING
        return when {
            // A call that became active always shows its length, whatever the reason: 65 s gives
            // "Outgoing call · 1:05", and 125 s gives 2:05.
            st.activeSinceMs > 0L -> ((System.currentTimeMillis() - st.activeSinceMs) / 1000).let {
                (if (outgoing) "Outgoing $what" else "Incoming $what") + " · %d:%02d".format(it / 60, it % 60)
            }
            // An outgoing call that never became active shows its reason, for example "Outgoing
            // video call · busy", or "cancelled" when there is none.
            outgoing -> "Outgoing $what · ${reason ?: "cancelled"}"
            // Any other incoming call that never became active is "Missed" unless the user
            // declined it.
            reason == "user-declined" -> "Incoming $what · declined"
            else -> "Missed $what"
        }
    }

    fun markCallCompleted(callId: String) { completed.add(callId) }

    /** Two seconds after a call ended, the screen goes back to idle (unless a new call began). */
    suspend fun resetIdleAfterDelay() {
        delay(2_000L)
        val st = callState.value
        // compareAndSet against the snapshot just read: if a new call, or any other change,
        // replaced the state during the delay, nothing is reset.
        if (st.phase == CallPhase.ENDED) callState.compareAndSet(st, CallState(CallPhase.IDLE))
    }

    /** Drops one leg of a group call; the last leg ends the call. */
    fun removeLeg(peerId: String, reason: String?) {
        engines.remove(peerId)?.close()
        // Removing the last leg ends the whole call, history line included.
        if (engines.isEmpty()) return endCall(reason)
        // If the dropped peer was the main peer, the first remaining key of the concurrent map
        // becomes the main peer.
        callState.update { st ->
            st.copy(
                participants = st.participants.filter { it.pubkeyHex != peerId },
                peerPubkeyHex = if (st.peerPubkeyHex == peerId) engines.keys.first() else st.peerPubkeyHex,
            )
        }
    }

    // ── group ─────────────────────────────────────────────────────────────

    /** Host only: invites [peerId] into the running call; the members already in it offer it a leg too. */
    fun addParticipant(peerId: String) {
        val peer = peerId.lowercase()
        val st = callState.value
        val id = st.callId ?: return
        val ctx = context ?: return
        // Only while the call is connecting or active, and only if group calls are enabled.
        if (!groupCallsEnabled || st.phase !in listOf(CallPhase.CONNECTING, CallPhase.ACTIVE)) return
        // Refused if the peer already has a leg, if it is ourselves, or if four participants are
        // already listed; for example, with three listed, one more may join.
        if (engines.containsKey(peer) || st.participants.size >= 4 || peer == myPubkey) return
        // Current members plus ourselves, taken before the newcomer is added; this list is handed
        // to SendJoinAction.
        val inCall = ArrayList(st.participants.map { it.pubkeyHex } + listOfNotNull(myPubkey))
        callState.update { it.copy(participants = it.participants + Participant(peer, ParticipantStatus.INVITED)) }
        scope.launch {
            // The Join is sent first; then we, as host, offer the newcomer our own leg in the
            // call's media.
            SendJoinAction(peer, id, inCall, st, listOf(peer)).execute()
            // If building the engine or the offer fails, only this leg is dropped, or the whole
            // call ends if it was the only leg.
            runCatching {
                val engine = getOrCreateEngine(ctx, peer)
                callListener?.sendSignal(peer, CallMessage.Offer(id, engine.createOffer(), st.media))
            }.onFailure { removeLeg(peer, it.message) }
        }
    }

    fun inviteParticipant(peerId: String) = addParticipant(peerId)

    /** Host only: asks [peerId] to leave the call. */
    fun removeParticipant(peerId: String) {
        val id = callState.value.callId ?: return
        // The Leave is sent before the local leg is closed.
        callListener?.sendCallMessage(peerId, CallMessage.Leave(id, "removed"))
        removeLeg(peerId, "removed")
    }

    /**
     * Replaces the peer's entry, keeping its muted flag, and moves it to the end of the list; a
     * peer not yet listed is added.
     */
    fun updatePeerStatus(peerId: String, status: ParticipantStatus) = callState.update { st ->
        val others = st.participants.filter { it.pubkeyHex != peerId }
        val muted = st.participants.firstOrNull { it.pubkeyHex == peerId }?.muted ?: false
        st.copy(participants = others + Participant(peerId, status, muted))
    }

    // ── media ─────────────────────────────────────────────────────────────

    fun getOrCreateEngine(context: Context, peerId: String): CallEngine = synchronized(engines) {
        engines[peerId]?.let { return it }
        // The PeerConnectionFactory is created once per process and kept in
        // CallEngine.peerFactory; later engines reuse it.
        val factory = CallEngine.peerFactory ?: run {
            EglHelper.init(context)
            PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(context.applicationContext).createInitializationOptions(),
            )
            PeerConnectionFactory.builder().createPeerConnectionFactory().also { CallEngine.peerFactory = it }
        }
        val listener = CallListener(peerId, callState.value.callId)
        val engine = CallEngine(context.applicationContext, listener)
        // The listener gets its engine only after construction, because the engine needs the
        // listener to be built.
        listener.engineRef.set(engine)
        engine.mediaType = callState.value.media
        // The ICE server list is empty, so no STUN or TURN server is configured for this
        // connection.
        engine.peerConnection = factory.createPeerConnection(PeerConnection.RTCConfiguration(emptyList()), engine.observer)
        val track = factory.createAudioTrack("hermes_audio", factory.createAudioSource(MediaConstraints()))
        // Follows the current mute state, so a leg added while muted starts muted.
        track.setEnabled(!callState.value.muted)
        engine.audioTrack = track
        engine.peerConnection!!.addTrack(track, listOf("hermes_stream"))
        claimAudio(engine)
        // Stored before earlyIce is replayed, so candidates that arrive later go straight to the
        // engine; the earlier ones follow in arrival order.
        engines[peerId] = engine
        earlyIce.remove(peerId)?.forEach(engine::addRemoteCandidate)
        engine
    }

    /** Puts the audio into call mode for the first leg; [CallEngine.close] gives it back with the last. */
    private fun claimAudio(engine: CallEngine) = synchronized(CallAudioSession) {
        // Only the first leg claims audio focus and mode; with legs A and B, A claims them and B
        // only raises the count to 2.
        if (CallAudioSession.refCount++ == 0) {
            val am = engine.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Failures to get focus or set the mode are ignored, but the count has already gone
            // up.
            runCatching {
                val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION).build())
                    .build()
                am.requestAudioFocus(request)
                CallAudioSession.focusRequest = request
                am.mode = AudioManager.MODE_IN_COMMUNICATION
            }
        }
        engine.usesAudioSession = true
        callState.update { it.copy(btAvailable = engine.hasBluetoothHeadset()) }
    }

    fun activeEngine(): CallEngine? = callState.value.peerPubkeyHex?.let { engines[it] } ?: engines.values.firstOrNull()

    fun setMuted(muted: Boolean) {
        // Applied to every leg, so no member hears us.
        engines.values.forEach { it.audioTrack?.setEnabled(!muted) }
        callState.update { it.copy(muted = muted) }
    }

    fun setMicMuted(muted: Boolean) = setMuted(muted)

    fun setAudioRoute(route: AudioRoute) {
        val ctx = context ?: return
        val am = ctx.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        runCatching {
            // From Android 12 the device is picked from the available communication devices; if
            // none of that type is found, the device stays as it was, but the route is still
            // recorded below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val type = when (route) {
                    AudioRoute.SPEAKER -> AudioDeviceInfo.TYPE_BUILTIN_SPEAKER
                    AudioRoute.BLUETOOTH -> AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    AudioRoute.EARPIECE -> AudioDeviceInfo.TYPE_BUILTIN_EARPIECE
                }
                am.availableCommunicationDevices.firstOrNull { it.type == type }?.let { am.setCommunicationDevice(it) }
            } else {
                // Before Android 12 the route is set through the deprecated speakerphone and
                // Bluetooth SCO switches.
                @Suppress("DEPRECATION") am.isSpeakerphoneOn = route == AudioRoute.SPEAKER
                @Suppress("DEPRECATION") if (route == AudioRoute.BLUETOOTH) am.startBluetoothSco() else am.stopBluetoothSco()
            }
        }
        CallAudioSession.currentRoute = route
        // Recorded in three places: the shared session, each engine, and the call state that the
        // screen reads.
        engines.values.forEach { it.audioRoute = route }
        callState.update { it.copy(audioRoute = route, speakerphone = route == AudioRoute.SPEAKER) }
    }

    fun setSpeaker(on: Boolean) = setAudioRoute(if (on) AudioRoute.SPEAKER else AudioRoute.EARPIECE)

    fun setBluetooth(on: Boolean) = setAudioRoute(if (on) AudioRoute.BLUETOOTH else AudioRoute.EARPIECE)

    /** Turns the own camera on or off; turning it on in a voice call asks the peer to upgrade to video. */
    fun setCameraEnabled(on: Boolean) {
        // Turning the camera on in an audio call becomes an upgrade request, and upgradeToVideo
        // turns cameraOn on itself.
        if (on && callState.value.media == CallType.AUDIO) return upgradeToVideo()
        engines.values.forEach { it.videoTrack?.setEnabled(on) }
        callState.update { it.copy(cameraOn = on) }
    }

    fun setLocalVideoEnabled(on: Boolean) = setCameraEnabled(on)

    fun switchCamera() {
        // Only the first leg that has a capturer is switched.
        engines.values.firstNotNullOfOrNull { it.capturer }?.switchCamera(null)
    }

    fun upgradeToVideo() {
        val st = callState.value
        val id = st.callId ?: return
        // Only in a one-to-one call, and only one upgrade at a time.
        if (engines.size != 1 || upgradePending) return
        val (peer, engine) = engines.entries.first()
        upgradePending = true
        // The state shows video at once; an UpgradeDecline sets it back to audio.
        callState.update { it.copy(media = CallType.VIDEO, cameraOn = true) }
        scope.launch { sendUpgradeOffer(engine, peer, id) }
        // Runs the offer timeout task with this call id alongside the offer.
        scope.launch { UpgradeOfferTimeoutTask(id) }
    }

    fun clearVideoDeclineReason() {
        callState.update { it.copy(lastUpgradeDeclineReason = null) }
    }

    fun requestExpand() { expandRequested.value = true }

    fun setMinimized(minimized: Boolean) { if (!minimized) expandRequested.value = false }

    // ── incoming signals ──────────────────────────────────────────────────

    /** A call signal from [peerId] (live subscription or poll); handled one at a time, in arrival order. */
    fun handleMessage(peerId: String, message: CallMessage, dialect: CallDialect) {
        val peer = peerId.lowercase()
        // Recorded at once, outside the lock, so a reply to this signal uses the dialect the peer
        // just used.
        dialects[peer] = dialect
        // One coroutine per signal, each waiting for the mutex; a failure is logged, and the next
        // signal still runs.
        scope.launch { mutex.withLock { runCatching { handle(peer, message) }.onFailure { Log.w("Hermes", "call signal fail: ${it.message}") } } }
    }

    private suspend fun handle(peer: String, msg: CallMessage) {
        // Signals for a finished call are dropped, including late hangups and re-sent offers.
        if (msg.callId in completed) return
        val st = callState.value
        val current = st.callId == msg.callId
        // Live means answered or being connected: offers for the current call can then be answered
        // at once.
        val live = st.phase == CallPhase.CONNECTING || st.phase == CallPhase.ACTIVE
        when (msg) {
            is CallMessage.Offer -> when {
                // A re-sent offer, or another member of the group we were invited to.
                current -> if (!engines.containsKey(peer) && !pendingOffers.containsKey(peer)) {
                    // Listed before answering: the leg may connect (ACTIVE) before answer returns.
                    if (st.participants.none { it.pubkeyHex == peer }) updatePeerStatus(peer, ParticipantStatus.CONNECTING)
                    // Without a context, this offer is dropped.
                    if (live) answer(context ?: return, peer, msg) else pendingOffers[peer] = msg
                }
                // An offer for another call while busy is refused with a busy hangup; when idle,
                // the offer starts ringing.
                !idle() -> HangupAction(peer, msg.callId, "busy").execute()
                else -> ringIn(peer, msg)
            }
            is CallMessage.Answer -> if (current) {
                // Stops the dialtone. Only a call that is still ringing out moves to CONNECTING,
                // so answers from later group members leave the phase alone.
                dialtone?.cancel()
                callState.update { if (it.phase == CallPhase.RINGING_OUT) it.copy(phase = CallPhase.CONNECTING) else it }
                updatePeerStatus(peer, ParticipantStatus.CONNECTING)
                acceptAnswer(peer, msg)
            }
            is CallMessage.Ice -> if (current) {
                // A missing sdpMid or line index becomes "0" or 0.
                val candidate = IceCandidate(msg.sdpMid ?: "0", msg.sdpMLineIndex ?: 0, msg.candidate)
                // If the peer has no engine yet, the candidate waits in earlyIce.
                engines[peer]?.addRemoteCandidate(candidate) ?: earlyIce.getOrPut(peer) { mutableListOf() }.add(candidate)
            }
            is CallMessage.Hangup, is CallMessage.Leave -> if (current) {
                val reason = if (msg is CallMessage.Hangup) msg.reason else (msg as CallMessage.Leave).reason
                // Drops the peer's parked offer, so a later accept does not answer it.
                pendingOffers.remove(peer)
                when {
                    // removed means the host has removed us: we leave ourselves, which sends Leave
                    // or a hangup to the rest.
                    reason == "removed" -> hangup("removed")
                    // With legs A and B, a hangup from A drops only A; a sender with no leg of its
                    // own also goes through removeLeg. With A as the only leg, the call ends.
                    engines.size > 1 || (engines.isNotEmpty() && !engines.containsKey(peer)) -> removeLeg(peer, reason)
                    else -> endCall(reason)
                }
            }
            is CallMessage.Join -> when {
                current -> {
                    // Newcomers are listed ids that are not ourselves and are not yet known as a
                    // leg or a participant.
                    val newcomers = msg.participants.filter { it != myPubkey && !engines.containsKey(it) && st.participants.none { p -> p.pubkeyHex == it } }
                    newcomers.forEach { updatePeerStatus(it, ParticipantStatus.INVITED) }
                    // Members already in the call offer the newcomer a leg; the newcomer (whose list names the host) waits for them.
                    if (live && peer !in msg.participants) GroupJoinAcceptAction(ArrayList(newcomers), context ?: return, msg.callId).execute()
                }
                // A Join for another call while busy gets a busy Leave; while idle, it is ignored.
                !idle() -> callListener?.sendCallMessage(peer, CallMessage.Leave(msg.callId, "busy"))
            }
            is CallMessage.Presence -> if (current) {
                // Presence only updates the sender's muted flag.
                callState.update { s -> s.copy(participants = s.participants.map { if (it.pubkeyHex == peer) it.copy(muted = msg.muted) else it }) }
            }
            is CallMessage.UpgradeOffer -> if (current) {
                // An upgrade from a peer without a leg is ignored.
                val engine = engines[peer] ?: return
                callState.update { it.copy(media = CallType.VIDEO) }
                // Always accepted: the answer goes back at once, in the dialect just recorded for
                // this peer.
                callListener?.sendCall(peer, CallMessage.UpgradeAnswer(msg.callId, engine.acceptOfferEnableVideo(msg.sdp)), dialectFor(peer))
            }
            is CallMessage.UpgradeAnswer -> if (current && upgradePending) {
                upgradePending = false
                engines[peer]?.setRemoteAnswer(msg.sdp)
                // Candidates that the engine queued during the upgrade are applied once the answer
                // is set.
                engines[peer]?.flushPendingCandidates()
            }
            is CallMessage.UpgradeDecline -> if (current && upgradePending) {
                upgradePending = false
                // Rolls back the offer on the active engine and returns the state to audio with
                // the camera off.
                activeEngine()?.rollbackLocalOffer()
                callState.update { it.copy(media = CallType.AUDIO, cameraOn = false, lastUpgradeDeclineReason = msg.reason) }
            }
        }
    }

    private fun ringIn(peer: String, offer: CallMessage.Offer) {
        // The offer is parked until accept, decline or the timeout.
        pendingOffers[peer] = offer
        callState.value = CallState(
            CallPhase.RINGING_IN, offer.callId, peer, CallDirection.INCOMING, offer.media, cameraOn = offer.media == CallType.VIDEO,
            hostHex = peer, participants = listOf(Participant(peer, ParticipantStatus.CONNECTING)),
        )
        // Ringing and the incoming-call service start only when a context is available; a failure
        // to start the service is ignored.
        context?.let { ctx ->
            CallRingtone.startRinging(ctx)
            runCatching { ContextCompat.startForegroundService(ctx, Intent(ctx, IncomingCallService::class.java)) }
        }
        // The ring timeout task gets the call id, the caller and the media.
        scope.launch { RingInTimeoutTask(offer.callId, peer, offer.media) }
    }

    /**
     * ENDED counts as idle, so a new call can start during the two seconds before the reset.
     */
    private fun idle() = callState.value.phase.let { it == CallPhase.IDLE || it == CallPhase.ENDED }

    private fun logCall(peer: String, text: String, outbound: Boolean) {
        val ctx = context ?: return
        val session = HermesSession.current ?: return
        // Runs in the call scope; with no context or no open session, nothing is written.
        scope.launch { InboxHolder.getOrCreate(ctx, session).CallLogger(peer, outbound, text) }
    }
}
