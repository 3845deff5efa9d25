/*
 * Builds the privacy settings screen from composable lambdas that a caller invokes inside
 * composition. Each option-list function returns a lambda whose Boolean argument decides whether
 * detail text appears under each label. Each row marks itself selected by comparing a caller-owned
 * MutableState with one value. Each row also gets a PrivacySettingsWriter built from its own
 * integer code, the context and that same state. Because the lambdas read these states, a change
 * in their values recomposes the rows; the notification lambda instead takes the padding a
 * surrounding scaffold supplies and lays out a scrolling column.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.ClickAction
import app.actions.PrivacySettingsWriter
import app.notify.RadioButtonRow
import app.poll.support.NotificationLevel
import app.privacy.LastSeenAudience
import app.privacy.PhoneVisibility
import app.privacy.PhotoAudience
import app.theme.HermesTheme
import app.ui.PrivacyRadioRow

/**
 * Content of the privacy settings screen: one option list per privacy setting, plus the
 * notification-level and delivery section. The option lists take a flag that, when set,
 * shows each option's description under its label.
 */
internal object PrivacySettingsContent {

    /**
     * Gives two rows with writer codes 1 and 2. Both detail strings are resolved on every
     * composition, and only passing them depends on showDetails. Each writer is remembered with
     * context as its key, so a new one is built only when the context changes, not when
     * showDetails flips. A visibility value other than EVERYONE or NOBODY leaves both rows
     * unselected.
     */
    fun phoneVisibilityOptions(
        context: Context,
        visibility: MutableState<PhoneVisibility>,
    ): @Composable (Boolean) -> Unit = { showDetails ->
        val everyoneLabel = stringResource(2131624541)
        val everyoneDetail = stringResource(2131624542)
        PrivacyRadioRow(
            label = everyoneLabel,
            detail = if (showDetails) everyoneDetail else null,
            selected = visibility.value == PhoneVisibility.EVERYONE,
            onSelect = remember(context) { PrivacySettingsWriter(1, context, visibility) },
        )
        val nobodyLabel = stringResource(2131624545)
        val nobodyDetail = stringResource(2131624546)
        PrivacyRadioRow(
            label = nobodyLabel,
            detail = if (showDetails) nobodyDetail else null,
            selected = visibility.value == PhoneVisibility.NOBODY,
            onSelect = remember(context) { PrivacySettingsWriter(2, context, visibility) },
        )
    }

    /**
     * Works like the phone list, using codes 3 and 4, which are selected for EVERYONE and
     * CONTACTS_ONLY. Any other PhotoAudience value selects neither row.
     */
    fun photoAudienceOptions(
        context: Context,
        audience: MutableState<PhotoAudience>,
    ): @Composable (Boolean) -> Unit = { showDetails ->
        val everyoneLabel = stringResource(2131624537)
        val everyoneDetail = stringResource(2131624538)
        PrivacyRadioRow(
            label = everyoneLabel,
            detail = if (showDetails) everyoneDetail else null,
            selected = audience.value == PhotoAudience.EVERYONE,
            onSelect = remember(context) { PrivacySettingsWriter(3, context, audience) },
        )
        val contactsLabel = stringResource(2131624535)
        val contactsDetail = stringResource(2131624536)
        PrivacyRadioRow(
            label = contactsLabel,
            detail = if (showDetails) contactsDetail else null,
            selected = audience.value == PhotoAudience.CONTACTS_ONLY,
            onSelect = remember(context) { PrivacySettingsWriter(4, context, audience) },
        )
    }

    /**
     * Gives three rows in the order everyone, contacts, nobody, with codes 5, 6 and 7. A row is
     * selected only when the state equals its constant.
     */
    fun lastSeenOptions(
        context: Context,
        audience: MutableState<LastSeenAudience>,
    ): @Composable (Boolean) -> Unit = { showDetails ->
        val everyoneLabel = stringResource(2131624549)
        val everyoneDetail = stringResource(2131624550)
        PrivacyRadioRow(
            label = everyoneLabel,
            detail = if (showDetails) everyoneDetail else null,
            selected = audience.value == LastSeenAudience.EVERYONE,
            onSelect = remember(context) { PrivacySettingsWriter(5, context, audience) },
        )
        val contactsLabel = stringResource(2131624547)
        val contactsDetail = stringResource(2131624548)
        PrivacyRadioRow(
            label = contactsLabel,
            detail = if (showDetails) contactsDetail else null,
            selected = audience.value == LastSeenAudience.MY_CONTACTS,
            onSelect = remember(context) { PrivacySettingsWriter(6, context, audience) },
        )
        val nobodyLabel = stringResource(2131624553)
        val nobodyDetail = stringResource(2131624554)
        PrivacyRadioRow(
            label = nobodyLabel,
            detail = if (showDetails) nobodyDetail else null,
            selected = audience.value == LastSeenAudience.NOBODY,
            onSelect = remember(context) { PrivacySettingsWriter(7, context, audience) },
        )
    }

    /**
     * Because the state is a Boolean, exactly one of the two rows is always selected: On when the
     * value is true and Off when it is false. The two rows use codes 8 and 9.
     */
    fun readReceiptOptions(
        context: Context,
        readReceiptsOn: MutableState<Boolean>,
    ): @Composable (Boolean) -> Unit = { showDetails ->
        val onLabel = stringResource(2131624559)
        val onDetail = stringResource(2131624560)
        PrivacyRadioRow(
            label = onLabel,
            detail = if (showDetails) onDetail else null,
            selected = readReceiptsOn.value,
            onSelect = remember(context) { PrivacySettingsWriter(8, context, readReceiptsOn) },
        )
        val offLabel = stringResource(2131624557)
        val offDetail = stringResource(2131624558)
        PrivacyRadioRow(
            label = offLabel,
            detail = if (showDetails) offDetail else null,
            selected = !readReceiptsOn.value,
            onSelect = remember(context) { PrivacySettingsWriter(9, context, readReceiptsOn) },
        )
    }

    /**
     * The scaffold padding is applied before verticalScroll, so the scroll area stays clear of the
     * scaffold's bars. The 20dp by 16dp padding after it pads the scrolled content, so that
     * padding scrolls with the text. spacedBy puts 12dp between every pair of children.
     */
    fun notificationSettings(
        context: Context,
        notificationLevel: MutableState<NotificationLevel>,
    ): @Composable (PaddingValues) -> Unit = { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Small muted caption shown above the three level rows.
            Text(
                text = stringResource(2131624635),
                color = HermesTheme.mut,
                fontSize = 12.sp,
            )
            // Unlike the privacy option lists, these rows always show their detail text. This row
            // is selected for Off and gives the writer code 10 together with the same
            // notificationLevel state.
            RadioButtonRow(
                selected = notificationLevel.value == NotificationLevel.Off,
                text = stringResource(2131624640),
                detail = stringResource(2131624639),
                onClick = remember(context) { PrivacySettingsWriter(10, context, notificationLevel) },
            )
            // Selected for Fallback, and uses code 11.
            RadioButtonRow(
                selected = notificationLevel.value == NotificationLevel.Fallback,
                text = stringResource(2131624634),
                detail = stringResource(2131624633),
                onClick = remember(context) { PrivacySettingsWriter(11, context, notificationLevel) },
            )
            // Selected for Primary, and uses code 12. A value other than these three leaves all
            // three rows unselected.
            RadioButtonRow(
                selected = notificationLevel.value == NotificationLevel.Primary,
                text = stringResource(2131624642),
                detail = stringResource(2131624641),
                onClick = remember(context) { PrivacySettingsWriter(12, context, notificationLevel) },
            )
            // The spacing adds up: 12dp plus this 8dp plus 12dp leaves 32dp between the last row
            // and the note below.
            Spacer(Modifier.height(8.dp))
            // Muted 11sp note under the level rows.
            Text(
                text = stringResource(2131624643),
                color = HermesTheme.mut,
                fontSize = 11.sp,
            )
            // Adds to the column spacing, giving 12 + 16 + 12 = 40dp before the delivery heading.
            Spacer(Modifier.height(16.dp))
            // Semibold heading that opens the delivery section, drawn darker than the muted texts.
            Text(
                text = stringResource(2131624646),
                color = HermesTheme.ink,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The stored FCM token is read once and kept for as long as this content stays composed.
            val fcmToken = remember {
                // Reads the key from the app-private "hermes.delivery" preferences. getString
                // returns null when the key is missing, and the text below treats that like a
                // blank token.
                context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE).getString("fcm-token", null)
            }
            // take(16) keeps at most 16 characters before the ellipsis is added. For example, a
            // 40-character token shows its first 16 characters and then "…", while a 10-character
            // token shows all 10 characters and then "…".
            Text(
                text = if (fcmToken.isNullOrBlank()) {
                    // This string is chosen when the token is null, empty or only whitespace.
                    stringResource(2131624647)
                } else {
                    // Only a short prefix of the token is shown.
                    stringResource(2131624648, fcmToken.take(16) + "\u2026")
                },
                color = HermesTheme.mut,
                fontSize = 11.sp,
            )
            // The button's ClickAction is remembered with context as its key, like the writers, so
            // recomposition reuses it. The button spans the full column width, has 10dp rounded
            // corners, and takes its inner content from DeliveryButtonContent.
            Button(
                onClick = remember(context) { ClickAction(context, 11) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                content = DeliveryButtonContent,
            )
        }
    }
}
