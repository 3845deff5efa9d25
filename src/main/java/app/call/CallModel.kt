package app.call

import java.util.concurrent.atomic.AtomicReference

/** Where a call stands, as the call screen and the notifications show it. */
enum class CallPhase { IDLE, RINGING_OUT, RINGING_IN, CONNECTING, ACTIVE, ENDED }

enum class CallDirection { INCOMING, OUTGOING }

enum class AudioRoute { EARPIECE, SPEAKER, BLUETOOTH }

/** Spelling of the upgrade message types on the wire (`upgrade-offer` or `upgradeOffer`); replies echo the peer's. */
enum class CallDialect { KEBAB, CAMEL }

enum class ParticipantStatus { INVITED, CONNECTING, ACTIVE }

/** One other member of a call. */
data class Participant(val pubkeyHex: String, val status: ParticipantStatus, val muted: Boolean = false)

/** The call leg an engine belongs to: the peer and the call id it was made for. */
class CallListener(val peerId: String, val callId: String?) {
    val engineRef = AtomicReference<CallEngine?>()
}

/** The audio mode shared by all legs of a call: claimed by each leg, released in [CallEngine.close]. */
object CallAudioSession {
    var refCount = 0
    var focusRequest: android.media.AudioFocusRequest? = null
    var currentRoute = AudioRoute.EARPIECE
}
