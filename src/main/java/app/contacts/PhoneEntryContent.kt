/*
 * Lays out the phone verification form in a scrolling, centred column inside the scaffold padding.
 * The request button is always shown. The code field, error text, submit button and footer appear
 * only once phoneState holds a number. The typed code lives in codeState, the current error in
 * errorState and the busy flag in loadingState. The submit action receives these same state
 * objects, and the button's enabled check reads them on every recomposition.
 */
package app.contacts

import android.content.Context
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.LauncherActions
import app.theme.accentColor
import app.theme.errorColor
import app.theme.onSurfaceColor
import app.theme.secondaryTextColor

/** The phone form: a request button, then, once a number is known, the 6-digit code entry. */
class PhoneEntryContent(
    val context: Context,
    val dialogHost: d.h_2,
    val onResend: () -> Unit,
    val phoneState: MutableState<String?>,
    val codeState: MutableState<String>,
    val errorState: MutableState<String?>,
    val loadingState: MutableState<Boolean>,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(inner: PaddingValues) {
        // The scaffold padding is applied before the scroll modifier and the 20/16 dp padding
        // after it, so only the inner padding scrolls along with the content.
        Column(
            Modifier.fillMaxSize().padding(inner).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(stringResource(2131624675), color = secondaryTextColor(), fontSize = 14.sp)
            // The request action is remembered per context and dialogHost. A recomposition reuses
            // it, and only a change to either of them builds a new one.
            Button(
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accentColor(), contentColor = Color(0xFF001A2A)),
                modifier = Modifier.fillMaxWidth(),
                onClick = remember(context, dialogHost) { LauncherActions(10, dialogHost, context) },
                content = PhoneEntryLabels.requestButton
            )
            // When phoneState is cleared, the whole code section leaves composition, and the input
            // handler remembered inside it goes with it.
            if (phoneState.value != null) {
                Spacer(Modifier.height(8.dp))
                Text(
                    stringResource(2131624676),
                    color = secondaryTextColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
                // NumberPassword brings up a numeric keyboard and masks the digits. What the field
                // accepts is decided by CodeInputHandler, which is created once while this section
                // stays composed.
                OutlinedTextField(
                    value = codeState.value,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = accentColor(),
                        unfocusedBorderColor = secondaryTextColor(),
                        focusedTextColor = onSurfaceColor(),
                        unfocusedTextColor = onSurfaceColor(),
                        cursorColor = accentColor()
                    ),
                    onValueChange = remember { CodeInputHandler(codeState, 14) },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = PhoneEntryLabels.codePlaceholder,
                    singleLine = true
                )
                // The error line appears only while errorState holds text, directly under the code
                // field.
                val error = errorState.value
                if (error != null) {
                    Text(error, color = errorColor(), fontSize = 13.sp)
                }
                // The code can be submitted only when it has all 6 digits and no request is running.
                Button(
                    enabled = !loadingState.value && codeState.value.length == 6,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = accentColor(), contentColor = Color(0xFF001A2A)),
                    modifier = Modifier.fillMaxWidth(),
                    onClick = remember(context, onResend) {
                        // The submit action is given the state objects themselves rather than
                        // their current values, and it is rebuilt only when context or onResend
                        // change.
                        VerifyCodeAction(context, onResend, phoneState, loadingState, codeState, errorState, 1)
                    },
                    content = LoadingLabel(loadingState, 9)
                )
                // A monospace footer closes the code section.
                Text(
                    stringResource(2131624683),
                    color = secondaryTextColor(),
                    fontSize = 11.sp,
                    fontFamily = FontFamily.Monospace
                )
            }
        }
    }
}
