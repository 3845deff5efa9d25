/*
 * Renders a sign-in form as a single composable column: logo and titles, a handle field, a status
 * line, a password field, an optional second password field, an error line, a submit button and a
 * secondary button. Text the user types goes straight into the MutableState holders passed in. The
 * submit lambda hands those same holders to submitSignIn, so data moves through shared state
 * rather than return values. The plain Boolean and status arguments only choose which texts,
 * fields and button content appear on each recomposition.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import kotlinx.coroutines.CoroutineScope

/**
 * Plain arguments are read on each composition; the MutableState holders are shared with the
 * caller, which sees every edit the fields make.
 */
class SignInForm(
    private val heading: Int,
    private val status: SignInStatus?,
    private val submitting: Boolean,
    private val error: Boolean,
    private val loginUrl: String,
    private val clipboard: Context,
    private val onLogin: CoroutineScope,
    private val onRegister: () -> Unit,
    private val enabled: Boolean,
    private val onCancel: () -> Unit,
    private val scope: MutableState<String>,
    private val message: MutableState<Boolean>,
    private val webView: MutableState<String>,
    private val senderLabel: MutableState<String>,
    private val indicator: MutableState<String?>,
    private val overlay: MutableState<String>,
    private val pair: MutableState<String>,
) {
    @Composable
    operator fun invoke(inner: PaddingValues) {
        // Outer padding from the scaffold comes first, then 20 dp on the sides and 16 dp top and
        // bottom; children get 12 dp gaps.
        Column(
            modifier = Modifier.fillMaxSize().padding(inner).padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(painter = appLogoPainter(), contentDescription = null, modifier = Modifier.size(64.dp))
            Text(
                stringResource(2131427474),
                color = AppColors.title,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // With the column's 12 dp spacing on both sides, this makes a 28 dp gap between the
            // title and the heading text.
            Spacer(Modifier.height(4.dp))
            Text(
                stringResource(heading),
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.body,
                fontSize = 14.sp,
            )
            Text(
                stringResource(2131427479),
                color = AppColors.body,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )

            val handleValue = scope.value
            val isEmail = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$").matches(scope.value.trim())
            // Email wins when both could apply, and looksLikePhone is consulted only when the
            // email pattern fails; the keyboard type follows the text on each recomposition.
            val keyboardType = when {
                isEmail -> KeyboardType.Email
                looksLikePhone(scope.value) -> KeyboardType.Phone
                else -> KeyboardType.Text
            }

            OutlinedTextField(
                value = handleValue,
                onValueChange = { scope.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.login_handle_placeholder)) },
                singleLine = true,
                colors = formFieldColors(),
                keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            )
            // The first true branch wins: an Invalid status with a non-blank handle outranks the
            // message flag, submitting and error, while Invalid with a blank handle falls through
            // to message.value; when none apply, no status line is shown.
            val errrorID = when {
                status == SignInStatus.Invalid && scope.value.isNotBlank() -> 2131427478
                message.value -> 2131427485
                submitting -> 2131427477
                error -> 2131427487
                else -> null
            }

            if (errrorID != null) {
                Text(stringResource(errrorID), color = AppColors.body, fontSize = 12.sp)
            }

            Text(
                stringResource(2131427489),
                color = AppColors.body,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
            // The password is kept unmasked in webView; PasswordVisualTransformation only changes
            // how it is drawn.
            OutlinedTextField(
                value = webView.value,
                onValueChange = { webView.value = it },
                modifier = Modifier.fillMaxWidth(),
                placeholder = { Text(stringResource(R.string.login_password_placeholder)) },
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                singleLine = true,
                colors = formFieldColors(),
            )

            // A second password field is only shown in this mode
            if (error) {
                Text(
                    stringResource(2131427488),
                    color = AppColors.body,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
                // Shown only while error is true; its text goes into senderLabel, which
                // submitSignIn also receives.
                OutlinedTextField(
                    value = senderLabel.value,
                    onValueChange = { senderLabel.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                    singleLine = true,
                    colors = formFieldColors(),
                )
            }

            // Read once into a local so the null check and the Text use the same value.
            val indicatorValue = indicator.value
            if (indicatorValue != null) {
                Text(indicatorValue, color = AppColors.error, fontSize = 13.sp)
            }

            val buttonColor = ButtonDefaults.buttonColors(
                containerColor = AppColors.accent,
                contentColor = Color(0xFF001A2A),
            )
            // The lambda is rebuilt only when one of the five keys changes; it captures the
            // MutableState holders themselves, so a click reads the fields' current text without
            // those holders being keys.
            val onSubmit = remember(loginUrl, clipboard, error, onLogin, onRegister) {
                {
                    submitSignIn(
                        loginUrl, clipboard, error, onLogin, webView, indicator,
                        senderLabel, overlay, onRegister, pair, scope,
                    )
                }
            }

            Button(
                onClick = onSubmit,
                modifier = Modifier.fillMaxWidth(),
                enabled = enabled,
                shape = RoundedCornerShape(12.dp),
                colors = buttonColor,
            ) {
                // While submitting, the label is replaced by a 20 dp spinner; whether the button
                // can be pressed depends only on enabled.
                if (submitting) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
                } else {
                    Text(stringResource(R.string.continue_button))
                }
            }
            // This button calls onCancel; onRegister is reached only as an argument to
            // submitSignIn.
            TextButton(onClick = onCancel) {
                Text(stringResource(R.string.register_account))
            }
        }
    }
}
