/*
 * Returns a composable that draws the privacy section chosen by page, reading and writing the
 * caller's state directly. Page 0 shows a title, a subtitle and a switch bound to a Boolean. Pages
 * 1 to 3 show a title, a subtitle and one OptionRow per constant of a settings enum. A row is
 * marked when the state equals its constant. Any other page, negatives included, shows the Boolean
 * as two opposing rows. Each click writes a new value into the state, and the next recomposition
 * shows the change.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.settings.EveryoneContactsOrNobody
import app.settings.EveryoneOrContacts
import app.settings.EveryoneOrNobody
import app.theme.primaryTextColor
import app.theme.secondaryTextColor

/** Content of one privacy settings section, chosen by [page]. */
fun VisibilityOptions(
    context: Context,
    visibility: MutableState<*>,
    page: Int,
): @Composable () -> Unit = {
    @Suppress("UNCHECKED_CAST")
    val selection = visibility as MutableState<Any?>
    when (page) {
        0 -> {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weight gives the text column all the width the switch leaves free, so long
                // strings wrap instead of pushing the switch off screen.
                Column(Modifier.weight(1f)) {
                    Text(
                        stringResource(2131427625),
                        color = primaryTextColor(),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    Text(
                        stringResource(2131427626),
                        color = secondaryTextColor(),
                        fontSize = 12.sp,
                    )
                }
                // The cast requires the state to hold a Boolean on this page; any other type
                // throws a ClassCastException during composition.
                Switch(
                    checked = selection.value as Boolean,
                    onCheckedChange = { checked -> selection.value = checked },
                )
            }
        }
        // Unlike page 0, these texts and rows are emitted straight into whatever layout the caller
        // wraps around this content.
        1 -> {
            Text(
                stringResource(2131427653),
                color = primaryTextColor(),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                stringResource(2131427654),
                color = secondaryTextColor(),
                fontSize = 12.sp,
            )
            // Marking works by equality with the constant, so a state holding a value of another
            // type leaves both rows unmarked, while a click still overwrites it.
            OptionRow(
                stringResource(2131427652),
                selection.value == EveryoneOrNobody.EVERYONE,
                { selection.value = EveryoneOrNobody.EVERYONE },
            )
            OptionRow(
                stringResource(2131427655),
                selection.value == EveryoneOrNobody.NOBODY,
                { selection.value = EveryoneOrNobody.NOBODY },
            )
        }
        2 -> {
            Text(
                stringResource(2131427650),
                color = primaryTextColor(),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                stringResource(2131427651),
                color = secondaryTextColor(),
                fontSize = 12.sp,
            )
            // These rows compare against EveryoneOrContacts, so page 2 needs state of that type
            // for one row to show as marked.
            OptionRow(
                stringResource(2131427649),
                selection.value == EveryoneOrContacts.EVERYONE,
                { selection.value = EveryoneOrContacts.EVERYONE },
            )
            OptionRow(
                stringResource(2131427648),
                selection.value == EveryoneOrContacts.CONTACTS_ONLY,
                { selection.value = EveryoneOrContacts.CONTACTS_ONLY },
            )
        }
        3 -> {
            Text(
                stringResource(2131427658),
                color = primaryTextColor(),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                stringResource(2131427659),
                color = secondaryTextColor(),
                fontSize = 12.sp,
            )
            // The three rows are mutually exclusive; exactly one is marked when the state holds an
            // EveryoneContactsOrNobody value.
            OptionRow(
                stringResource(2131427657),
                selection.value == EveryoneContactsOrNobody.EVERYONE,
                { selection.value = EveryoneContactsOrNobody.EVERYONE },
            )
            OptionRow(
                stringResource(2131427656),
                selection.value == EveryoneContactsOrNobody.MY_CONTACTS,
                { selection.value = EveryoneContactsOrNobody.MY_CONTACTS },
            )
            OptionRow(
                stringResource(2131427660),
                selection.value == EveryoneContactsOrNobody.NOBODY,
                { selection.value = EveryoneContactsOrNobody.NOBODY },
            )
        }
        else -> {
            Text(
                stringResource(2131427661),
                color = primaryTextColor(),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                stringResource(2131427662),
                color = secondaryTextColor(),
                fontSize = 12.sp,
            )
            // Both rows read the same Boolean, so exactly one is marked: true marks this row and
            // false the next. Clicks set the value rather than toggle it, so clicking the marked
            // row changes nothing.
            OptionRow(
                stringResource(2131427664),
                selection.value as Boolean,
                { selection.value = true },
            )
            // As with the switch on page 0, a non-Boolean state makes this cast throw.
            OptionRow(
                stringResource(2131427663),
                !(selection.value as Boolean),
                { selection.value = false },
            )
        }
    }
}
