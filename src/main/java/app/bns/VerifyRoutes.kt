package app.bns

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.VerifyScreens

/** verify: the phone number verified through the Telegram bot; back when it is done. */
@Composable
fun VerifyScreen(navController: NavHostController) =
    VerifyScreens.showVerifySurface(onBack = { navController.popBackStack() })

/** verify-setup: the same verification as a step after sign-up; back to that step once the phone is verified. */
@Composable
fun VerifySetupScreen(navController: NavHostController) =
    VerifyScreens.showVerifySurface(onBack = { navController.popBackStack() }, onVerified = { navController.popBackStack() })
