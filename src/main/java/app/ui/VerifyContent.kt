/*
 * Builds the verification and profile screen body as a scrolling column. With no session it shows
 * a single hint. Otherwise it shows a header row with the code value and title, then profile
 * fields fed by the phone, sending, error and status states, then the identity, sign-out, result
 * and nsec sections. Callbacks are wrapped in remembered helper objects that either write into the
 * given states or run the launcher or context action.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.launcher.PermissionLauncher
import app.theme.ThemeTokens
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.VerifiedPhone

class VerifyContent(
    private val session: HermesSession?,
    private val verifiedPhone: VerifiedPhone?,
    private val onVerify: () -> Unit,
    private val defaultPhone: String?,
    private val context: Context,
    private val onSignOut: () -> Unit,
    private val title: String,
    private val onCodeEntered: PermissionLauncher?,
    private val codeState: MutableState<String>,
    private val sendingState: MutableState<String>,
    private val errorState: MutableState<String>,
    private val phoneState: MutableState<String>,
    private val statusState: MutableState<String>,
    private val pinState: MutableState<String?>,
    private val resultState: MutableState<String?>,
    private val nsecState: MutableState<String?>
) {
    @Composable
    operator fun invoke(inner: PaddingValues) {
        // inner is applied outside the scroll, so it stays fixed around the viewport. The 20dp and
        // 12dp padding sits inside the scroll and moves with the content, and children are spaced
        // 16dp apart.
        Column(
            Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Without a session only this hint is drawn, so none of the sections below and none of
            // their remembered callbacks are created.
            if (session == null) {
                Text(stringResource(2131427705), color = ThemeTokens.hint())
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // This is keyed on onCodeEntered, so a different launcher, or null, produces a
                    // fresh action instead of one that holds the old launcher.
                    SettingsRowComposable(title, codeState.value, remember(onCodeEntered) { LauncherAction(onCodeEntered, 1) })
                    Spacer(Modifier.width(16.dp))
                    // weight(1f) gives this column the width left after the settings row and the
                    // 16dp spacer.
                    Column(Modifier.weight(1f)) {
                        Text(
                            title,
                            color = ThemeTokens.text(),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.SemiBold,
                            lineHeight = 28.sp
                        )
                        // Hint shown while no value has been set yet
                        if (codeState.value.isBlank()) {
                            // The 6dp gap appears only together with the hint, so once a value is
                            // set the title stands alone.
                            Spacer(Modifier.height(6.dp))
                            Text(
                                stringResource(2131427684),
                                color = ThemeTokens.hint(),
                                fontSize = 12.sp
                            )
                        }
                    }
                }

                // verifiedPhone supplies both the phone text and a verified flag. When it is null,
                // the phone is null and the flag is false. The setters use remember with no keys,
                // so they keep the pinState captured on first composition.
                ProfileFields(
                    sendingState.value,
                    errorState.value,
                    verifiedPhone?.phone,
                    verifiedPhone != null,
                    phoneState.value,
                    statusState.value,
                    remember { StateSetter(pinState, 24) },
                    remember { StateSetter(pinState, 25) },
                    onVerify,
                    remember { StateSetter(pinState, 26) },
                    remember { StateSetter(pinState, 27) }
                )
                IdentitySection(
                    session.npub,
                    verifiedPhone?.phone,
                    defaultPhone,
                    remember(context, session) { ContextAction(2, context, session) }
                )
                SignOutSection(onSignOut)
                ResultSection(remember { StateSetter(resultState, 28) })
                NsecSection(remember { StateHandler(nsecState, 1) })
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
