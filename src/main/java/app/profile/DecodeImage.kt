package app.profile

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

/** The bitmap of a `data:image/...;base64,` URL; null for anything else or undecodable data. */
fun decodeImage(dataUrl: String): Bitmap? {
    if (!dataUrl.startsWith("data:image/")) return null
    val bytes = runCatching { Base64.decode(dataUrl.substringAfter(";base64,", ""), Base64.DEFAULT) }.getOrNull() ?: return null
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
