package util

object AppLog {
    /** Zeroes each array in place. */
    fun wipe(vararg arrays: ByteArray) {
        for (a in arrays) a.fill(0)
    }
}
