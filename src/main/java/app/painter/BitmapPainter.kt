/*
 * Draws a sub-rectangle of a bitmap image. srcOffset and srcSize each pack two Ints into a Long,
 * with x or width in the high 32 bits and y or height in the low 32 bits. The constructor
 * validates those parts against the image. Painter.draw hands alpha and colour-filter changes to
 * the setters, then calls onDraw. onDraw passes the stored state and the current draw area,
 * rounded to whole pixels, to d_2.I.
 */
package app.painter

import Q0.h_2
import Q0.j_2
import c0.f_2
import d0.I_2
import d0.g_2
import d0.l_2
import f0.d_2
import kotlinx.coroutines.flow.a_2
import n0.c_2
import v0.F

class BitmapPainter(
    @JvmField val image: g_2,
    @JvmField val srcOffset: Long,
    @JvmField val srcSize: Long,
) : Painter() {
    @JvmField
    val intrinsicSize: Long

    @JvmField
    var alpha2: Float = 1.0f

    @JvmField
    var colorFilter2: l_2? = null

    @JvmField
    var filterQuality: Int

    init {
        // Every packed part must be non-negative, and the size must not exceed image.a's width and
        // height. For example, srcSize = (100 shl 32) or 50 means width 100 and height 50, which
        // fails for an image narrower than 100.
        require(
            (srcOffset shr 32).toInt() >= 0 &&
                (srcOffset and 0xffffffffL).toInt() >= 0 &&
                (srcSize shr 32).toInt() >= 0 &&
                (srcSize and 0xffffffffL).toInt() >= 0 &&
                (srcSize shr 32).toInt() <= image.a.width &&
                (srcSize and 0xffffffffL).toInt() <= image.a.height,
        ) { "Failed requirement." }
        // Quality 1 prints as "Low" in toString.
        filterQuality = 1
        // The intrinsic size is the source region's size, not the full image's.
        intrinsicSize = srcSize
    }

    override fun setAlpha(alpha: Float) {
        this.alpha2 = alpha
    }

    override fun setColorFilter(colorFilter: l_2?) {
        this.colorFilter2 = colorFilter
    }

    override fun getIntrinsicSize(): Long {
        return c_2.P(intrinsicSize)
    }

    override fun onDraw(scope: F) {
        val drawContext = scope.a
        // Draw-area dimensions are rounded to Ints before packing, so a width of 99.6 becomes 100.
        d_2.I(
            scope,
            image,
            srcOffset,
            srcSize,
            c_2.c(
                Math.round(f_2.d(drawContext.e())),
                Math.round(f_2.b(drawContext.e())),
            ),
            this.alpha2,
            this.colorFilter2,
            this.filterQuality,
            328,
        )
    }

    /**
     * Alpha and colour filter are left out of the comparison, so painters that differ only in
     * those are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BitmapPainter) {
            return false
        }
        if (image != other.image) {
            return false
        }
        if (!h_2.a(srcOffset, other.srcOffset)) {
            return false
        }
        if (!j_2.a(srcSize, other.srcSize)) {
            return false
        }
        return I_2.r(filterQuality, other.filterQuality)
    }

    /**
     * hashCode combines the same four fields that equals compares, so equal painters hash alike.
     */
    override fun hashCode(): Int = filterQuality.hashCode() + a_2.b(a_2.b(image.hashCode() * 31, 31, srcOffset), 31, srcSize)

    override fun toString(): String {
        // A filterQuality outside 0 to 3 prints as "Unknown" rather than failing.
        val qualityString = when {
            I_2.r(filterQuality, 0) -> "None"
            I_2.r(filterQuality, 1) -> "Low"
            I_2.r(filterQuality, 2) -> "Medium"
            I_2.r(filterQuality, 3) -> "High"
            else -> "Unknown"
        }
        return "BitmapPainter(" +
            "image=$image, " +
            "srcOffset=${h_2.d(srcOffset)}, " +
            "srcSize=${j_2.d(srcSize)}, " +
            "filterQuality=$qualityString)"
    }
}
