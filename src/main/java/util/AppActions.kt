package util

import android.content.Context
import android.os.Build

object AppActions {
    /** This device's name: the label set on the devices page (`hermes.device-id` / `label`), else the model. */
    fun deviceName(context: Context): String =
        context.applicationContext.getSharedPreferences("hermes.device-id", Context.MODE_PRIVATE)
            .getString("label", null)?.takeUnless { it.isBlank() } ?: Build.MODEL
}
