package prefs

import android.content.Context
import androidx.core.content.edit
import app.poll.support.NotificationLevel

/** The push mode chosen in the settings (`hermes.delivery` / `push-mode`); Fallback when unset or unknown. */
fun Context.getPushMode(): NotificationLevel =
    getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE).getString("push-mode", null)
        ?.let { runCatching { NotificationLevel.valueOf(it) }.getOrNull() }
        ?: NotificationLevel.Fallback

/** Stores the push token (FCM token or UnifiedPush endpoint); null removes it. */
fun Context.saveFcmToken(token: String?) =
    getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE).edit {
        if (token == null) remove("fcm-token") else putString("fcm-token", token)
    }
