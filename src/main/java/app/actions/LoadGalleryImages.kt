/*
 * Queries MediaStore for external images, newest first by date added, and returns up to 60 of them
 * as id plus content URI pairs. Any failure during the query or the read ends the load quietly,
 * returning whatever was collected so far, which may be an empty list.
 */
package app.actions

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.os.Bundle
import android.provider.MediaStore

class LoadGalleryImages(private val context: Context) {
    fun load(): List<RecentImage> {
        val out = ArrayList<RecentImage>()
        val projection = arrayOf(MediaStore.Images.Media._ID)
        // Sort column, direction and row limit go in a query-args Bundle, so the provider itself
        // can sort descending by date added and stop at 60 rows.
        try { val bundle = Bundle()
            bundle.putStringArray("android:query-arg-sort-columns", arrayOf(MediaStore.Images.Media.DATE_ADDED))
            bundle.putInt("android:query-arg-sort-direction", ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
            bundle.putInt("android:query-arg-limit", 60)
            context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, bundle, null)
                ?.use { cursor -> val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    // This guard keeps the result at 60 even if the provider returns more rows
                    // than the limit argument asks for.
                    while (cursor.moveToNext()) { if (out.size >= 60) break
                        val id = cursor.getLong(idCol); val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
                        out += RecentImage(id, uri) } }
        } catch (_: Throwable) { /* permission denied, no media, or provider unavailable */ }
        return out
    }
}
