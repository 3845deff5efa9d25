package notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import st.silentmode.hermes.R

/** Notification channels must exist before anything is posted (API 26+, the app's minimum). */
object NotificationHelper {
    const val MESSAGES_CHANNEL = "messages"

    fun setUp(context: Context) {
        val channel = NotificationChannel(
            MESSAGES_CHANNEL,
            context.getString(R.string.notification_channel_messages),
            NotificationManager.IMPORTANCE_HIGH,
        )
        context.getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }
}
