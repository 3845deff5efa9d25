package app.contacts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream

/**
 * Decodes a picked avatar URI, center-crops to a square, scales to 256×256,
 * and encodes as a JPEG data URI. Returns null if the source can't be read
 * or if the resulting data URI exceeds 40K chars.
 */
internal class ThumbnailEncoder(
    private val context: Context,
    private val uri: Uri,
) {
    fun encode(): String? {
        val decoded = runCatching {
            // A failed open or an exception while reading yields null, and so does a stream
            // BitmapFactory cannot decode; each ends the encode with null.
            context.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
        }.getOrNull() ?: return null

        // Center-crop to square.
        val side = minOf(decoded.width, decoded.height)
        // Offsets center the square, e.g. 400×300 gives side 300, left 50, top 0.
        val left = (decoded.width - side) / 2
        val top = (decoded.height - side) / 2
        val cropped = if (
            left == 0 && top == 0 && decoded.width == side
        ) {
            decoded
        } else {
            Bitmap.createBitmap(decoded, left, top, side, side)
        }

        // Scale to the target. If the crop is already 256×256, this is a
        // no-op that returns the same bitmap.
        val scaled = Bitmap.createScaledBitmap(cropped, THUMB_SIZE, THUMB_SIZE, true)

        // Recycle intermediates that aren't the bitmap we still need.
        if (scaled !== cropped) cropped.recycle()
        // When no crop was needed, cropped and decoded are the same bitmap, so each recycle is
        // guarded against freeing the scaled result.
        if (scaled !== decoded) decoded.recycle()

        val out = ByteArrayOutputStream()
        scaled.compress(Bitmap.CompressFormat.JPEG, THUMB_QUALITY, out)
        // The pixels are no longer needed once encoded.
        scaled.recycle()

        // NO_WRAP keeps line breaks out of the data URI.
        val b64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        val dataUri = "data:image/jpeg;base64,$b64"
        // The 23-char prefix plus Base64's 4/3 growth caps the JPEG at about 29,980 bytes.
        return dataUri.takeIf { it.length <= THUMB_MAX_LEN }
    }

    companion object {
        private const val THUMB_SIZE = 256
        private const val THUMB_QUALITY = 50
        private const val THUMB_MAX_LEN = 40_000
    }
}
