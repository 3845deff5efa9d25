package app.call

import android.content.Context
import org.webrtc.EglBase

/** Creates the EGL context shared by the camera capturer and the video renderers, once. */
object EglHelper {
    @Suppress("UNUSED_PARAMETER")
    fun init(context: Context) = synchronized(this) {
        if (CallEngine.eglBase == null) CallEngine.eglBase = EglBase.create()
    }
}
