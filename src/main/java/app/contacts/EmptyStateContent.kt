/*
 * Builds composable name labels for phone matches. Each function returns a lambda that lays out
 * the name in a vertically centered row and adds a 16dp accent-tinted verified badge when the
 * match's verifiedByAtt flag is set. The two variants differ only in how the name text is styled.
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
import app.theme.accentColor
import app.theme.primaryTextColor as textPrimaryColor
import hermes.core.AppLog.verifiedIcon as verifiedBadgeIcon
import app.bns.PhoneMatch

/**
 * Name in 16sp semibold, followed by the verified badge only when match.verifiedByAtt is true.
 */
private fun emphasizedMatchName(name: String, match: PhoneMatch): @Composable () -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(name, color = textPrimaryColor(), fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        if (match.verifiedByAtt) {
            // The badge sits 6dp after the name; when the flag is false the row holds only the
            // text.
            Icon(
                verifiedBadgeIcon(),
                contentDescription = stringResource(2131624007),
                modifier = Modifier.padding(start = 6.dp).size(16.dp),
                tint = accentColor()
            )
        }
    }
}

/**
 * Same row as emphasizedMatchName, but the name keeps the Text defaults apart from color, so only
 * the badge rule and its styling are shared.
 */
private fun plainMatchName(name: String, match: PhoneMatch): @Composable () -> Unit = {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(name, color = textPrimaryColor())
        if (match.verifiedByAtt) {
            Icon(
                verifiedBadgeIcon(),
                contentDescription = stringResource(2131624007),
                modifier = Modifier.padding(start = 6.dp).size(16.dp),
                tint = accentColor()
            )
        }
    }
}
