package app.bns

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.VerifyScreens

/** verify: the phone number verified through the Telegram bot; back when it is done. */
@Composable
fun VerifyScreen(navController: NavHostController) =
    VerifyScreens.showVerifySurface(onBack = { navController.popBackStack() })
