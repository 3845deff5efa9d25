package app.ui

import androidx.compose.ui.text.TextStyle

/** Turns on the font's contextual alternates, so pasted key text such as "nsec1…" renders as typed. */
internal fun hermesUseContextual(style: TextStyle): TextStyle = style.copy(fontFeatureSettings = "calt")
