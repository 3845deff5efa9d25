package app.bns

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
import st.silentmode.hermes.R

/** Back to splash with the back stack cleared: splash then goes on to chats or to the sign-in choice. */
private fun NavHostController.restart() = navigate("splash") { popUpTo(0) { inclusive = true } }

/** App start: a sealed identity goes on to chats; without one the sign-in choice is shown. */
@Composable
fun BootSplash(navController: NavHostController) {
    val context = LocalContext.current
    var checked by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        StartupIdentityCheck(context) { navController.navigate("chats") { popUpTo("splash") { inclusive = true } } }()
        checked = true
    }
    Surface(Modifier.fillMaxSize(), color = HermesTheme.background) {
        if (checked) SignInChoice(navController)
    }
}

@Composable
private fun SignInChoice(navController: NavHostController) {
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
    }
}

@Composable
fun TrustSignInScreen(navController: NavHostController) = SignInScreen(
    onSignedIn = { navController.restart() },
    onBack = { navController.popBackStack() },
    onSwitch = { navController.navigate("id-signup") { popUpTo("id-signin") { inclusive = true } } },
    mode = AuthMode.SIGN_IN,
)

@Composable
fun TrustSignUpScreen(navController: NavHostController) = SignInScreen(
    onSignedIn = { navController.restart() },
    onBack = { navController.popBackStack() },
    onSwitch = { navController.navigate("id-signin") { popUpTo("id-signup") { inclusive = true } } },
    mode = AuthMode.SIGN_UP,
)

/** A fresh 12-word identity, made by [CreateIdentityCoroutine]. */
@Composable
fun CreateIdentitySheet(navController: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val error = remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }
    Surface(Modifier.fillMaxSize(), color = HermesTheme.background) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.signin_create_cta), style = androidx.compose.material3.MaterialTheme.typography.titleLarge, color = HermesTheme.ink)
            Text(stringResource(R.string.create_identity_intro), color = HermesTheme.mut)
            if (error.value.isNotEmpty()) Text(error.value, color = HermesTheme.err)
            Button(onClick = {
                busy = true
                scope.launch { CreateIdentityCoroutine(context, { navController.restart() }, error); busy = false }
            }, enabled = !busy, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.create_identity_button)) }
            TextButton(onClick = { navController.popBackStack() }) { Text(stringResource(R.string.back)) }
        }
    }
}

@Composable
fun LanguageSettingsScreen(navController: NavHostController) = AppScreens.LanguageScreen(onBack = { navController.popBackStack() })

/** Paste an nsec or mnemonic words ([NsecLoginScreen]); its "create" link goes to the create route. */
@Composable
fun ImportIdentitySheet(navController: NavHostController) {
    val context = LocalContext.current
    val combined = remember { mutableStateOf("") }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val password = remember { mutableStateOf("") }
    val isBusy = remember { mutableStateOf(false) }
    val showCreate = remember { mutableStateOf(false) }
    LaunchedEffect(showCreate.value) {
        if (showCreate.value) navController.navigate("create") { popUpTo("import") { inclusive = true } }
    }
    Scaffold(containerColor = HermesTheme.background) { inner ->
        NsecLoginScreen(inner, context, { navController.restart() }, combined, errorMessage, password, isBusy, showCreate)
    }
}
