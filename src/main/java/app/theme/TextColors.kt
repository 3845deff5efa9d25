package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** Role colours of the active palette, as the app/ui screens name them. */
@Composable @ReadOnlyComposable fun accentColor(): Color = HermesTheme.sky
@Composable @ReadOnlyComposable fun errorTextColor(): Color = HermesTheme.err
@Composable @ReadOnlyComposable fun primaryTextColor(): Color = HermesTheme.ink
@Composable @ReadOnlyComposable fun secondaryTextColor(): Color = HermesTheme.mut
@Composable @ReadOnlyComposable fun backgroundColor(): Color = HermesTheme.background
