/*
 * Renders one of two verification sheets chosen by kind, taking its inputs as untyped values that
 * each branch casts to the types it needs. Kind 0 expects PaddingValues as receiver, an optional
 * session, a reveal flag, a bot state and a Context, and shows the identity screen with an
 * optional mnemonic backup. Any other kind expects a ChatMessage in state and three click
 * callbacks, and shows the manual verification steps. A value of another type makes its cast throw
 * when that branch runs.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.inbox.ChatMessage
import app.lifecycle.ui.ThemeValues
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.KeystoreVault

class VerifySheetContent(
    private val kind: Int,
    private val primary: Any?,
    private val state: Any?,
    private val onSecondary: Any?,
    private val onPrimary: Any?
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(receiver: Any) {
        when (kind) {
            0 -> {
                val inner = receiver as PaddingValues
                val session = primary as HermesSession?
                val context = onPrimary as Context
                val revealState = state as androidx.compose.runtime.MutableState<Boolean>
                val botState = onSecondary as androidx.compose.runtime.MutableState<String?>
                // The receiver's padding is applied before scrolling, and the fixed 20 by 16 dp
                // content padding after it, inside the scrolled area.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(inner)
                        .screenScroll(rememberScreenScrollState())
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // Without a session only a notice is shown, since the intro, backup and
                    // actions all take the session.
                    if (session == null) {
                        Text(stringResource(R.string.verify_no_identity), color = ThemeValues.muted)
                    } else {
                        VerifyCard { VerifyIntro() }
                        // The reveal flag is a remember key, so toggling it recomputes the
                        // mnemonic, and hiding it turns the mnemonic back to null.
                        val reveal = revealState.value
                        // The stored mnemonic is only unsealed while it is meant to be shown.
                        val mnemonic = remember(reveal, session) {
                            if (revealState.value) {
                                // Any failure to unseal yields null, so the backup card is simply
                                // left out.
                                runCatching { KeystoreVault.unsealMnemonic(context) }.getOrNull()
                            } else {
                                null
                            }
                        }
                        if (mnemonic != null) {
                            VerifyCard { MnemonicBackup(context, mnemonic) }
                        }
                        VerifyCard { VerifyActions(session, context, revealState, botState) }
                    }
                }
            }
            else -> {
                // In this branch state holds the message, while primary, onSecondary and onPrimary
                // are the click callbacks for steps one, two and three.
                val msg = state as ChatMessage
                Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                    Text(
                        stringResource(R.string.verify_manual_title),
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                        color = ThemeValues.onSurface,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    ThreadScreens.modalPanel(stringResource(R.string.verify_manual_step_1_title), onClick = (primary as () -> Unit))
                    // Step two appears only when outbound is exactly true; false or null hides it.
                    if (msg.outbound == true) {
                        ThreadScreens.modalPanel(stringResource(R.string.verify_manual_step_2_title), stringResource(R.string.verify_manual_step_2_body), onClick = (onSecondary as () -> Unit))
                    }
                    ThreadScreens.modalPanel(stringResource(R.string.verify_manual_step_3_title), stringResource(R.string.verify_manual_step_3_body), true, onClick = (onPrimary as () -> Unit))
                }
            }
        }
    }
}
