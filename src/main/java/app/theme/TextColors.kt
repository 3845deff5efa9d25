/*
 * Composable shortcuts that map the role names of the app/ui and folder screens onto single tokens
 * of the active HermesTheme palette, both as functions and as properties. Each reads the palette
 * provided at its call site, so it follows the dark or light palette there.
 */
package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** Role colours of the active palette, as the app/ui screens name them. */
@Composable @ReadOnlyComposable fun accentColor(): Color = HermesTheme.sky
@Composable @ReadOnlyComposable fun errorTextColor(): Color = HermesTheme.err
@Composable @ReadOnlyComposable fun primaryTextColor(): Color = HermesTheme.ink
@Composable @ReadOnlyComposable fun secondaryTextColor(): Color = HermesTheme.mut
/**
 * The same value as primaryTextColor; both return ink.
 */
@Composable @ReadOnlyComposable fun primaryText(): Color = HermesTheme.ink
@Composable @ReadOnlyComposable fun secondaryText(): Color = HermesTheme.mut
@Composable @ReadOnlyComposable fun screenBackground(): Color = HermesTheme.background
/**
 * Dialogs and avatars share panel2, one step above the panel that surfaceColor returns.
 */
@Composable @ReadOnlyComposable fun dialogColor(): Color = HermesTheme.panel2
@Composable @ReadOnlyComposable fun dividerColor(): Color = HermesTheme.line
@Composable @ReadOnlyComposable fun avatarBackground(): Color = HermesTheme.panel2
@Composable @ReadOnlyComposable fun verifiedColor(): Color = HermesTheme.ok
@Composable @ReadOnlyComposable fun backgroundColor(): Color = HermesTheme.background
@Composable @ReadOnlyComposable fun surfaceColor(): Color = HermesTheme.panel

/** The same roles as properties, as the folder screens read them. */
val accentColor: Color @Composable @ReadOnlyComposable get() = HermesTheme.sky
/**
 * These properties share names with the functions above; Kotlin picks between them by whether the
 * call has parentheses.
 */
val backgroundColor: Color @Composable @ReadOnlyComposable get() = HermesTheme.background
val surfaceColor: Color @Composable @ReadOnlyComposable get() = HermesTheme.panel
val inkColor: Color @Composable @ReadOnlyComposable get() = HermesTheme.ink
val mutedColor: Color @Composable @ReadOnlyComposable get() = HermesTheme.mut
val lineColor: Color @Composable @ReadOnlyComposable get() = HermesTheme.line
