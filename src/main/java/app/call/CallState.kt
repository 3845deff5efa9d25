package app.call

/**
 * UI-seitiges Read-Model eines Calls.
 */
data class CallState(
    val phase: CallPhase,
    val callId: String? = null,
    val peerPubkeyHex: String? = null,
    val direction: CallDirection? = null,
    val media: CallType = CallType.AUDIO,
    val cameraOn: Boolean = true,
    val muted: Boolean = false,
    val speakerphone: Boolean = false,
    val audioRoute: AudioRoute = AudioRoute.EARPIECE,
    val btAvailable: Boolean = false,
    val lastError: String? = null,
    val activeSinceMs: Long = 0L,
    val lastUpgradeDeclineReason: String? = null,
    val hostHex: String? = null,
    val participants: List<Participant> = emptyList(),
)
