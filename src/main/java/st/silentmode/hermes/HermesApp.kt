package st.silentmode.hermes

import android.app.Application
import app.startup.CallSender
import st.silentmode.hermes.call.CallManager

/** The app's Application class (manifest `android:name`); the startup repairs in app/startup take it as their context. */
class HermesApp : Application() {
    override fun onCreate() {
        super.onCreate()
        CallManager.callListener = CallSender(this)
    }
}
