/*
 * Draws the phone verification step as a scrollable column whose contents depend on whether an
 * attestation exists. IdentityVerificationContent holds no state of its own: every field is a
 * caller-owned MutableState that the composable reads and that the click actions it builds write,
 * so results from PhoneSubmitAction, CodeSubmitAction and PhoneConflictAction appear through
 * recomposition. With no attestation it offers the method choice, a phone field, a conflict notice
 * and a continue button. Once an attestation is set, it shows the verified number and, for the PIN
 * method, a code field and a confirm button. Notice and footer texts follow in both phases.
 */
package app.contacts

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.HermesTheme
import app.ui.ScreenScopes
import app.verify.VerifyMethod

import kotlinx.coroutines.CoroutineScope

import st.silentmode.hermes.verify.Attestation

class IdentityVerificationContent(
    val scope: CoroutineScope,
    val context: Context,
    val onSubmit: () -> Unit,
    val attestation: MutableState<Attestation?>,
    val verifyMethod: MutableState<VerifyMethod>,
    val phoneNumber: MutableState<String>,
    val errorState: MutableState<Triple<String, String, String>?>,
    val loading: MutableState<Boolean>,
    val footerText: MutableState<String?>,
    val noticeText: MutableState<String?>,
    val resendCounter: MutableState<Int>,
    val errorMessage: MutableState<String?>,
    val codeInput: MutableState<String>
) {
    @Composable
    operator fun invoke(inner: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            val groupTitle = stringResource(2131624513)
            Text(groupTitle, color = HermesTheme.ink(), fontSize = 13.sp)

            // Read once per composition; the screen switches between the two branches only when
            // something changes attestation.
            val attested = attestation.value

            if (attested == null) {
                // Not attested yet: method picker and phone input
                val pinSubtitle = stringResource(2131624490)
                Text(pinSubtitle, color = HermesTheme.mut(), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)

                val pinTitle = stringResource(2131624494)
                val pinSubtitle2 = stringResource(2131624493)
                val pinSelected = verifyMethod.value == VerifyMethod.PHONE_PIN
                // Selecting a row only writes verifyMethod, which decides what appears after
                // attestation; PhoneSubmitAction is not given the method.
                ScreenScopes.choiceRow(pinTitle, pinSubtitle2, pinSelected, { verifyMethod.value = VerifyMethod.PHONE_PIN })

                val onlyTitle = stringResource(2131624492)
                val onlySubtitle = stringResource(2131624491)
                val onlySelected = verifyMethod.value == VerifyMethod.PHONE_ONLY
                ScreenScopes.choiceRow(onlyTitle, onlySubtitle, onlySelected, { verifyMethod.value = VerifyMethod.PHONE_ONLY })

                val phoneValue = phoneNumber.value
                // The Phone keyboard type only changes the on-screen keyboard; onValueChange
                // stores the value exactly as typed.
                val keyboard = KeyboardOptions(keyboardType = KeyboardType.Phone)
                val tfColors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = HermesTheme.accent(),
                    unfocusedBorderColor = HermesTheme.line(),
                    focusedTextColor = HermesTheme.mut(),
                    unfocusedTextColor = HermesTheme.mut(),
                    cursorColor = HermesTheme.accent()
                )

                OutlinedTextField(
                    value = phoneValue,
                    onValueChange = { phoneNumber.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = VerificationSlots.phoneFieldLabel,
                    keyboardOptions = keyboard,
                    singleLine = true,
                    colors = tfColors
                )

                // A non-null triple means the entered number is in conflict; its parts are
                // unpacked in order as group name, canonical fingerprint and multiple
                // fingerprints, and the current phone value is formatted into the resource string.
                val errorGroup = errorState.value
                if (errorGroup != null) {
                    val groupName = errorGroup.first
                    val canonicalFp = errorGroup.second
                    val multiFps = errorGroup.third
                    val errText = stringResource(2131624483, phoneNumber.value)
                    Text(errText, color = HermesTheme.ink(), fontSize = 12.sp)
                    OutlinedButton(
                        onClick = remember(context, multiFps, groupName, canonicalFp) {
                            PhoneConflictAction(context, multiFps, groupName, canonicalFp)
                        },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(10.dp),
                        content = VerificationSlots.conflictButtonLabel
                    )
                }

                // Submit only when idle, without a pending conflict and with a phone number
                val canSubmit = !loading.value && errorState.value == null && phoneNumber.value.isNotBlank()
                // Example: with phone "  " the value is blank and the button stays disabled; a
                // pending conflict also disables it until errorState is cleared.
                Button(
                    onClick = remember(scope, context) {
                        PhoneSubmitAction(scope, footerText, noticeText, phoneNumber, loading, resendCounter, context, errorState)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = canSubmit,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = HermesTheme.accent(),
                        contentColor = Color(0xFF001A2A)
                    ),
                    content = VerificationSlots.continueButtonLabel
                )
            } else {
                // Attested: confirm according to the chosen method
                val confirmed = attestation.value!!
                // Shows errorMessage when it holds a value and the typed phone number otherwise;
                // the same string is passed to CodeSubmitAction.
                val verifiedPhone = errorMessage.value ?: phoneNumber.value
                val place = "Verified: $verifiedPhone"
                Text(place, color = HermesTheme.mut(), fontSize = 14.sp, fontWeight = FontWeight.SemiBold)

                val method = verifyMethod.value
                when (method) {
                    VerifyMethod.PHONE_PIN -> {
                        // PIN input
                        val codeValue = codeInput.value
                        // The NumberPassword keyboard together with PasswordVisualTransformation
                        // keeps the code masked while it is typed.
                        val keyboard2 = KeyboardOptions(keyboardType = KeyboardType.NumberPassword)
                        val tfColors2 = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = HermesTheme.accent(),
                            unfocusedBorderColor = HermesTheme.line(),
                            focusedTextColor = HermesTheme.mut(),
                            unfocusedTextColor = HermesTheme.mut(),
                            cursorColor = HermesTheme.accent()
                        )
                        OutlinedTextField(
                            value = codeValue,
                            onValueChange = { codeInput.value = it },
                            modifier = Modifier.fillMaxWidth(),
                            label = VerificationSlots.codeFieldLabel,
                            visualTransformation = PasswordVisualTransformation(),
                            keyboardOptions = keyboard2,
                            singleLine = true,
                            colors = tfColors2
                        )

                        // Submit button
                        val canSubmit = !loading.value && codeInput.value.length >= 6
                        Button(
                            onClick = remember(scope, verifiedPhone, confirmed, context, onSubmit) {
                                CodeSubmitAction(
                                    scope, loading, footerText, noticeText, verifiedPhone, confirmed,
                                    codeInput, context, onSubmit, resendCounter
                                )
                            },
                            modifier = Modifier.fillMaxWidth(),
                            enabled = canSubmit,
                            shape = RoundedCornerShape(10.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = HermesTheme.accent(),
                                contentColor = Color(0xFF001A2A)
                            ),
                            content = VerificationSlots.confirmButtonLabel
                        )
                    }
                    // Phone-only verification has no code step here; only an informational text is
                    // shown.
                    VerifyMethod.PHONE_ONLY -> {
                        val scanText = stringResource(2131624519)
                        Text(scanText, color = HermesTheme.ink(), fontSize = 12.sp)
                    }
                }
            }

            // Notice and footer sit outside both branches, so messages written by any action stay
            // visible in whichever phase is shown.
            val notice = noticeText.value
            if (notice != null) {
                Text(notice, color = HermesTheme.ink(), fontSize = 12.sp)
            }

            val footer = footerText.value
            if (footer != null) {
                Text(footer, color = HermesTheme.sky(), fontSize = 12.sp)
            }
        }
    }
}
