/*
 * Renders the phone-verification screen body from state holders supplied by the caller, and
 * chooses one of three views. It shows a notice when there is no session, the verified-number view
 * when phoneState holds a value, and otherwise the verify flow. The button handlers are action
 * objects built from those same state holders and kept with remember, so a click changes shared
 * state and the next recomposition redraws this column from it. While codeState holds a value, the
 * main button reads Send again and the Reset, Copy and Check buttons appear.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.accentColor
import app.theme.errorTextColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import kotlinx.coroutines.CoroutineScope
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.VerifiedPhone

/**
 * Scaffold content of the phone-verification screen: the verified number when there is one,
 * otherwise the verify button, its status lines and, while a code is pending, the follow-up actions.
 */
class PhoneVerificationContent(
    val session: HermesSession?,
    val context: Context,
    val scope: CoroutineScope,
    val phoneState: MutableState<VerifiedPhone?>,
    val codeState: MutableState<String?>,
    val onVerified: MutableLongState,
    val busyState: MutableState<Boolean>,
    val subtitleState: MutableState<String?>,
    val titleState: MutableState<String?>,
    val resultState: MutableState<String?>,
    val retryState: MutableState<Int>,
) {

    /**
     * Because this is an operator invoke, an instance can be called like a function with the
     * Scaffold's inner padding.
     */
    @Composable
    operator fun invoke(inner: PaddingValues) {
        // The Scaffold padding is applied before the fixed 20 dp horizontal and 24 dp vertical
        // insets, so the two add up.
        Column(
            modifier = Modifier.fillMaxSize().padding(inner).padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The session check comes first, so with no session neither the verified view nor the
            // verify flow is shown, whatever the other states hold.
            if (session == null) {
                Text(stringResource(2131427807), color = secondaryTextColor())
            } else if (phoneState.value != null) {
                // The action is rebuilt only when context changes, and it keeps the state holders
                // it captured when it was first built.
                VerifyScreens.PhoneVerificationContent(
                    phoneState.value!!,
                    remember(context) { VerifiedPhoneAction(context, phoneState, codeState, onVerified) },
                )
            } else {
                Text(
                    stringResource(2131427814),
                    color = primaryTextColor(),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Text(stringResource(2131427798), color = secondaryTextColor(), fontSize = 14.sp)
                // Derived once per composition and used both for the main button label and for the
                // follow-up section below.
                val hasCode = codeState.value != null
                // The button is disabled while busyState is true; this class only reads that flag
                // and never sets it.
                val enabled = !busyState.value
                // The handler is keyed on scope, context and session. The other state holders it
                // receives are the ones from when it was last built.
                Button(
                    onClick = remember(scope, context, session) {
                        StartVerifyAction(scope, context, subtitleState, titleState, session, resultState, codeState, onVerified)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = enabled,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = accentColor(), contentColor = Color(0xFF001A2A)),
                ) {
                    Text(if (hasCode) "Send again" else "Verify")
                }
                // Each status line is drawn only when set: the title in the secondary color, the
                // subtitle in the error color.
                val title = titleState.value
                if (title != null) {
                    Text(title, color = secondaryTextColor(), fontSize = 13.sp)
                }
                val subtitle = subtitleState.value
                if (subtitle != null) {
                    Text(subtitle, color = errorTextColor(), fontSize = 13.sp)
                }
                // Follow-up actions only while a code is pending.
                if (hasCode) {
                    Text(stringResource(2131427805), color = secondaryTextColor(), fontSize = 12.sp)
                    // Remembered without keys, so this handler is built once and kept for as long
                    // as this branch stays in composition.
                    OutlinedButton(
                        onClick = remember { StatePairAction(subtitleState, retryState, 1) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                    ) {
                        Text("Reset")
                    }
                    // Receives codeState, resultState and the value 6, and is rebuilt only when
                    // context changes.
                    OutlinedButton(
                        onClick = remember(context) { ContextStateAction(context, codeState, resultState, 6) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                    ) {
                        Text("Copy")
                    }
                    // Receives onVerified along with titleState and subtitleState, the two holders
                    // that the status lines above render.
                    OutlinedButton(
                        onClick = remember(context) { CodeCheckAction(context, codeState, onVerified, titleState, subtitleState) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                    ) {
                        Text("Check")
                    }
                }
            }
        }
    }
}
