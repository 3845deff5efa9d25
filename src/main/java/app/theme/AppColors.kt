package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** Role names for the palette tokens, as the banner and language screens use them. */
object AppColors {
    @Composable @ReadOnlyComposable fun background(): Color = HermesTheme.background
    @Composable @ReadOnlyComposable fun card(): Color = HermesTheme.panel
    @Composable @ReadOnlyComposable fun accent(): Color = HermesTheme.sky
    @Composable @ReadOnlyComposable fun text(): Color = HermesTheme.ink
    @Composable @ReadOnlyComposable fun textSecondary(): Color = HermesTheme.mut
    @Composable @ReadOnlyComposable fun error(): Color = HermesTheme.err
}
