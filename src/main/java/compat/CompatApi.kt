/*
 * Static wrappers, callable from Java, around Android Insets, Cursor notification URIs and
 * Notification.Builder settings; each forwards its arguments unchanged.
 */
package compat

import android.app.Notification
import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Insets
import android.net.Uri

object CompatApi {
    @JvmStatic
    fun createInsets(left: Int, top: Int, right: Int, bottom: Int): Insets {
        return Insets.of(left, top, right, bottom)
    }

    @JvmStatic
    fun getNotificationUris(cursor: Cursor): List<Uri> {
        // The !! throws NullPointerException when the cursor reports null instead of a list.
        return cursor.getNotificationUris()!!
    }

    @JvmStatic
    fun setContextualActionsAllowed(
        notificationBuilder: Notification.Builder,
        allowed: Boolean
    ) {
        notificationBuilder.setAllowSystemGeneratedContextualActions(allowed)
    }

    @JvmStatic
    fun clearBubbleMetadata(notificationBuilder: Notification.Builder) {
        // Passing null removes any bubble metadata set earlier on this builder.
        notificationBuilder.setBubbleMetadata(null)
    }

    @JvmStatic
    fun setNotificationUris(
        cursor: Cursor,
        contentResolver: ContentResolver,
        uris: List<Uri>
    ) {
        cursor.setNotificationUris(contentResolver, uris)
    }
}
