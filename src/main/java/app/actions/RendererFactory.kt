/*
 * One callable for one renderer: kind 0 registers release on DisposableEffect disposal, and any
 * other kind returns the renderer itself.
 */
package app.actions

import androidx.compose.runtime.DisposableEffectScope
import org.webrtc.SurfaceViewRenderer

class RendererFactory(private val renderer: SurfaceViewRenderer, private val kind: Int) : (Any?) -> Any?
{
    override fun invoke(o: Any?): Any?
    {
        when (kind)
        {
            0 -> return (o as DisposableEffectScope).onDispose { renderer.release() }
        }
        return renderer
    }
}
