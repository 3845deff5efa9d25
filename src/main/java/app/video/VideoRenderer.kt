package app.video

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.actions.VideoTrackView
import org.webrtc.VideoTrack

/** The call screen's video surface: [track] drawn through [VideoTrackView]; nothing while there is no track yet. */
@Composable
fun VideoRenderer(track: VideoTrack?, modifier: Modifier, mirror: Boolean, cornerRadius: Dp = 0.dp) {
    if (track != null) VideoTrackView(track, modifier, mirror, cornerRadius = cornerRadius.value)
}
