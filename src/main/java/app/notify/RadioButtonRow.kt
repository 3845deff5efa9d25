package app.notify

import androidx.compose.runtime.Composable
import app.ui.PrivacyRadioRow

/** A push-mode choice: the same row as the privacy options. */
@Composable
fun RadioButtonRow(selected: Boolean, text: String, detail: String, onClick: () -> Unit) =
    PrivacyRadioRow(text, detail, selected, onClick)
