/*
 * Base class for painters that caches alpha, colour filter and layout direction. It calls the
 * subclass setters only when a value changes. draw offsets the draw area by the difference between
 * the context size and the requested size, calls onDraw inside that area, and reverses the offset
 * afterwards, on every path.
 */
package app.painter

import B.H_2
import Q0.k_2
import V1.e_2
import c0.f_2
import d0.l_2
import v0.F

abstract class Painter {
    @JvmField
    var alpha = 1.0f

    @JvmField
    var colorFilter: l_2? = null

    @JvmField
    var drawScope: e_2? = null

    @JvmField
    var layoutDirection: k_2 = k_2.Ltr

    abstract fun setAlpha(alpha: Float)
    abstract fun setColorFilter(colorFilter: l_2?)
    abstract fun getIntrinsicSize(): Long
    abstract fun onDraw(scope: F)

    fun draw(scope: F, size: Long, alpha: Float, colorFilter: l_2?) {
        // The setter runs before the cache is updated, so a setter that throws leaves the old
        // cached value in place.
        if (this.alpha != alpha) {
            setAlpha(alpha)
            this.alpha = alpha
        }
        if (this.colorFilter != colorFilter) {
            setColorFilter(colorFilter)
            this.colorFilter = colorFilter
        }
        val layoutDirection = scope.layoutDirection
        if (this.layoutDirection != layoutDirection) {
            this.layoutDirection = layoutDirection
        }
        val drawContext = scope.a
        // Inset the drawing area so that it matches the requested size, and undo it afterwards.
        val xPadding = f_2.d(drawContext.e()) - f_2.d(size)
        val yPadding = f_2.b(drawContext.e()) - f_2.b(size)
        (drawContext.b.b as H_2).i(0.0f, 0.0f, xPadding, yPadding)
        // onDraw is skipped when alpha is zero or less, or when either requested dimension is zero
        // or less. The offset is still reversed afterwards.
        if (alpha > 0.0f) {
            try {
                if (f_2.d(size) > 0.0f && f_2.b(size) > 0.0f) {
                    onDraw(scope)
                }
            } catch (e: Throwable) {
                (drawContext.b.b as H_2).i(-0.0f, -0.0f, -xPadding, -yPadding)
                throw e
            }
        }
        (drawContext.b.b as H_2).i(-0.0f, -0.0f, -xPadding, -yPadding)
    }
}
