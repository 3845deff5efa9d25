package app.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** The app's shared type scale. */
object HermesTextStyles {

    /** The slots not named here keep Material's defaults. All use the default font family. */
    val textStyles = Typography(
        displayLarge = TextStyle(fontSize = 44.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Default, letterSpacing = 0.4.em),
        displayMedium = TextStyle(fontSize = 36.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Default, letterSpacing = 0.4.em),
        headlineMedium = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Default),
        titleLarge = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Default),
        titleMedium = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default),
        bodyLarge = TextStyle(fontSize = 16.sp, fontFamily = FontFamily.Default, lineHeight = 24.sp),
        bodyMedium = TextStyle(fontSize = 14.sp, fontFamily = FontFamily.Default, lineHeight = 20.sp),
        bodySmall = TextStyle(fontSize = 12.sp, fontFamily = FontFamily.Default, lineHeight = 16.sp),
        labelLarge = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Default),
    )
}
