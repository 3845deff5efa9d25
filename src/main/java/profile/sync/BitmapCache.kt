/*
 * Caps cached bitmaps by total bytes, weighting each entry by its byteCount.
 */
package profile.sync

import android.graphics.Bitmap
import android.util.LruCache

class BitmapCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
}
