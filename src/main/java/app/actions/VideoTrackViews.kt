package app.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.call.CallEngine
import app.call.EglHelper
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoTrack

/**
 * AndroidView wrapper around WebRTC `SurfaceViewRenderer`. Renders the given [VideoTrack]
 * into the composable's bounds. Rebinds when the track changes; releases the renderer
 * when the composable leaves composition.
 *
 * @param scalingType How frames are scaled to the view. `SCALE_ASPECT_FILL` = edge-to-edge
 *   with crop; `SCALE_ASPECT_FIT` = letterbox.
 * @param mirror Horizontal flip.
 * @param cornerRadius Rounded-rect clip on the renderer view, dp. 0 = no clip (square).
 */
@Composable
fun VideoTrackView(
    track: VideoTrack,
    modifier: Modifier = Modifier,
    mirror: Boolean = false,
    scalingType: RendererCommon.ScalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL,
    cornerRadius: Float = 0f,
) {
    val ctx = LocalContext.current
    val density = LocalDensity.current
    // Converts dp to pixels, so 12dp at density 2.0 gives 24px.
    val radiusPx = with(density) { cornerRadius.dp.toPx() }
    // Throws if CallEngine.eglBase is still null after init.
    val eglBase = remember { EglHelper.init(ctx); CallEngine.eglBase!! }
    // Created once. scalingType is applied only here, while mirror is re-applied on every update.
    val rend = remember {
        SurfaceViewRenderer(ctx).apply {
            init(eglBase.eglBaseContext, null)
            setScalingType(scalingType)
            setEnableHardwareScaler(true)
            setMirror(mirror)
        }
    }
    // Keyed on the track, so a new track detaches the renderer from the old one before attaching
    // it to the new one.
    DisposableEffect(track) {
        track.addSink(rend)
        onDispose { track.removeSink(rend) }
    }
    // Keyed on Unit, so the renderer is released only when the composable leaves composition, not
    // when the track changes.
    DisposableEffect(Unit) { RendererFactory(rend, 0).invoke(this) as DisposableEffectResult }
    AndroidView(
        factory = { RendererFactory(rend, 1).invoke(it) as SurfaceViewRenderer },
        modifier = modifier,
        update = RendererConfigurer(radiusPx, mirror),
    )
}
