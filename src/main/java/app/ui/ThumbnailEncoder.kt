/*
 * Turns the image at a content URI into a small square JPEG data URI. It decodes the image,
 * centre-crops it, scales it to 256×256, compresses it at quality 50 and Base64-encodes it. It
 * returns null on a read or decode failure, or when the result is over 60,000 characters.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream

private class ThumbnailEncoder(private val context: Context, private val imgUri: Uri) {
    fun encode(): String? {
        val raw = runCatching { context.contentResolver.openInputStream(imgUri)?.use(BitmapFactory::decodeStream) }.getOrNull() ?: return null
        val side = minOf(raw.width, raw.height)
        // Example: a 400×300 image gives side 300, xOff 50 and yOff 0.
        val xOff = (raw.width - side) / 2
        val yOff = (raw.height - side) / 2
        val cropped = if (xOff == 0 && yOff == 0 && raw.width == side) raw else Bitmap.createBitmap(raw, xOff, yOff, side, side)
        val scaled = Bitmap.createScaledBitmap(cropped, 256, 256, true)
        // Intermediate bitmaps are recycled only when they are distinct objects from the bitmap
        // still in use.
        if (scaled !== cropped) cropped.recycle()
        if (scaled !== raw) raw.recycle()
        val stream = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, 50, stream)
        scaled.recycle()
        val uri = "data:image/jpeg;base64," + Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
        return uri.takeIf { it.length <= 60_000 }
    }
}
