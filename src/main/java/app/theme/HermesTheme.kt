package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Design tokens: a dark and a light palette, plus accessors that read single colors of the
 * active palette.
 */
object HermesTheme {

    /** Dark palette. */
    val darkColors = HermesColors(
        background = Color(0xFF0B0E14), panel = Color(0xFF141A24), panel2 = Color(0xFF18202C), panel3 = Color(0xFF1D2634),
        line = Color(0x17FFFFFF), line2 = Color(0x24FFFFFF), ink = Color(0xFFE7EAF1), mut = Color(0xFF8B98A9),
        dim = Color(0xFF5E6678), sky = Color(0xFF38BDF8), skySoft = Color(0xFF60A5FA), skyDeep = Color(0xFF0EA5E9),
        warn = Color(0xFFFFC75F), ok = Color(0xFF4FD1A5), err = Color(0xFFF6768A), callChip = Color(0xFF13293F),
        isDark = true,
    )

    /** Light palette. */
    val lightColors = HermesColors(
        background = Color(0xFFF5F7FB), panel = Color(0xFFFFFFFF), panel2 = Color(0xFFEEF2F8), panel3 = Color(0xFFE1E7F0),
        line = Color(0x1A000000), line2 = Color(0x33000000), ink = Color(0xFF0B0E14), mut = Color(0xFF5A6476),
        dim = Color(0xFF8B98A9), sky = Color(0xFF0284C7), skySoft = Color(0xFF60A5FA), skyDeep = Color(0xFF0369A1),
        warn = Color(0xFFC97A05), ok = Color(0xFF0F9A6B), err = Color(0xFFC02537), callChip = Color(0xFFDDEDFA),
        isDark = false,
    )

    /** The active palette. */
    val colorsLocal = staticCompositionLocalOf { darkColors }

    /**
     * Each getter reads one field of the palette provided at that point, dark or light.
     * panel3, line2, dim, skySoft and callChip have no getter here; read them from the palette.
     */
    val background: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.background
    val panel: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.panel
    val panel2: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.panel2
    val line: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.line
    val ink: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.ink
    val mut: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.mut
    val sky: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.sky
    val skyDeep: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.skyDeep
    val warn: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.warn
    val ok: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.ok
    val err: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.err
    val outline: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.dim

    /** The active palette. */
    @Composable @ReadOnlyComposable fun colors(): HermesColors = colorsLocal.current

    /** Role names of the same tokens, as the chat, contact and call screens use them. */
    val accent: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.sky
    val danger: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.err
    val warning: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.warn
    val positive: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.ok
    val info: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.skySoft
    val raised: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.panel3
    val bg: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.background
    val card: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.panel
    val surface: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.panel
    val text: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.ink
    val bad: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.err
    val good: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.ok
    val ink2: Color @Composable @ReadOnlyComposable get() = colorsLocal.current.mut
}

/** The active palette, under the name the chat screens read it by. */
val LocalHermesColors get() = HermesTheme.colorsLocal
