/*
 * Drives phone verification. The surface loads saved verification state into composition states
 * that a polling task and the screen content share. It restarts polling whenever the pending code
 * or the retry counter changes, and returning to the foreground with a code pending bumps that
 * counter. A separate helper launches the bot's start link, falling back to a second link.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.theme.accentColor
import app.theme.backgroundColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.verify.VerifiedPhone
import st.silentmode.hermes.verify.VerifyStore

/**
 * Compose screens for the verify flow.
 */
object VerifyScreens {

  /** Confirmation shown for an already verified phone number. */
  @Composable
  fun PhoneVerificationContent(phone: VerifiedPhone, onDone: () -> Unit) {
    // The icon and heading share a row; the number, note and button are emitted after it into the
    // caller's layout.
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      Icon(
        imageVector = Icons.Filled.CheckCircle,
        contentDescription = null,
        tint = accentColor(),
      )
      Text(
        text = stringResource(2131427801),
        color = primaryTextColor(),
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold,
      )
    }
    Text(
      text = phone.phone,
      color = primaryTextColor(),
      fontSize = 20.sp,
      fontWeight = FontWeight.SemiBold,
    )
    Text(
      text = stringResource(2131427800),
      color = secondaryTextColor(),
      fontSize = 13.sp,
    )
    // Done only calls onDone; this composable changes no state itself.
    Button(
      onClick = onDone,
      modifier = Modifier.fillMaxWidth(),
      shape = RoundedCornerShape(12.dp),
    ) {
      Text("Done")
    }
  }

  @Composable
  fun showVerifySurface(onBack: () -> Unit, onVerified: (() -> Unit)? = null) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    val current = HermesSession.current
    // Stored values are read once when the screen enters composition. Later changes live only in
    // these states until the next entry.
    val alreadyVerified = remember { mutableStateOf(VerifyStore.loadVerified(context)) }
    // Pending code persists across navigation.
    val pendingCode = remember { mutableStateOf(VerifyStore.loadInFlight(context)) }
    val mintedAt = remember { mutableLongStateOf(VerifyStore.loadInFlightMintedAt(context)) }

    // The bot username starts at this value; PhoneVerificationContent receives the state and may replace it.
    val botUsername = remember { mutableStateOf<String?>("HermesVerificationBot") }
    val minted = remember { mutableStateOf<String?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val parkSyncedRef = remember { mutableStateOf(false) }
    val pollAttempt = remember { mutableStateOf(0) }
    val retryCount = remember { mutableStateOf(0) }

    // Changing either key cancels the running poll and starts a fresh one in the effect's
    // coroutine. That coroutine is also cancelled when the screen leaves composition.
    LaunchedEffect(pendingCode.value, retryCount.value) {
      VerifyPollingTask(
        current,
        context,
        onVerified,
        pendingCode,
        parkSyncedRef,
        pollAttempt,
        mintedAt,
        minted,
        alreadyVerified,
        error,
      ).run(this)
    }

    // Re-drives the effect above when the screen comes back to the foreground.
    DisposableEffect(lifecycleOwner) {
      // Only resumes with a code pending count. For example, retryCount going from 0 to 1 restarts
      // the poll above with the same code.
      val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && pendingCode.value != null) {
          retryCount.value += 1
        }
      }
      lifecycleOwner.lifecycle.addObserver(observer)
      // Removing the observer on dispose stops a replaced or departed lifecycle owner from bumping
      // the counter.
      onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // The content call passes eleven arguments, so it does not resolve to the two-parameter
    // PhoneVerificationContent above. Its result is invoked with the scaffold padding.
    Scaffold(
      topBar = { BackTopBar(onBack) },
      containerColor = backgroundColor(),
    ) { inner ->
      PhoneVerificationContent(
        current,
        context,
        scope,
        alreadyVerified,
        pendingCode,
        mintedAt,
        parkSyncedRef,
        error,
        minted,
        botUsername,
        retryCount,
      )(inner)
    }
  }

  /**
   * Tries the `tg://` link first, then [fallbackLink]; returns true as soon as
   * one of them started an activity, false if both failed.
   */
  fun openTelegramStartLink(
    context: Context,
    botUsername: String,
    code: String,
    fallbackLink: String,
  ): Boolean {
    val intentLinks =
      listOf(
        "tg://resolve?domain=$botUsername&start=$code",
        fallbackLink,
      )
    for (scheme in intentLinks) {
      val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
      // NEW_TASK lets the launch work from a context that is not an activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      try {
        context.startActivity(intent)
        return true
      } catch (e: Throwable) {
      }
    }
    return false
  }
}
