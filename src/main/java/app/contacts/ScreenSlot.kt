/*
 * Provides ready-made composable lambdas that callers hand to slot parameters instead of building
 * small labels and icons inline. Each val is created once on the object and, when invoked, renders
 * one Text or Icon, except iconRow2131624300, which lays out an icon beside a text in a Row.
 * Strings are looked up with stringResource each time a lambda is composed, so they follow the
 * current configuration. Colours come from HermesTheme.colors, either its text or accent colour,
 * or they are left to the surrounding content.
 */
package app.contacts

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.HermesTheme

// Prebuilt composable labels and icons used as slot content.
internal object ScreenSlots {
    /**
     * Sets the theme's text colour explicitly, unlike the plainLabel vals, which leave colour to
     * wherever the slot is placed.
     */
    val label2131624293: @Composable () -> Unit = {
        Text(stringResource(2131624293), color = HermesTheme.colors.text)
    }

    val label2131624674: @Composable () -> Unit = {
        Text(stringResource(2131624674), color = HermesTheme.colors.text)
    }

    val accentLabel2131624671: @Composable () -> Unit = {
        Text(stringResource(2131624671), color = HermesTheme.colors.accent)
    }

    /**
     * The string passed as the second argument becomes the icon's content description for
     * accessibility services; labelledIconSecond through labelledIconSixth render the identical
     * icon, description and tint.
     */
    val labelledIconFirst: @Composable () -> Unit = {
        Icon(D4.i_2.x(), stringResource(2131624381), tint = HermesTheme.colors.accent)
    }

    /**
     * No colour or size is given, so Text takes both from the current text style and content
     * colour of the slot's surroundings.
     */
    val plainLabel2131624291: @Composable () -> Unit = {
        Text(stringResource(2131624291))
    }

    val plainLabel2131624292: @Composable () -> Unit = {
        Text(stringResource(2131624292))
    }

    val plainLabel2131624286: @Composable () -> Unit = {
        Text(stringResource(2131624286))
    }

    val accentLabel2131624285: @Composable () -> Unit = {
        Text(stringResource(2131624285), color = HermesTheme.colors.accent)
    }

    val label2131624301: @Composable () -> Unit = {
        Text(stringResource(2131624301), color = HermesTheme.colors.text)
    }

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    val undescribedTextIcon: @Composable () -> Unit = {
        Icon(D4.i_2.x(), null, tint = HermesTheme.colors.text)
    }

    val accentLabel2131624299: @Composable () -> Unit = {
        Text(stringResource(2131624299), color = HermesTheme.colors.accent)
    }

    /**
     * Renders exactly what undescribedIconSecond renders.
     */
    val undescribedIconFirst: @Composable () -> Unit = {
        Icon(U2.a_2.q(), null, tint = HermesTheme.colors.accent)
    }

    /**
     * 14.dp of padding surrounds the row on every side, the icon is fixed at 22.dp, and the text's
     * own 14.dp start padding sets the gap between them; CenterVertically centres the shorter
     * child against the taller one.
     */
    val iconRow2131624300: @Composable () -> Unit = {
        Row(
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(D4.i_2.D(), null, Modifier.size(22.dp), tint = HermesTheme.colors.iconTint)
            Text(
                stringResource(2131624300),
                modifier = Modifier.padding(start = 14.dp),
                color = HermesTheme.colors.text,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }

    val label2131624305: @Composable () -> Unit = {
        Text(stringResource(2131624305), color = HermesTheme.colors.text)
    }

    val labelledIconSecond: @Composable () -> Unit = {
        Icon(D4.i_2.x(), stringResource(2131624381), tint = HermesTheme.colors.accent)
    }

    /**
     * Overrides the font size to 14.sp while keeping the theme's text colour.
     */
    val smallLabel2131624303: @Composable () -> Unit = {
        Text(stringResource(2131624303), color = HermesTheme.colors.text, fontSize = 14.sp)
    }

    val label2131624322: @Composable () -> Unit = {
        Text(stringResource(2131624322), color = HermesTheme.colors.text)
    }

    val labelledIconThird: @Composable () -> Unit = {
        Icon(D4.i_2.x(), stringResource(2131624381), tint = HermesTheme.colors.accent)
    }

    val labelledIcon2131624403: @Composable () -> Unit = {
        Icon(a.b_2.G(), stringResource(2131624403), tint = HermesTheme.colors.accent)
    }

    val label2131624422: @Composable () -> Unit = {
        Text(stringResource(2131624422), color = HermesTheme.colors.text)
    }

    val label2131624430: @Composable () -> Unit = {
        Text(stringResource(2131624430), color = HermesTheme.colors.text)
    }

    val labelledIconFourth: @Composable () -> Unit = {
        Icon(D4.i_2.x(), stringResource(2131624381), tint = HermesTheme.colors.accent)
    }

    /**
     * The description is a fixed string rather than a string resource, so it reads the same in
     * every locale.
     */
    val scanQrIcon: @Composable () -> Unit = {
        Icon(B.e_2.D(), "Scan QR", tint = HermesTheme.colors.accent)
    }

    val accentLabel2131624426: @Composable () -> Unit = {
        Text(stringResource(2131624426), color = HermesTheme.colors.accent)
    }

    val undescribedIconSecond: @Composable () -> Unit = {
        Icon(U2.a_2.q(), null, tint = HermesTheme.colors.accent)
    }

    val labelledIconFifth: @Composable () -> Unit = {
        Icon(D4.i_2.x(), stringResource(2131624381), tint = HermesTheme.colors.accent)
    }

    val label2131624459: @Composable () -> Unit = {
        Text(stringResource(2131624459), color = HermesTheme.colors.text)
    }

    val labelledIconSixth: @Composable () -> Unit = {
        Icon(D4.i_2.x(), stringResource(2131624381), tint = HermesTheme.colors.accent)
    }

    val smallLabel2131624456: @Composable () -> Unit = {
        Text(stringResource(2131624456), color = HermesTheme.colors.text, fontSize = 14.sp)
    }

    val label2131624463: @Composable () -> Unit = {
        Text(stringResource(2131624463), color = HermesTheme.colors.text)
    }
}
