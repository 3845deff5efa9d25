/*
 * Resolves the left and right text alignments once, when the object is first used, by matching
 * enum constant names; when no constant has a given name, that value stays ALIGN_NORMAL.
 */
package textlayout

import android.text.Layout.Alignment

internal object AlignmentConstants {
    val leftAlignment: Alignment
    val rightAlignment: Alignment

    // ALIGN_LEFT and ALIGN_RIGHT are looked up by name; ALIGN_NORMAL is the fallback.
    init {
        val alignmentValues = Alignment.values()
        var la: Alignment = Alignment.ALIGN_NORMAL
        // The right alignment starts from the same fallback as the left one.
        var ra: Alignment = la
        val len = alignmentValues.size
        for (i in 0 until len) {
            val alignment = alignmentValues[i]
            if (alignment.name == "ALIGN_LEFT") {
                la = alignment
            } else if (alignment.name == "ALIGN_RIGHT") {
                ra = alignment
            }
        }
        leftAlignment = la
        rightAlignment = ra
    }
}
