package notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import st.silentmode.hermes.R

object Notifications {
    /**
     * Posts one notification per received message on the messages channel; it opens the app. The message text
     * shows only while the preview setting (`hermes.settings` / `show-notification-preview`, on by default) is on.
     */
    fun notifyNewMessage(context: Context, eventId: String, senderPubkeyHex: String, text: String) {
        NotificationHelper.setUp(context)
        val preview = context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
            .getBoolean("show-notification-preview", true)
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)?.let {
            PendingIntent.getActivity(context, senderPubkeyHex.hashCode(), it, PendingIntent.FLAG_IMMUTABLE)
        }
        val notification = NotificationCompat.Builder(context, NotificationHelper.MESSAGES_CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(context.getString(R.string.notification_new_message))
            .setContentText(if (preview) text else null)
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        context.getSystemService(NotificationManager::class.java)?.notify(eventId.hashCode(), notification)
    }
}
