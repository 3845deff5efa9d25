package app.theme

import androidx.compose.ui.graphics.Color

/** The full set of brand color tokens for one palette (dark or light). */
data class HermesColors(
    val background: Color, val panel: Color, val panel2: Color, val panel3: Color, val line: Color, val line2: Color,
    val ink: Color, val mut: Color, val dim: Color, val sky: Color, val skySoft: Color, val skyDeep: Color,
    val warn: Color, val ok: Color, val err: Color, val callChip: Color,
    // isDark takes part in equals, so two palettes with identical colors but opposite isDark are not equal.
    val isDark: Boolean,
) {
    /** Role names of the same tokens, as the contact screen reads them. */
    val brand: Color get() = sky
    val muted: Color get() = mut
    val border: Color get() = line2
}
