/*
 * Runs one of several unrelated callbacks chosen by an integer kind, so a single Runnable type can
 * be posted for translation responses, Room invalidation, work scheduling and a barcode scan
 * result. The constructor fixes kind, target and payload, and run() casts target and payload to
 * the types that kind expects before it delegates. Kind 0 is the path
 * TranslationHelper.sendTranslationResponses takes when it is called off the main thread. Kind 8
 * does its own work: it may store the captured frame as a JPEG, then packs the scan result into an
 * Intent and sets it as the activity result.
 */
package ui.support

import B.H_2
import C1.o_2
import Y.d_2
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LongSparseArray
import android.view.translation.ViewTranslationResponse
import androidx.annotation.RequiresApi
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$callback$1`
import androidx.room.TransactionExecutor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.background.greedy.TimeLimiter
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.WorkForegroundRunnable
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.workers.ConstraintTrackingWorker
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Random
import r1.h_2
import c2.j_2
import c2.a_2
import c.C_2
import c.f_2
import c.m_2

/**
 * Target and payload are untyped, so each kind relies on the caller pairing them correctly; a
 * mismatched pair fails with ClassCastException only when run() executes.
 */
class DispatchRunnable(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : Runnable {
    /**
     * Needed because kind 0 calls into the API 31 view translation classes.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    override fun run() {
        when (kind) {
            0 -> TranslationHelper.applyResponses(target as d_2, payload as LongSparseArray<ViewTranslationResponse>)
            1 -> `MultiInstanceInvalidationClient$callback$1`.a(target as MultiInstanceInvalidationClient, payload as Array<String>)
            2 -> TransactionExecutor.a(target as Runnable, payload as TransactionExecutor)
            3 -> WorkerWrapper.a(target as WorkerWrapper, payload as B1.a_2)
            4 -> TimeLimiter.a(target as TimeLimiter, payload as StartStopToken)
            5 -> {
                val workSpecs = target as List<*>
                run {
                    val tracker = payload as ConstraintTracker<*>
                    ConstraintTracker.a(workSpecs, tracker)
                }
            }
            6 -> WorkForegroundRunnable.a(target as WorkForegroundRunnable, payload as SettableFuture<*>)
            7 -> {
                val host = target as m_2
                host.a_3.a(f_2(0, payload as C_2, host))
            }
            8 -> {
                val manager = (target as H_2).a as j_2
                val intents = manager.a
                val profile = payload as a_2
                var str: String? = null
                // The image is captured only when manager.d is set; otherwise str stays null and
                // no image path extra is added.
                if (manager.d) {
                    val frame = profile.b
                    // The frame's bytes, format and dimensions build a YuvImage, which is
                    // compressed to an in-memory JPEG at quality 90 over the full frame and then
                    // decoded with inSampleSize 2, halving each side: a 1280x720 frame becomes a
                    // 640x360 bitmap.
                    var bmp = YuvImage(
                        frame.a.a,
                        frame.b,
                        frame.a.b,
                        frame.a.c,
                        null
                    ).let {
                        val dest = ByteArrayOutputStream()
                        it.compressToJpeg(
                            Rect(0, 0, frame.a.b, frame.a.c),
                            90,
                            dest
                        )
                        val byteArray = dest.toByteArray()
                        val opts = BitmapFactory.Options()
                        opts.inSampleSize = 2
                        BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size, opts)
                    }
                    // A non-zero frame.c is used as degrees of rotation; with 90, the 640x360
                    // bitmap becomes 360x640, since createBitmap applies the matrix to the whole
                    // source rectangle.
                    val rotation = frame.c
                    if (rotation != 0) {
                        val mat = Matrix()
                        mat.postRotate(rotation.toFloat())
                        val width = bmp.width
                        val height = bmp.height
                        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, mat, false)
                    }
                    try {
                        // The temp file goes in the activity's cache directory and the bitmap is
                        // re-encoded at quality 100; if any step throws IOException, the warning
                        // is logged and the result is still delivered without an image path.
                        val tempFile = File.createTempFile(
                            "barcodeimage",
                            ".jpg",
                            intents.cacheDir
                        )
                        val fos = FileOutputStream(tempFile)
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                        fos.close()
                        str = tempFile.absolutePath
                    } catch (ioe: IOException) {
                        Log.w("j", "Unable to create temporary file and store bitmap! $ioe")
                    }
                }
                val barcodeActivityState = Intent("com.google.zxing.client.android.SCAN")
                barcodeActivityState.addFlags(524288)
                barcodeActivityState.putExtra("SCAN_RESULT", profile.a.a)
                barcodeActivityState.putExtra("SCAN_RESULT_FORMAT", profile.a.d.toString())
                val bArr = profile.a.b
                // The raw bytes are attached only when present and non-empty, while text and
                // format are always included.
                if (bArr != null && bArr.isNotEmpty()) {
                    barcodeActivityState.putExtra("SCAN_RESULT_BYTES", bArr)
                }
                // Metadata extras are added only for keys the map holds: the extension is
                // stringified, the orientation is narrowed to Int and the error-correction level
                // is passed as it is.
                val lMap = profile.a.e
                if (lMap != null) {
                    if (lMap.containsKey(o_2.UPC_EAN_EXTENSION)) {
                        barcodeActivityState.putExtra(
                            "SCAN_RESULT_UPC_EAN_EXTENSION",
                            lMap[o_2.UPC_EAN_EXTENSION].toString()
                        )
                    }
                    val orientation = lMap[o_2.ORIENTATION] as Number?
                    if (orientation != null) {
                        barcodeActivityState.putExtra("SCAN_RESULT_ORIENTATION", orientation.toInt())
                    }
                    val ecLevel = lMap[o_2.ERROR_CORRECTION_LEVEL] as String?
                    if (ecLevel != null) {
                        barcodeActivityState.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel)
                    }
                    val byteSegments =
                        lMap[o_2.BYTE_SEGMENTS] as Iterable<ByteArray?>?
                    if (byteSegments != null) {
                        // Segments are numbered from 0 in iteration order, so two segments give
                        // SCAN_RESULT_BYTE_SEGMENTS_0 and SCAN_RESULT_BYTE_SEGMENTS_1, and a null
                        // entry is still put under its number.
                        var segmentNumber = 0
                        for (segment in byteSegments) {
                            barcodeActivityState.putExtra("SCAN_RESULT_BYTE_SEGMENTS_$segmentNumber", segment)
                            segmentNumber++
                        }
                    }
                }
                if (str != null) {
                    barcodeActivityState.putExtra("SCAN_RESULT_IMAGE_PATH", str)
                }
                // The result is set on the activity held in manager.a before manager.a() is
                // invoked.
                intents.setResult(Activity.RESULT_OK, barcodeActivityState)
                manager.a()
            }
            9 -> {
                // On API 28 and above the main-looper handler comes from h_2.a; older releases
                // construct a plain Handler on the same looper.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    h_2.a(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // Post the work on the main looper after a randomised delay.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(r1.f_2(payload as Context, 0), (delay + 5000).toLong())
            }
            else -> {
                // Every kind outside 0 to 9, including negative values, ends up here and is
                // treated as a ConstraintTrackingWorker.
                val worker = target as ConstraintTrackingWorker
                ConstraintTrackingWorker.c(worker, payload as B1.a_2)
            }
        }
    }
}
