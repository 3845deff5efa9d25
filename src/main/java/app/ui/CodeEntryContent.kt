/*
 * Lays out the backup-import screen as one scrolling column, and the code-entry half appears only
 * after pendingJson holds text. The caller owns every MutableState it receives. Reading their
 * values here means any change, made here or elsewhere, recomposes the screen. The code field is
 * the only place that writes a state directly. The two buttons pass context, filePicker, onDone
 * and the shared states on to openBackupPicker and importBackup. Those functions receive the
 * MutableState holders themselves rather than their values, so whatever they set shows up here on
 * the next recomposition.
 */
package app.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.accentColor
import app.theme.errorTextColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor

/** Screen body: a button that opens the file picker and, once a file's text
 *  is pending, a six-character code field with a submit button that stays
 *  disabled while [busy] is set. */
@Composable
internal fun CodeEntryContent(
    inner: PaddingValues,
    context: Context,
    filePicker: ManagedActivityResultLauncher<Array<String>, Uri?>,
    onDone: () -> Unit,
    pendingJson: MutableState<String?>,
    code: MutableState<String>,
    error: MutableState<String?>,
    busy: MutableState<Boolean>,
) {
    // Modifier order matters here. padding(inner) comes before verticalScroll, so the scaffold
    // insets stay outside the scrolling area. The 20dp/16dp padding comes after it, so that
    // padding scrolls along with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(inner)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            stringResource(R.string.import_backup_intro),
            color = secondaryTextColor(),
            fontSize = 14.sp,
        )
        // contentColor is set explicitly because the container uses the accent color rather than
        // the default, and the submit button below repeats the same colors.
        Button(
            onClick = { openBackupPicker(filePicker, context) },
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = accentColor(),
                contentColor = Color(0xFF001A2A),
            ),
        ) { PickBackupFileLabel() }
        // While pendingJson is null the screen shows only the intro text and the picker button, so
        // the label, field, error, submit button and footer exist only while a file's text is
        // waiting.
        if (pendingJson.value != null) {
            Spacer(Modifier.height(8.dp))
            Text(
                stringResource(R.string.import_backup_code_label),
                color = secondaryTextColor(),
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The NumberPassword keyboard offers digits and masks what is typed. onValueChange
            // still stores any text at any length, so pasted or longer input is kept and only
            // affects whether submit is enabled.
            OutlinedTextField(
                value = code.value,
                onValueChange = { code.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { CodePlaceholder() },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = primaryTextColor(),
                    unfocusedTextColor = primaryTextColor(),
                    cursorColor = accentColor(),
                    focusedBorderColor = accentColor(),
                    unfocusedBorderColor = secondaryTextColor(),
                ),
            )
            // The value is copied into a local because a MutableState property cannot be
            // smart-cast; the null check on the local then lets Text take a non-null String.
            val errorText = error.value
            if (errorText != null) {
                Text(errorText, color = errorTextColor(), fontSize = 13.sp)
            }
            // Submit needs both conditions. For example, "12345" (length 5) stays disabled,
            // "123456" with busy false is enabled, and busy true disables it whatever the length,
            // so no second import starts while one is running.
            Button(
                onClick = { importBackup(context, onDone, pendingJson, busy, code, error) },
                modifier = Modifier.fillMaxWidth(),
                enabled = !busy.value && code.value.length == 6,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = accentColor(),
                    contentColor = Color(0xFF001A2A),
                ),
            ) { ImportButtonContent(busy) }
            // The footer sits inside the pending block, so it appears together with the code field
            // and never on the picker-only screen.
            Text(
                stringResource(R.string.import_backup_footer),
                color = secondaryTextColor(),
                fontSize = 11.sp,
                fontFamily = FontFamily.Monospace,
            )
        }
    }
}
