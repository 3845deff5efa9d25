package app.profile

import android.graphics.Bitmap
import android.util.LruCache

/** Bitmap cache whose entries are sized by their byte count. */
class BitmapCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
}
