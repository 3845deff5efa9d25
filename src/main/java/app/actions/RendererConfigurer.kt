/*
 * Update callback that applies mirroring and corner clipping to a SurfaceViewRenderer each time it
 * runs.
 */
package app.actions

import android.view.ViewOutlineProvider
import org.webrtc.SurfaceViewRenderer

class RendererConfigurer(private val cornerRadius: Float, private val mirror: Boolean) : (Any?) -> Unit
{
    override fun invoke(o: Any?)
    {
        val renderer = o as SurfaceViewRenderer
        renderer.setMirror(mirror)
        // A positive pixel radius clips to a rounded outline; zero or negative restores the
        // background outline and turns clipping off.
        if (cornerRadius > 0) {
            renderer.outlineProvider = RoundOutlineProvider(cornerRadius)
            renderer.clipToOutline = true
        } else {
            renderer.outlineProvider = ViewOutlineProvider.BACKGROUND
            renderer.clipToOutline = false
        }
    }
}
