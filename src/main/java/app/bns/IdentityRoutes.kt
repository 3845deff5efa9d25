/*
 * Provides the identity navigation destinations: a splash that decides between the chats and a
 * sign-in choice, sign-in and sign-up, creating or importing an identity, post-signup options,
 * backup of the recovery words, and taking over an identity from another device. Most screens are
 * thin wrappers that pass navigation callbacks into shared screens. A finished flow calls restart
 * or afterSignup, and both clear the whole back stack so Back cannot return into setup. Form state
 * lives in remembered MutableStates that are handed to helper composables or actions, which read
 * and write them.
 */
package app.bns

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.OutlinedTextField
import androidx.compose.ui.text.font.FontFamily
import app.contacts.RestoreScaffold
import app.crypto.DeviceLinkCrypto
import app.ui.AuthScreen
import app.ui.BackTopBar
import app.ui.CodeEntryContent
import app.ui.LinkShareScreen
import app.ui.LoginMethod
import app.ui.SignInAction2
import com.journeyapps.barcodescanner.ScanContract
import st.silentmode.hermes.crypto.wrapMnemonic
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.KeystoreVault
import st.silentmode.hermes.ui.components.HermesScanActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.contacts.AuthMode
import app.contacts.CreateIdentityCoroutine
import app.contacts.SignInScreen
import app.navigation.AppScreens
import app.theme.HermesTheme
import app.ui.NsecLoginScreen
import app.ui.StartupIdentityCheck
import kotlinx.coroutines.launch
import st.silentmode.hermes.HermesApp
import st.silentmode.hermes.R

/** Back to splash with the back stack cleared: splash then goes on to chats or to the sign-in choice. */
private fun NavHostController.restart() = navigate("splash") { popUpTo(0) { inclusive = true } }

/** A new identity or account goes on to post-signup, with the back stack cleared. */
private fun NavHostController.afterSignup() = navigate("post-signup") { popUpTo(0) { inclusive = true } }

/** App start: a sealed identity goes on to chats; without one the sign-in choice is shown. */
@Composable
fun BootSplash(navController: NavHostController) {
    val context = LocalContext.current
    var checked by remember { mutableStateOf(false) }
    // Runs once. StartupIdentityCheck builds a function that is called at once here. Its callback
    // repairs groups and moves to chats, removing splash from the stack.
    LaunchedEffect(Unit) {
        StartupIdentityCheck(context) {
            (context.applicationContext as HermesApp).repairGroups()
            navController.navigate("chats") { popUpTo("splash") { inclusive = true } }
        }()
        // Set once the check call returns. Until then the surface stays empty, so the sign-in
        // choice does not show before the check is done.
        checked = true
    }
    Surface(Modifier.fillMaxSize(), color = HermesTheme.background) {
        if (checked) SignInChoice(navController)
    }
}

@Composable
private fun SignInChoice(navController: NavHostController) {
    // Each entry pushes its route over the splash, so Back returns to this choice.
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.app_name), style = androidx.compose.material3.MaterialTheme.typography.displayMedium, color = HermesTheme.ink)
        Text(stringResource(R.string.signin_choice_intro), color = HermesTheme.mut)
        Button(onClick = { navController.navigate("id-signin") }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.auth_title_signin)) }
        OutlinedButton(onClick = { navController.navigate("id-signup") }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.auth_title_signup)) }
        TextButton(onClick = { navController.navigate("create") }) { Text(stringResource(R.string.signin_create_cta)) }
        TextButton(onClick = { navController.navigate("import") }) { Text(stringResource(R.string.signin_restore_cta)) }
        TextButton(onClick = { navController.navigate("scan-link") }) { Text(stringResource(R.string.signin_link_cta)) }
    }
}

/**
 * A completed sign-in restarts through splash, which runs the identity check again. Switching to
 * sign-up replaces id-signin on the stack instead of stacking a second screen.
 */
@Composable
fun TrustSignInScreen(navController: NavHostController) = SignInScreen(
    onSignedIn = { navController.restart() },
    onBack = { navController.popBackStack() },
    onSwitch = { navController.navigate("id-signup") { popUpTo("id-signin") { inclusive = true } } },
    mode = AuthMode.SIGN_IN,
)

/**
 * The same screen in sign-up mode. Success goes to post-signup rather than splash, and the switch
 * replaces id-signup with id-signin.
 */
@Composable
fun TrustSignUpScreen(navController: NavHostController) = SignInScreen(
    onSignedIn = { navController.afterSignup() },
    onBack = { navController.popBackStack() },
    onSwitch = { navController.navigate("id-signin") { popUpTo("id-signup") { inclusive = true } } },
    mode = AuthMode.SIGN_UP,
)

/** A fresh 12-word identity, made by [CreateIdentityCoroutine]. */
@Composable
fun CreateIdentitySheet(navController: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // CreateIdentityCoroutine writes into this state; an empty string means there is no error to
    // show.
    val error = remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    Surface(Modifier.fillMaxSize(), color = HermesTheme.background) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.signin_create_cta), style = androidx.compose.material3.MaterialTheme.typography.titleLarge, color = HermesTheme.ink)
            Text(stringResource(R.string.create_identity_intro), color = HermesTheme.mut)
            if (error.value.isNotEmpty()) Text(error.value, color = HermesTheme.err)
            // busy disables the button while creation runs, so a second tap cannot start a second
            // identity. It is cleared when the coroutine call returns, whether or not it
            // navigated.
            Button(onClick = {
                busy = true
                scope.launch { CreateIdentityCoroutine(context, { navController.afterSignup() }, error); busy = false }
            }, enabled = !busy, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.create_identity_button)) }
            // Back pops to the sign-in choice.
            TextButton(onClick = { navController.popBackStack() }) { Text(stringResource(R.string.back)) }
        }
    }
}

/**
 * A thin wrapper; Back only pops.
 */
@Composable
fun LanguageSettingsScreen(navController: NavHostController) = AppScreens.LanguageScreen(onBack = { navController.popBackStack() })

/** Paste an nsec or mnemonic words ([NsecLoginScreen]); its "create" link goes to the create route. */
@Composable
fun ImportIdentitySheet(navController: NavHostController) {
    val context = LocalContext.current
    // These six states belong to this screen and are passed whole to NsecLoginScreen, which reads
    // and writes them.
    val combined = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val password = remember { mutableStateOf("") }
    val isBusy = remember { mutableStateOf(false) }
    val showCreate = remember { mutableStateOf(false) }
    // NsecLoginScreen only sets showCreate. This effect turns that flag into navigation to create,
    // removing import from the stack so Back from create skips the import form.
    LaunchedEffect(showCreate.value) {
        if (showCreate.value) navController.navigate("create") { popUpTo("import") { inclusive = true } }
    }
    // A successful import restarts through splash.
    Scaffold(containerColor = HermesTheme.background) { inner ->
        NsecLoginScreen(inner, context, { navController.restart() }, combined, errorMessage, password, isBusy, showCreate)
    }
}

/** After a new identity or account: a username or e-mail login for it, its recovery words, or on to the chats. */
@Composable
fun PostSignupScreen(navController: NavHostController) {
    Surface(Modifier.fillMaxSize(), color = HermesTheme.background) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.post_signup_title), style = androidx.compose.material3.MaterialTheme.typography.titleLarge, color = HermesTheme.ink)
            Text(stringResource(R.string.post_signup_intro), color = HermesTheme.mut)
            // Each option pushes its screen over this one. Only Continue restarts through splash
            // and clears the stack.
            OutlinedButton(onClick = { navController.navigate("verify-setup") }, Modifier.fillMaxWidth()) { Text(stringResource(R.string2.verify_title)) }
            OutlinedButton(onClick = { navController.navigate("attach-username") }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.auth_username_title)) }
            OutlinedButton(onClick = { navController.navigate("attach-email") }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.auth_email_title)) }
            OutlinedButton(onClick = { navController.navigate("settings/backup") }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.settings_backup)) }
            Button(onClick = { navController.restart() }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.post_signup_continue)) }
        }
    }
}

/**
 * Attaching a username login ends in a restart through splash.
 */
@Composable
fun AttachUsernameScreen(navController: NavHostController) =
    AuthScreen(LoginMethod.USERNAME, onAttached = { navController.restart() }, onBack = { navController.popBackStack() })

/**
 * Attaching an e-mail login follows the same flow.
 */
@Composable
fun AttachEmailScreen(navController: NavHostController) =
    AuthScreen(LoginMethod.EMAIL, onAttached = { navController.restart() }, onBack = { navController.popBackStack() })

/**
 * The sealed recovery words (shown on request), a backup file of them wrapped under a fresh
 * 6-digit code, and the import of such a file ([CodeEntryContent]).
 */
@Composable
fun BackupSettingsScreen(navController: NavHostController) {
    val context = LocalContext.current
    // Stays null until the user asks, so the mnemonic is unsealed only when the button is tapped.
    val words = remember { mutableStateOf<String?>(null) }
    // The code that wrapped the most recently saved file, shown after a save.
    val savedCode = remember { mutableStateOf<String?>(null) }
    // The text of a backup file picked for import, or null when none was read; CodeEntryContent
    // consumes it.
    val pendingJson = remember { mutableStateOf<String?>(null) }
    val code = remember { mutableStateOf("") }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    // Checked once. Without sealed words, only the import part is shown.
    val hasWords = remember { KeystoreVault.hasSealedMnemonic(context) }
    // Runs on return from the create-document picker. A null uri from a cancel, or a mnemonic that
    // cannot be unsealed, writes nothing. Otherwise the words are wrapped under a newly generated
    // code, written as JSON to the chosen document, and that code is shown to the user.
    val saver = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/json")) { uri: Uri? ->
        val mnemonic = KeystoreVault.unsealMnemonic(context)
        if (uri != null && mnemonic != null) {
            val newCode = DeviceLinkCrypto.generatePairingCode()
            context.contentResolver.openOutputStream(uri)?.use { it.write(wrapMnemonic(mnemonic, newCode).toJsonString().toByteArray()) }
            savedCode.value = newCode
        }
    }
    // A cancelled pick gives null. runCatching turns a read failure into null too, so pendingJson
    // holds either the file's whole text or null.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        pendingJson.value = uri?.let { runCatching { context.contentResolver.openInputStream(it)?.use { s -> String(s.readBytes()) } }.getOrNull() }
    }
    Scaffold(topBar = { BackTopBar { navController.popBackStack() } }, containerColor = HermesTheme.background) { inner ->
        Column(Modifier.padding(inner).padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.settings_backup), style = androidx.compose.material3.MaterialTheme.typography.titleLarge, color = HermesTheme.ink)
            if (hasWords) {
                val shown = words.value
                if (shown == null) {
                    // Unsealing happens on the tap. The words then replace the button as
                    // selectable monospaced text.
                    OutlinedButton(onClick = { words.value = KeystoreVault.unsealMnemonic(context) }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.backup_show_words)) }
                } else {
                    SelectionContainer { Text(shown, color = HermesTheme.ink, fontFamily = FontFamily.Monospace) }
                }
                // Only suggests a file name; the result callback above does the wrapping and
                // writing.
                OutlinedButton(onClick = { saver.launch("hermes-backup.json") }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.backup_save_file)) }
                savedCode.value?.let { Text(stringResource(R.string.backup_saved_code, it), color = HermesTheme.ink) }
            }
            // Import is offered whether or not words are sealed here, and a successful import
            // restarts through splash.
            CodeEntryContent(PaddingValues(0.dp), context, picker, { navController.restart() }, pendingJson, code, error, busy)
        }
    }
}

@Composable
fun LinkDeviceScreen(navController: NavHostController) = LinkShareScreen.showLinkShare(onBack = { navController.popBackStack() })

/** Takes over the identity of another device: its link (scanned or pasted) plus its 6-digit code ([SignInAction2]). */
@Composable
fun ScanLinkCodeScreen(navController: NavHostController) {
    val context = LocalContext.current
    val link = remember { mutableStateOf<String?>(null) }
    val code = remember { mutableStateOf("") }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Resolved during composition, because stringResource is composable and cannot be called
    // inside the click handler.
    val prompt = stringResource(R.string.scan_link_prompt)
    // The scanner hands back the QR's text as it read it.
    val scanner = rememberLauncherForActivityResult(ScanContract()) { result -> result.contents?.let { link.value = it } }
    Scaffold(topBar = { BackTopBar { navController.popBackStack() } }, containerColor = HermesTheme.background) { inner ->
        Column(Modifier.padding(inner).padding(horizontal = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.scan_link_intro), color = HermesTheme.mut)
            // The scan result fills link. The field below also lets a link be pasted or edited.
            OutlinedButton(onClick = {
                scanner.launch(HermesScanActivity.options(prompt))
            }, Modifier.fillMaxWidth()) { Text(stringResource(R.string.scan_link_scan)) }
            // Edits are trimmed as they are typed, so surrounding spaces never reach the action.
            OutlinedTextField(link.value.orEmpty(), { link.value = it.trim() }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.scan_link_link)) })
            // Trimmed as typed; for example, " 123456 " becomes 123456, which meets the button's
            // six-character rule.
            OutlinedTextField(code.value, { code.value = it.trim() }, Modifier.fillMaxWidth(), singleLine = true, label = { Text(stringResource(R.string.scan_link_code)) })
            error.value?.let { Text(it, color = HermesTheme.err) }
            // Clears any earlier error, then builds SignInAction2 with mode 1 and runs it at once.
            // It works on the shared link, busy, code and error states, and success restarts
            // through splash. The button stays disabled while busy, while the link is blank, or
            // while the code is not exactly six characters long.
            Button(
                onClick = { error.value = null; SignInAction2(context, { navController.restart() }, link, busy, code, error, 1)() },
                enabled = !busy.value && !link.value.isNullOrBlank() && code.value.length == 6,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.scan_link_button)) }
        }
    }
}

/** Phone restore: enable it for this key, or on a fresh install take the key back with the verified phone and PIN. */
@Composable
fun RestorePhoneScreen(navController: NavHostController) = RestoreScaffold(onBack = { navController.restart() })
