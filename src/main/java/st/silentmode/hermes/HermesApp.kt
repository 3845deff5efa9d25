package st.silentmode.hermes

import android.app.Application

/** The app's Application class (manifest `android:name`); the startup repairs in app/startup take it as their context. */
class HermesApp : Application()
