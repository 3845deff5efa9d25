/*
 * Picks a button label from one of two string pairs and draws it inside a row as semibold text
 * with 6dp vertical padding. The variant chooses the pair: 0 gives the compose send labels, and
 * any other value gives the sign-in labels. isAlternate then chooses within the pair. Both
 * branches style the text the same way, so only the string differs.
 */
package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import st.silentmode.hermes.R

/** Button label whose text is chosen by the variant and the flag. */
internal class ButtonLabelContent(
    private val isAlternate: Boolean,
    private val variant: Int,
) {
    @Composable
    fun RowScope.Content() {
        when (variant) {
            0 -> {
                // In variant 0 a true isAlternate shows compose_send_alt and false shows compose_send.
                val s = if (isAlternate) stringResource(R.string.compose_send_alt) else stringResource(R.string.compose_send)
                Text(
                    text = s,
                    modifier = Modifier.padding(vertical = 6.dp),
                    fontWeight = FontWeight.SemiBold,
                )
            }
            else -> {
                // Every variant other than 0 lands here. A true isAlternate shows
                // signin_restore_cta and false shows signin_create_cta.
                val s = stringResource(if (isAlternate) R.string.signin_restore_cta else R.string.signin_create_cta)
                Text(
                    text = s,
                    modifier = Modifier.padding(vertical = 6.dp),
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
