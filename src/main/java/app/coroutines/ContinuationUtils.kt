package app.coroutines

import M2.i_2
import j2.d_2

object ContinuationUtils {
    val emptyState =
        i_2(
            null,
            null,
            null,
        )

    var currentState: i_2? = null

    fun checkFrame(frame: d_2<*>) {
        // Nothing is recorded for the frame.
    }
}
