/*
 * Decodes the image at the Uri and shrinks it so neither edge exceeds 640 pixels. It then
 * re-encodes it as JPEG at quality 55 and rejects data URLs over 60,000 characters.
 */
package app.contacts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream

//	Downscales the picked image to a JPEG data URL; null when it
//	can't be read or the result is too long.
internal suspend fun loadAvatarJob(context: Context, uri: Uri): String? {
	val maxEdge = 640
	val quality = 55
	val target = 60_000
	// A failed open or decode, a null stream or an undecodable image all end in null.
	val bitmap = try {
		context.contentResolver.openInputStream(uri)?.use { stream ->
			BitmapFactory.decodeStream(stream)
		}
	} catch (e: Throwable) {
		null
	} ?: return null
	// Never above 1, so small images are not enlarged; 1920x1080 gives min(1, 0.333, 0.593) and
	// about 640x360; maxOf guards zero sizes.
	val scale = minOf(
		1f,
		maxEdge.toFloat() / maxOf(1, bitmap.width),
		maxEdge.toFloat() / maxOf(1, bitmap.height),
	)
	val resized = if (scale < 1f) {
		Bitmap.createScaledBitmap(
			bitmap,
			(bitmap.width * scale).toInt().coerceAtLeast(1),
			(bitmap.height * scale).toInt().coerceAtLeast(1),
			true,
		)
	} else {
		bitmap
	}
	// Recycles the source only when a new bitmap was made; otherwise it is the bitmap still to be
	// compressed.
	if (resized !== bitmap) bitmap.recycle()
	val out = ByteArrayOutputStream()
	resized.compress(Bitmap.CompressFormat.JPEG, quality, out)
	resized.recycle()
	val dataUrl = "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
	return dataUrl.takeIf { it.length <= target }
}
