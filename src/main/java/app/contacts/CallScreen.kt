/*
 * Draws the in-call user interface in Jetpack Compose. It reads call data from CallManager's state
 * flows and sends most user actions back as CallManager calls; the message action instead goes to
 * the caller's onMessage callback. showCallScreen is the entry point and picks one of several
 * views: nothing while idle, a compact banner from showCallHeader, a picture-in-picture view, or
 * the full screen. The full screen is built from the control rows, the participant grid and tiles,
 * and the contact picker. Display names for the peer and for each participant come from the same
 * three inputs each time: a synced profile, a stored contact, and an alias kept in the
 * contact-alias shared preferences. All permission requests go through one launcher, and its
 * pending flags record which action to resume once the user answers.
 */
package app.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallEnd
import androidx.compose.material.icons.filled.Cameraswitch
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.MicOff
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material.icons.filled.VideocamOff
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.ui.Avatar
import app.call.AudioRoute
import app.call.CallDirection
import app.call.CallType as CallMedia
import app.call.CallPhase as CallState
import app.call.CallState as CallState2
import app.call.Participant
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.InboxHolder
import app.common.resolveDisplayName
import app.profile.ProfileSync
import app.profile.ProfileSyncHolder
import app.theme.HermesTheme
import app.video.VideoRenderer
import kotlinx.coroutines.delay
import kotlin.math.roundToInt
import st.silentmode.hermes.call.CallManager
import st.silentmode.hermes.identity.HermesSession

/**
 * Dialog that lists the session's contacts, leaving out any whose lowercased pubkey is in
 * excluded. Tapping a row passes its pubkey to onSelect but does not close the dialog, so the
 * caller must clear its own open flag; showCallScreen does this. With no session, repo and
 * profileSync are both null, the list is empty and only the Cancel button is shown.
 */
@Composable
fun showContactPicker(excluded: Set<String>, onDismiss: () -> Unit, onSelect: (String) -> Unit) {
    val context = LocalContext.current
    val session = HermesSession.current
    val repo: AliasRepository? = session?.let { InboxHolder.getOrCreate(context, it) }
    val profileSync: ProfileSync? = session?.let { ProfileSyncHolder.getOrCreate(context, it) }
    // The contact flow is collected with an empty initial list, so the dialog first opens empty
    // and fills in when the repository emits.
    val contacts = repo?.contacts?.collectAsState(initial = emptyList())?.value ?: emptyList()
    // Keyed on both inputs, so the filter reruns whenever the contact list or the exclusion set
    // changes. Only the contact side is lowercased before the lookup, so callers must put
    // lowercased keys into excluded.
    val available = remember(contacts, excluded) {
        contacts.filter { !excluded.contains(it.pubkeyHex.lowercase()) }
    }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text("Add to call") },
        text = {
            LazyColumn {
                // Each row subscribes to its own profile flow, so names and pictures update as
                // profiles arrive. Until a profile arrives it is null, and resolveDisplayName gets
                // only the contact's display name and phone.
                items(available) { contact ->
                    val profile = profileSync?.observeProfile(contact.pubkeyHex)?.collectAsState(initial = null)?.value
                    val name = resolveDisplayName(
                        contact.pubkeyHex, profile?.username, contact.displayName, contact.phoneE164, profile?.displayName, null
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth().clickable { onSelect(contact.pubkeyHex) }.padding(vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Avatar(name, profile?.picture, 36.dp)
                        Spacer(Modifier.width(12.dp))
                        Text(name, fontSize = 14.sp)
                    }
                }
            }
        },
    )
}

/**
 * Labelled two-row control panel for voice calls. Each toggle reads the current CallState2
 * snapshot and asks CallManager for the opposite value, so a tap flips whatever state is on screen
 * at that moment.
 */
@Composable
fun showCallControls(call: CallState2, onMessage: (String) -> Unit, onVideo: () -> Unit) {
    val speakerOn = call.audioRoute == AudioRoute.SPEAKER
    val btOn = call.audioRoute == AudioRoute.BLUETOOTH
    val idleColor = Color(0xFF263238)
    Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            // The label names the mode a tap switches to: with the speaker route active it reads
            // Normal, otherwise Loud.
            showControlButton(
                if (speakerOn) HermesTheme.accent else idleColor,
                Icons.Filled.VolumeUp,
                if (speakerOn) "Normal" else "Loud",
                onClick = { CallManager.setSpeaker(!speakerOn) },
            )
            // Drawn faded and disabled when btAvailable is false. The click handler checks
            // btAvailable again before calling setBluetooth.
            showControlButton(
                if (btOn) HermesTheme.accent else idleColor,
                Icons.Filled.Bluetooth,
                "Bluetooth",
                call.btAvailable,
                onClick = { if (call.btAvailable) CallManager.setBluetooth(!btOn) },
            )
            // Video can only be added to a one-to-one call that is live
            val videoAvailable = (call.phase == CallState.ACTIVE || call.phase == CallState.CONNECTING) &&
                call.participants.size <= 1
            // This button only calls onVideo. The caller decides whether to enable the camera at
            // once or to request the camera permission first.
            showControlButton(idleColor, Icons.Filled.Videocam, "Video", videoAvailable, onClick = {
                if (videoAvailable) onVideo()
            })
        }
        Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
            // Does nothing while peerPubkeyHex is null, since the callback needs a key to open a
            // conversation.
            showControlButton(idleColor, Icons.Filled.Chat, "Message", onClick = { call.peerPubkeyHex?.let(onMessage) })
            // micOn holds the muted flag, so it is the muted state that gets the red background,
            // the MicOff icon and the Muted label.
            val micOn = call.muted
            showControlButton(
                if (micOn) HermesTheme.bad else idleColor,
                if (micOn) Icons.Filled.MicOff else Icons.Filled.Mic,
                if (micOn) "Muted" else "Mute",
                onClick = { CallManager.setMuted(!call.muted) },
            )
            // The label reads Leave with more than one participant and End otherwise; both cases
            // call hangUp.
            showControlButton(
                HermesTheme.bad,
                Icons.Filled.CallEnd,
                if (call.participants.size > 1) "Leave" else "End",
                onClick = { CallManager.hangUp() },
            )
        }
    }
}

/**
 * Round icon button with an optional caption. A null label selects the compact 52dp button with a
 * 26dp icon, as used in the video bar; any label gives 64dp with a 32dp icon. The label also
 * serves as the icon's content description, so compact buttons have none. When disabled, the
 * background fades to 35% and IconButton ignores clicks.
 */
@Composable
fun showControlButton(color: Color, icon: ImageVector, label: String?, enabled: Boolean = true, onClick: () -> Unit) {
    val alpha = if (enabled) 1.0f else 0.35f
    val buttonSize = if (label == null) 52.dp else 64.dp
    val iconSize = if (label == null) 26.dp else 32.dp
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        IconButton(
            onClick = onClick,
            modifier = Modifier.size(buttonSize).background(color.copy(alpha = alpha), CircleShape),
            enabled = enabled,
        ) {
            Icon(icon, contentDescription = label, modifier = Modifier.size(iconSize), tint = Color.White)
        }
        if (label != null) {
            Spacer(Modifier.height(6.dp))
            Text(label, color = HermesTheme.accent, fontSize = 12.sp)
        }
    }
}

/**
 * Video calls get the translucent quick-action bar, which includes a camera toggle. Voice calls
 * get the larger labelled panel, which has a Video button instead.
 */
@Composable
fun showCallLayout(call: CallState2, isVideo: Boolean, onMessage: (String) -> Unit, onVideo: () -> Unit) {
    if (isVideo) {
        showQuickActions(call)
    } else {
        showCallControls(call, onMessage, onVideo)
    }
}

/**
 * Compact banner shown while the screen is minimized, or while an incoming call is not shown full
 * screen. Tapping the banner outside its round buttons runs onClick, which showCallScreen uses to
 * request expansion.
 */
@Composable
fun showCallHeader(call: CallState2, onClick: () -> Unit) {
    val context = LocalContext.current
    val session = HermesSession.current
    // Without a session, both holders are skipped, so profile and contact stay null for the name
    // lookup.
    val profileSync = if (session != null) ProfileSyncHolder.getOrCreate(context, session) else null
    val repo = if (session != null) InboxHolder.getOrCreate(context, session) else null
    val peerHex = call.peerPubkeyHex
    val profile = if (peerHex != null) profileSync?.observeProfile(peerHex)?.collectAsState(initial = null)?.value else null
    val contact = if (peerHex != null) repo?.observeContact(peerHex)?.collectAsState(initial = null)?.value else null
    // Remembered per peer key, so the preference is read once for each peer. An alias stored
    // during the call is not picked up until the peer key changes.
    val alias = if (peerHex == null) null else remember(peerHex) {
        // Locally stored alias for this pubkey, blank counts as none
        val stored = context.getSharedPreferences("hermes.contact-alias", Context.MODE_PRIVATE)
            .getString(peerHex.lowercase(), null)
        if (stored == null || stored.isBlank()) null else stored
    }
    // Without a peer key, the banner shows the fixed text Call in progress instead of a name.
    val callerName = peerHex?.let {
        resolveDisplayName(it, profile?.username, contact?.displayName, contact?.phoneE164, profile?.displayName, alias)
    } ?: "Call in progress"
    val phase = call.phase
    // Once the call is active and a start time is recorded, the status becomes a ticking timer.
    // produceState starts from the current elapsed value and then recomputes it every second.
    // Keying on connectedAt restarts the loop if the start time changes. Example: a start time 65
    // s ago shows 1:05.
    val statusText = if (phase == CallState.ACTIVE && call.activeSinceMs > 0L) {
        val connectedAt = call.activeSinceMs
        produceState(formatElapsed(connectedAt), connectedAt) {
            while (true) {
                delay(1000L)
                value = formatElapsed(call.activeSinceMs)
            }
        }.value
    } else when (phase) {
        CallState.IDLE -> ""
        CallState.RINGING_OUT -> "Ringing\u2026"
        CallState.RINGING_IN -> "Incoming call"
        CallState.CONNECTING -> "Connecting\u2026"
        CallState.ACTIVE -> "Connected"
        CallState.ENDED -> "Call ended"
    }
    val bannerColor = Color(0xFF0F4C8C)
    val acceptColor = Color(0xFF2EAE4C)
    val declineColor = Color(0xFFD64545)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 12.dp, bottomStart = 12.dp))
            .background(bannerColor)
            .clickable { onClick() }
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.Call, contentDescription = null, tint = Color.White)
            Column(modifier = Modifier.weight(1f)) {
                Text(callerName, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(statusText, color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
            }
            // A ringing incoming call gets decline and accept buttons. Accept passes false, so
            // answering from the banner starts without video and goes straight to CallManager.
            // Every other phase shows a single hang-up button.
            if (phase == CallState.RINGING_IN) {
                Box(
                    modifier = Modifier.size(40.dp).clip(CircleShape).background(declineColor)
                        .clickable { CallManager.decline() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.CallEnd, contentDescription = "Decline", tint = Color.White)
                }
                Box(
                    modifier = Modifier.size(40.dp).clip(CircleShape).background(acceptColor)
                        .clickable { CallManager.accept(context, false) },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.Call, contentDescription = "Accept", tint = Color.White)
                }
            } else {
                Box(
                    modifier = Modifier.size(40.dp).clip(CircleShape).background(declineColor)
                        .clickable { CallManager.hangUp() },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.CallEnd, contentDescription = "Hang up", tint = Color.White)
                }
            }
        }
    }
}

/**
 * Entry point drawn whenever CallManager reports a non-idle phase. The order of the early returns
 * sets the priority: first the banner for an incoming call not shown full screen, then the
 * minimized banner, then picture-in-picture, and only then the full layout.
 */
@Composable
fun showCallScreen(onMessage: (String) -> Unit = {}) {
    val call by CallManager.state.collectAsState()
    // Returning here before any remember means this call's state is dropped while idle. The next
    // call therefore starts un-minimized, with the controls shown and all pending flags cleared.
    if (call.phase == CallState.IDLE) return

    var minimized by remember { mutableStateOf(false) }
    val expandRequested by CallManager.expandRequested.collectAsState()
    // Reports each change of the local minimized flag to CallManager, including the initial false
    // on first composition.
    LaunchedEffect(minimized) {
        CallManager.setMinimized(minimized)
    }
    // Calling requestExpand elsewhere, for example from the banner's onClick, sets
    // expandRequested, and this effect then un-minimizes the screen. The effect reruns only when
    // the flag's value changes.
    LaunchedEffect(expandRequested) {
        if (expandRequested) minimized = false
    }
    // An incoming call is never shown minimized
    if (call.phase == CallState.RINGING_IN && minimized) {
        minimized = false
    }
    val incomingFullScreen by CallManager.incomingFullScreen.collectAsState()
    // When CallManager has not asked for a full-screen incoming view, the ringing call appears
    // only as the banner, which carries its own accept and decline buttons.
    if (call.phase == CallState.RINGING_IN) {
        if (!incomingFullScreen) {
            Column(modifier = Modifier.fillMaxWidth()) {
                showCallHeader(call, onClick = { CallManager.requestExpand() })
            }
            return
        }
        // While the full-screen incoming view is up, the back gesture is consumed and does
        // nothing, so back cannot dismiss a ringing call.
        BackHandler(onBack = {})
    }
    if (call.phase != CallState.RINGING_IN) {
        // In every other phase, back minimizes the screen. The handler is disabled while already
        // minimized, so back then reaches the rest of the app.
        BackHandler(enabled = !minimized, onBack = { minimized = true })
    }
    if (minimized) {
        Column(modifier = Modifier.fillMaxWidth()) {
            showCallHeader(call, onClick = { CallManager.requestExpand() })
        }
        return
    }

    // While this is true, the full layout is replaced by the bare video-or-avatar view further
    // down.
    val inPictureInPicture by CallManager.inPictureInPicture.collectAsState()
    val context = LocalContext.current
    val session = HermesSession.current
    val profileSync = if (session != null) ProfileSyncHolder.getOrCreate(context, session) else null
    val repo = if (session != null) InboxHolder.getOrCreate(context, session) else null
    val peerHex = call.peerPubkeyHex
    val profile = if (peerHex != null) profileSync?.observeProfile(peerHex)?.collectAsState(initial = null)?.value else null
    val contact = if (peerHex != null) repo?.observeContact(peerHex)?.collectAsState(initial = null)?.value else null
    val alias = if (peerHex == null) null else remember(peerHex) {
        // Locally stored alias for this pubkey, blank counts as none
        val stored = context.getSharedPreferences("hermes.contact-alias", Context.MODE_PRIVATE)
            .getString(peerHex.lowercase(), null)
        if (stored == null || stored.isBlank()) null else stored
    }
    // Unknown is shown when the call has no single peer key.
    val peerName = peerHex?.let {
        resolveDisplayName(it, profile?.username, contact?.displayName, contact?.phoneE164, profile?.displayName, alias)
    } ?: "Unknown"

    // These flags record which action started a permission request, because the launcher callback
    // receives only the grant results.
    var pendingAudioAccept by remember { mutableStateOf(false) }
    var pendingVideoAccept by remember { mutableStateOf(false) }
    var pendingCameraEnable by remember { mutableStateOf(false) }
    // granted requires every requested permission. An empty result map also counts as granted,
    // because all over an empty collection is true. The flags are cleared whatever the outcome, so
    // a denied request is not retried automatically.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        val granted = results.values.all { it }
        // Accepts with video only when the video accept was the pending one. Example: a video
        // accept that asked for mic and camera, with both granted, runs accept(context, true).
        if (granted && (pendingAudioAccept || pendingVideoAccept)) {
            CallManager.accept(context, pendingVideoAccept)
        }
        if (granted && pendingCameraEnable) {
            CallManager.setCameraEnabled(true)
        }
        pendingAudioAccept = false
        pendingVideoAccept = false
        pendingCameraEnable = false
    }
    // Keyed on direction, phase and media, so the check runs again whenever the call changes phase
    // or switches to video. This request sets no pending flag, so its callback only resets the
    // flags.
    LaunchedEffect(call.direction, call.phase, call.media) {
        // Outgoing calls ask for missing permissions up front
        val needed = if (call.media == CallMedia.VIDEO) {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        } else {
            arrayOf(Manifest.permission.RECORD_AUDIO)
        }
        if (call.direction == CallDirection.OUTGOING &&
            needed.any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        ) {
            permissionLauncher.launch(needed)
        }
    }

    // remoteVideo is kept as a State, not a delegated value, so the branches below read
    // remoteVideo.value directly.
    val isVideo = call.media == CallMedia.VIDEO
    val remoteVideo = CallManager.remoteVideoTrack.collectAsState()
    val localTrack by CallManager.localVideoTrack.collectAsState()
    // Remote video fills the background once the call is connecting or active. Before that, a
    // video call in RINGING_OUT with the camera on fills the screen with its own camera instead.
    val showRemoteVideo = isVideo && (call.phase == CallState.CONNECTING || call.phase == CallState.ACTIVE)
    val showLocalPreview = isVideo && call.phase == CallState.RINGING_OUT && localTrack != null && call.cameraOn
    // The small draggable self view exists only alongside remote video, and only while the camera
    // is on and a local track is available.
    val showLocalPip = isVideo && showRemoteVideo && localTrack != null && call.cameraOn
    val view = LocalView.current
    // Keeps the display awake for as long as the full or picture-in-picture view is composed. The
    // flag is cleared on dispose, for example when the screen is minimized or the call goes idle.
    DisposableEffect(Unit) {
        view.keepScreenOn = true
        onDispose { view.keepScreenOn = false }
    }
    var controlsVisible by remember { mutableStateOf(true) }
    // Controls are forced visible outside active video, where there is no tap to toggle them back.
    // This undoes a hidden state left over from an earlier active video phase.
    LaunchedEffect(call.phase, isVideo) {
        if (!isVideo || call.phase != CallState.ACTIVE) controlsVisible = true
    }
    var swapped by remember { mutableStateOf(false) }
    // Tapping the small preview swaps it with the main video
    val mainTrack = if (swapped && showLocalPip) localTrack else remoteVideo.value
    val pipTrack = if (swapped && showLocalPip) remoteVideo.value else localTrack
    // Whichever frame shows the local camera draws it mirrored. mirrorMain is true only when the
    // local track is the main video, and mirrorPip is false once swapped, when the small frame
    // holds remote video.
    val mirrorMain = swapped && showLocalPip
    val mirrorPip = !swapped

    // Picture-in-picture shows remote video, or a 48dp avatar when there is none, plus a small
    // mirrored self view in the corner while the camera is on. No controls are drawn.
    if (inPictureInPicture) {
        Box(modifier = Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
            if (showRemoteVideo && remoteVideo.value != null) {
                VideoRenderer(remoteVideo.value, Modifier.fillMaxSize(), false)
            } else {
                Avatar(peerName, profile?.picture, 48.dp)
            }
            if (localTrack != null && call.cameraOn) {
                Box(modifier = Modifier.align(Alignment.BottomEnd).padding(6.dp).width(40.dp).height(56.dp)) {
                    VideoRenderer(localTrack, Modifier.fillMaxSize(), true, cornerRadius = 8.dp)
                }
            }
        }
        return
    }

    // The tap toggle is attached only during active video, so taps on other call screens do not
    // hide the controls.
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF000000).copy(alpha = 0.96f)).then(
            if (isVideo && call.phase == CallState.ACTIVE) {
                Modifier.pointerInput(Unit) {
                    detectTapGestures(onTap = { controlsVisible = !controlsVisible })
                }
            } else {
                Modifier
            }
        )
    ) {
        if (showRemoteVideo) {
            VideoRenderer(mainTrack, Modifier.fillMaxSize(), mirrorMain)
        } else if (showLocalPreview) {
            VideoRenderer(localTrack, Modifier.fillMaxSize(), true)
        }
        // Full-screen incoming call: name, optional phone chip, status, a large avatar, and the
        // answer buttons near the bottom.
        if (call.phase == CallState.RINGING_IN) {
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(40.dp))
                Text(peerName, color = HermesTheme.ink, fontSize = 28.sp, fontWeight = FontWeight.SemiBold)
                val phoneE164 = contact?.phoneE164
                // The phone chip is left out when the contact is missing or has a null or empty
                // number.
                if (!phoneE164.isNullOrEmpty()) {
                    Spacer(Modifier.height(10.dp))
                    Row(
                        modifier = Modifier.clip(RoundedCornerShape(50)).background(Color(0x55263238))
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(Icons.Filled.Call, contentDescription = null, modifier = Modifier.size(14.dp), tint = HermesTheme.good)
                        Spacer(Modifier.width(6.dp))
                        Text(phoneE164, color = HermesTheme.ink2, fontSize = 14.sp)
                    }
                }
                Spacer(Modifier.height(6.dp))
                Text(getStatusText(call), color = HermesTheme.ink2, fontSize = 13.sp)
                // The weights 0.5 and 1 split the remaining height one third above the avatar and
                // two thirds below it, which pushes the buttons toward the bottom.
                Spacer(Modifier.weight(0.5f))
                Avatar(peerName, profile?.picture, 180.dp)
                Spacer(Modifier.weight(1f))
                // Answers at once when every needed permission is already granted. Otherwise it
                // marks which kind of accept is pending and requests the permissions, and the
                // launcher callback then performs the accept.
                val acceptCall: (Boolean) -> Unit = { withVideo ->
                    val needed = if (withVideo) {
                        arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                    } else {
                        arrayOf(Manifest.permission.RECORD_AUDIO)
                    }
                    if (needed.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
                        CallManager.accept(context, withVideo)
                    } else {
                        if (withVideo) pendingVideoAccept = true else pendingAudioAccept = true
                        permissionLauncher.launch(needed)
                    }
                }
                val messagePeer: () -> Unit = { call.peerPubkeyHex?.let(onMessage) }
                // Incoming video offers decline, answer without video and answer with video.
                // Incoming voice offers decline, answer and message. All labels come from string
                // resources.
                if (isVideo) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        showControlButton(HermesTheme.bad, Icons.Filled.CallEnd, stringResource(2131624069), onClick = {
                            CallManager.decline()
                        })
                        showControlButton(Color(0xFF263238), Icons.Filled.VideocamOff, stringResource(2131624071), onClick = {
                            acceptCall(false)
                        })
                        showControlButton(HermesTheme.good, Icons.Filled.Videocam, stringResource(2131624068), onClick = {
                            acceptCall(true)
                        })
                    }
                } else {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        showControlButton(HermesTheme.bad, Icons.Filled.CallEnd, stringResource(2131624069), onClick = {
                            CallManager.decline()
                        })
                        showControlButton(HermesTheme.good, Icons.Filled.Call, stringResource(2131624067), onClick = {
                            acceptCall(false)
                        })
                        showControlButton(Color(0xFF263238), Icons.Filled.Chat, stringResource(2131624070), onClick = {
                            messagePeer()
                        })
                    }
                }
                Spacer(Modifier.height(16.dp))
            }
        } else {
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(Modifier.height(48.dp))
                // Over video, the name and status get a dark rounded backing and white text so
                // they stay readable against the picture.
                val overVideo = showRemoteVideo || showLocalPreview
                if (controlsVisible) {
                    Column(
                        modifier = if (overVideo) {
                            Modifier.clip(RoundedCornerShape(18.dp)).background(Color(0x66000000))
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        } else {
                            Modifier
                        },
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        val nameColor = if (overVideo) Color.White else HermesTheme.ink
                        val statusColor = if (overVideo) Color.White.copy(alpha = 0.75f) else HermesTheme.ink2
                        Text(peerName, color = nameColor, fontSize = 26.sp, fontWeight = FontWeight.SemiBold)
                        Spacer(Modifier.height(4.dp))
                        // The same one-second timer as in the banner, keyed on activeSinceMs so a
                        // new start time restarts the loop.
                        if (call.phase == CallState.ACTIVE && call.activeSinceMs > 0L) {
                            val elapsed by produceState(formatElapsed(call.activeSinceMs), call.activeSinceMs) {
                                while (true) {
                                    delay(1000L)
                                    value = formatElapsed(call.activeSinceMs)
                                }
                            }
                            Text(elapsed, color = statusColor, fontSize = 14.sp)
                        } else {
                            Text(getStatusText(call), color = statusColor, fontSize = 14.sp)
                        }
                    }
                }
                Spacer(Modifier.weight(0.6f))
                // With no video on screen, the centre shows the participant grid when there is
                // more than one participant, and the peer's 180dp avatar otherwise.
                if (!showRemoteVideo && !showLocalPreview) {
                    if (call.participants.size > 1) {
                        showParticipantGrid(call.participants, session, profileSync, repo)
                    } else {
                        Avatar(peerName, profile?.picture, 180.dp)
                    }
                }
                Spacer(Modifier.weight(1f))
                if (controlsVisible) {
                    // Turning the camera on needs the CAMERA permission. If it is missing,
                    // pendingCameraEnable is set and the request is made, and the launcher
                    // callback enables the camera only if the permission is granted.
                    showCallLayout(call, isVideo, onMessage, onVideo = {
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            CallManager.setCameraEnabled(true)
                        } else {
                            pendingCameraEnable = true
                            permissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
                        }
                    })
                }
                // The bottom gap is smaller for video, so the quick-action bar sits lower over the
                // picture.
                Spacer(Modifier.height(if (isVideo) 32.dp else 96.dp))
            }
        }

        val ownPubkey = session?.pubkeyHex
        // Host keys are compared ignoring case. Without a session key or a host key, nobody counts
        // as host and the add button never appears.
        val isHost = call.hostHex != null && ownPubkey != null && call.hostHex.equals(ownPubkey, ignoreCase = true)
        val canAdd = CallManager.groupCallsEnabled
        val callLive = call.phase == CallState.ACTIVE || call.phase == CallState.CONNECTING ||
            call.phase == CallState.RINGING_OUT
        // With four or more participants, the add button stays visible but is disabled and faded
        // to 35%.
        val hasRoom = call.participants.size < 4
        if (canAdd && isHost && callLive && controlsVisible) {
            // pickerOpen lives inside the condition, so it is forgotten whenever the button is
            // hidden, for example when the controls are tapped away.
            var pickerOpen by remember { mutableStateOf(false) }
            Box(modifier = Modifier.align(Alignment.TopEnd).padding(top = 44.dp, end = 16.dp)) {
                val buttonColor = if (!showRemoteVideo && !showLocalPreview) Color(0xFF263238) else Color(0x66000000)
                IconButton(
                    onClick = { if (hasRoom) pickerOpen = true },
                    modifier = Modifier.size(44.dp).clip(CircleShape).background(buttonColor),
                    enabled = hasRoom,
                ) {
                    Icon(
                        Icons.Filled.PersonAdd,
                        contentDescription = null,
                        tint = Color.White.copy(alpha = if (hasRoom) 1f else 0.35f),
                    )
                }
            }
            if (pickerOpen) {
                // Keys are lowercased to match the picker's lowercased comparison. The set covers
                // the user's own key and every current participant, so neither can be invited.
                val excluded = buildSet {
                    if (ownPubkey != null) add(ownPubkey.lowercase())
                    for (p in call.participants) add(p.pubkeyHex.lowercase())
                }
                // Choosing a contact closes the picker before asking CallManager to invite that
                // pubkey.
                showContactPicker(excluded, onDismiss = { pickerOpen = false }, onSelect = { pubkeyHex ->
                    pickerOpen = false
                    CallManager.inviteParticipant(pubkeyHex)
                })
            }
        }

        if (showLocalPip) {
            // Offsets in pixels from the resting position at the bottom-end corner, above the
            // 128dp inset. Zero means the preview is at rest.
            var dragX by remember { mutableStateOf(0f) }
            var dragY by remember { mutableStateOf(0f) }
            val density = LocalDensity.current
            val configuration = LocalConfiguration.current
            val pipWidth = 110.dp
            val pipHeight = 160.dp
            val margin = 16.dp
            val bottomInset = 128.dp
            val pipWidthPx = with(density) { pipWidth.toPx() }
            val pipHeightPx = with(density) { pipHeight.toPx() }
            val screenWidthPx = with(density) { configuration.screenWidthDp.dp.toPx() }
            val screenHeightPx = with(density) { configuration.screenHeightDp.dp.toPx() }
            val marginPx = with(density) { margin.toPx() }
            val bottomInsetPx = with(density) { bottomInset.toPx() }
            val edgePx = with(density) { 8.dp.toPx() }
            // Drag bounds, relative to the preview's resting corner, keep it on screen
            val minX = -(screenWidthPx - pipWidthPx - marginPx - edgePx)
            // Worked example at density 1 on a 400x800 screen. Horizontally, minX =
            // -(400-110-16-8) = -266 and maxX = 8, so the left edge can reach x=8 and the right
            // edge x=392. Vertically, minY = -(800-160-128-8) = -504 and maxY = 120, so the top
            // can reach y=8 and the bottom y=792. That leaves 8px from every screen edge.
            val maxX = marginPx - edgePx
            val minY = -(screenHeightPx - pipHeightPx - bottomInsetPx - edgePx)
            val maxY = bottomInsetPx - edgePx
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = margin, bottom = bottomInset)
                    .offset { IntOffset(dragX.roundToInt(), dragY.roundToInt()) }
                    .width(pipWidth)
                    .height(pipHeight)
                    .clip(RoundedCornerShape(margin))
                    .background(Color.Black)
                    .pointerInput(minX, maxX, minY, maxY) {
                        // pointerInput is keyed on the four bounds, so the detector restarts with
                        // new limits after a configuration change. Each drag step is clamped, so
                        // the offset never leaves the bounds.
                        detectDragGestures { change, dragAmount ->
                            change.consume()
                            dragX = (dragX + dragAmount.x).coerceIn(minX, maxX)
                            dragY = (dragY + dragAmount.y).coerceIn(minY, maxY)
                        }
                    }
                    .pointerInput(Unit) {
                        // A tap, as opposed to a drag, swaps which video is large and which sits
                        // in this frame.
                        detectTapGestures(onTap = { swapped = !swapped })
                    }
            ) {
                VideoRenderer(pipTrack, Modifier.fillMaxSize(), mirrorPip, cornerRadius = margin)
            }
        }

        val declineReason = call.lastUpgradeDeclineReason
        if (declineReason != null) {
            // Keyed on the reason, so a new reason restarts the three-second wait before
            // CallManager clears it and the message disappears.
            LaunchedEffect(declineReason) {
                delay(3000L)
                CallManager.clearVideoDeclineReason()
            }
            // The reasons timeout and too-late read No answer to video. Any other non-null reason
            // reads Video declined.
            val message = if (declineReason == "timeout" || declineReason == "too-late") {
                "No answer to video"
            } else {
                "Video declined"
            }
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(start = 24.dp, top = 108.dp, end = 24.dp)
                    .clip(RoundedCornerShape(22.dp))
                    .background(Color(0xCC000000))
                    .padding(horizontal = 16.dp, vertical = 10.dp)
            ) {
                Text(message, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            }
        }

        // The camera switch is offered for a video call that is ringing out, connecting or active,
        // while the user's camera is on and the controls are visible.
        val showFlip = isVideo &&
            (call.phase == CallState.RINGING_OUT || call.phase == CallState.CONNECTING || call.phase == CallState.ACTIVE) &&
            call.cameraOn && controlsVisible
        if (showFlip) {
            Column(
                modifier = Modifier.align(Alignment.TopEnd).padding(top = 100.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                showIconButton(Icons.Filled.Cameraswitch, onClick = { CallManager.switchCamera() })
            }
        }
    }
}

/**
 * Tile size shrinks with the count: 2 gives 120dp, 3 gives 100dp, 4 gives 92dp, and any other
 * count gives 84dp, including 0, 1 and five or more. Up to three participants sit in one row and
 * four in two rows of two. Five or more show the first two, then the third to fifth, so anyone
 * past the fifth is not drawn. key(pubkeyHex) keeps each tile's remembered state with its
 * participant when the list reorders.
 */
@Composable
fun showParticipantGrid(participants: List<Participant>, session: HermesSession?, profileSync: ProfileSync?, aliasRepo: AliasRepository?) {
    val tileSize = when (participants.size) {
        2 -> 120.dp
        3 -> 100.dp
        4 -> 92.dp
        else -> 84.dp
    }
    if (participants.size <= 2) {
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            for (p in participants) {
                key(p.pubkeyHex) {
                    showParticipantTile(p, session, profileSync, aliasRepo, tileSize)
                }
            }
        }
    } else if (participants.size == 3) {
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            for (p in participants) {
                key(p.pubkeyHex) {
                    showParticipantTile(p, session, profileSync, aliasRepo, tileSize)
                }
            }
        }
    } else if (participants.size == 4) {
        Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                for (p in participants.subList(0, 2)) {
                    key(p.pubkeyHex) {
                        showParticipantTile(p, session, profileSync, aliasRepo, tileSize)
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                for (p in participants.subList(2, 4)) {
                    key(p.pubkeyHex) {
                        showParticipantTile(p, session, profileSync, aliasRepo, tileSize)
                    }
                }
            }
        }
    } else {
        Column(verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                for (p in participants.subList(0, 2)) {
                    key(p.pubkeyHex) {
                        showParticipantTile(p, session, profileSync, aliasRepo, tileSize)
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                for (p in participants.subList(2, minOf(participants.size, 5))) {
                    key(p.pubkeyHex) {
                        showParticipantTile(p, session, profileSync, aliasRepo, tileSize)
                    }
                }
            }
        }
    }
}

/**
 * Avatar tile for one participant, faded according to status, with a mic-off badge when muted. The
 * host can long-press any other participant's tile to confirm removing them.
 */
@Composable
fun showParticipantTile(participant: Participant, session: HermesSession?, profileSync: ProfileSync?, aliasRepo: AliasRepository?, tileSize: Dp) {
    val context = LocalContext.current
    val pubkeyHex = participant.pubkeyHex
    val profile = profileSync?.observeProfile(pubkeyHex)?.collectAsState(initial = null)?.value
    val contact = aliasRepo?.observeContact(pubkeyHex)?.collectAsState(initial = null)?.value
    val alias = remember(pubkeyHex) {
        // Locally stored alias for this pubkey, blank counts as none
        val stored = context.getSharedPreferences("hermes.contact-alias", Context.MODE_PRIVATE)
            .getString(pubkeyHex.lowercase(), null)
        if (stored == null || stored.isBlank()) null else stored
    }
    val displayName = resolveDisplayName(pubkeyHex, profile?.username, contact?.displayName, contact?.phoneE164, profile?.displayName, alias)
    val status = participant.status
    // Reads CallManager state directly rather than taking it as a parameter, so every tile
    // recomposes when the host changes.
    val current = CallManager.state.collectAsState().value
    val ownPubkey = session?.pubkeyHex
    val hostHex = current.hostHex
    val isHost = hostHex != null && ownPubkey != null && hostHex.equals(ownPubkey, ignoreCase = true)
    // Only the host may remove other participants
    val canRemove = isHost && CallManager.groupCallsEnabled && ownPubkey != null &&
        !pubkeyHex.equals(ownPubkey, ignoreCase = true)
    var confirmRemove by remember { mutableStateOf(false) }
    // The confirm button calls removeParticipant for this key and then closes the dialog through
    // onDismiss.
    if (confirmRemove) {
        showConfirmDialog(
            displayName,
            onDismiss = { confirmRemove = false },
            onConfirm = { CallManager.removeParticipant(pubkeyHex) },
        )
    }
    Column(
        modifier = if (canRemove) {
            Modifier.pointerInput(pubkeyHex) {
                detectTapGestures(onLongPress = { confirmRemove = true })
            }
        } else {
            Modifier
        },
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.BottomEnd) {
            // Avatar opacity per participant status
            val alpha = when (status.ordinal) {
                // Mapped by enum position: a status with ordinal 2 draws the avatar fully opaque,
                // and ordinal 3 draws it at 35%. Reordering the enum's constants would therefore
                // change which status gets which opacity.
                0 -> 0.55f
                1 -> 0.85f
                2 -> 1.0f
                3 -> 0.35f
                else -> throw NoWhenBranchMatchedException()
            }
            // The dark gray circle behind the faded avatar keeps the tile's outline visible at low
            // alpha.
            Box(modifier = Modifier.size(tileSize).clip(CircleShape).background(Color.DarkGray)) {
                Box(modifier = Modifier.fillMaxSize().alpha(alpha)) {
                    Avatar(displayName, profile?.picture, tileSize)
                }
            }
            if (participant.muted) {
                // The badge and its icon scale with the tile: at 100dp the badge is 30dp and the
                // icon 18dp.
                Box(
                    modifier = Modifier.size(tileSize * 0.3f).clip(CircleShape).background(HermesTheme.bad),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Filled.MicOff,
                        contentDescription = "muted",
                        modifier = Modifier.size(tileSize * 0.18f),
                        tint = Color.White,
                    )
                }
            }
        }
        // maxLines = 1 stops long names from wrapping and making tiles in the same row uneven in
        // height.
        Text(displayName, color = HermesTheme.ink, fontSize = 12.sp, fontWeight = FontWeight.Medium, maxLines = 1)
    }
}

/**
 * Compact unlabelled control bar for video calls. Unlike the voice panel, it has a camera on/off
 * toggle and no message or video buttons.
 */
@Composable
fun showQuickActions(call: CallState2) {
    val speakerOn = call.audioRoute == AudioRoute.SPEAKER
    val btOn = call.audioRoute == AudioRoute.BLUETOOTH
    val idleColor = Color(0xFF263238)
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(36.dp)).background(Color(0x66000000))
            .padding(horizontal = 10.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        showControlButton(if (speakerOn) HermesTheme.accent else idleColor, Icons.Filled.VolumeUp, null, onClick = {
            CallManager.setSpeaker(!speakerOn)
        })
        showControlButton(if (btOn) HermesTheme.accent else idleColor, Icons.Filled.Bluetooth, null, call.btAvailable, onClick = {
            if (call.btAvailable) CallManager.setBluetooth(!btOn)
        })
        val cameraOn = call.cameraOn
        // The camera button turns red when the camera is off. Tapping calls setCameraEnabled with
        // the opposite state directly, with no permission check in this function.
        showControlButton(
            if (cameraOn) idleColor else HermesTheme.bad,
            if (cameraOn) Icons.Filled.Videocam else Icons.Filled.VideocamOff,
            null,
            onClick = { CallManager.setCameraEnabled(!cameraOn) },
        )
        val muted = call.muted
        showControlButton(
            if (muted) HermesTheme.bad else idleColor,
            if (muted) Icons.Filled.MicOff else Icons.Filled.Mic,
            null,
            onClick = { CallManager.setMuted(!call.muted) },
        )
        // Calls hangUp whatever the participant count, without the Leave/End distinction the voice
        // panel's label makes.
        showControlButton(HermesTheme.bad, Icons.Filled.CallEnd, null, onClick = { CallManager.hangUp() })
    }
}

/**
 * 44dp round button on a 60%-opaque black circle, used for overlays drawn on top of video.
 */
@Composable
fun showIconButton(icon: ImageVector, onClick: () -> Unit) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(44.dp).background(Color(0x99000000), CircleShape),
        enabled = true,
    ) {
        Icon(icon, contentDescription = null, tint = Color.White.copy(alpha = 1.0f))
    }
}

/**
 * Removal confirmation used by participant tiles. Remove runs onConfirm and then onDismiss, so the
 * caller's dialog flag is cleared after the action; Cancel and taps outside only dismiss.
 */
@Composable
fun showConfirmDialog(message: String, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = {
                onConfirm()
                onDismiss()
            }) { Text("Remove") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text("Remove from call?") },
        text = { Text(message) },
    )
}

/**
 * Computes whole seconds since startMs, clamped to zero for a start time in the future. The result
 * is m:ss below one hour and h:mm:ss from one hour on, with minutes unpadded below an hour.
 * Examples: 65 s gives 1:05, 540 s gives 9:00, and 3725 s gives h=1, m=2, s=5, or 1:02:05.
 */
fun formatElapsed(startMs: Long): kotlin.String {
    val elapsedSec = maxOf((System.currentTimeMillis() - startMs) / 1000L, 0L)
    val h = elapsedSec / 3600L
    val m = elapsedSec % 3600L / 60L
    val s = elapsedSec % 60L
    return if (h > 0L) String.format("%d:%02d:%02d", h, m, s) else String.format("%d:%02d", m, s)
}

/**
 * Status line for the call's phase. An ended call is explained from lastError together with
 * direction. Example: lastError no-answer reads No answer for an outgoing call and Missed for an
 * incoming one, while a null or unlisted error reads Call ended.
 */
fun getStatusText(call: CallState2) = when (call.phase) {
    CallState.IDLE -> ""
    CallState.RINGING_OUT -> "Ringing\u2026"
    CallState.RINGING_IN -> "Incoming call"
    CallState.CONNECTING -> "Connecting\u2026"
    CallState.ACTIVE -> "Connected"
    CallState.ENDED -> when (call.lastError) {
        "busy" -> if (call.direction === CallDirection.OUTGOING) "Busy" else "Busy \u2014 declined"
        "no-answer" -> if (call.direction === CallDirection.OUTGOING) "No answer" else "Missed"
        "ice-failed" -> "Connection failed"
        "user-declined" -> if (call.direction === CallDirection.OUTGOING) "Declined" else "You declined"
        "no-mic-permission" -> "Mic permission denied"
        else -> "Call ended"
    }
}
