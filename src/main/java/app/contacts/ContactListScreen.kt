/*
 * Renders the member list of a group thread: a participant count, an optional action row, then one
 * row per participant. Each row collects that participant's profile and contact as Compose state,
 * reads a locally stored alias from shared preferences, and passes all of them to
 * resolveDisplayName to get its label. The row for the current user, matched case-insensitively
 * against selfPubkeyHex, gets a fixed label, cannot be clicked, and shows a badge or tag. Every
 * other row passes its raw member key to onMemberClick. A null profileSync or contactRepository
 * simply leaves those name sources empty.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import st.silentmode.hermes.inbox.db.ContactEntity
import java.util.Locale
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.ThreadSummary
import app.profile.Profile
import app.profile.ProfileSync
import app.theme.accentColor
import app.theme.dividerColor
import app.theme.primaryTextColor as textPrimary
import app.theme.secondaryTextColor as textSecondary
import app.theme.secondaryTextColor as textTertiary
import app.ui.Avatar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import hermes.core.AppLog

/** Member count, an optional header action row, then one row per member of [group]. */
@Composable
internal fun GroupMembersSection(
    group: ThreadSummary,
    isJoined: Boolean,
    isAdmin: Boolean,
    onHeaderClick: (ThreadSummary) -> Unit,
    selfPubkeyHex: String,
    profileSync: ProfileSync?,
    contactRepository: AliasRepository?,
    onMemberClick: (String) -> Unit,
    context: Context,
    showSelfBadge: Boolean,
) {
    // The count is the raw size of participants, so it includes the current user whenever their
    // key is in the list.
    Text(
        stringResource(2131624478, group.participants.size),
        color = textSecondary(),
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
    )
    // A joined non-admin sees no action row; anyone not yet joined, and any admin, sees it, and
    // tapping it hands the whole group to onHeaderClick.
    if (!isJoined || isAdmin) {
        Row(
            Modifier
                .fillMaxWidth()
                .clickable { onHeaderClick(group) }
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(accentColor()),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.PersonAdd, null, Modifier.size(18.dp), tint = Color(0xFF001A2A))
            }
            Spacer(Modifier.size(12.dp))
            // Since this row only shows when not joined or admin, the joined text is only ever
            // seen by admins.
            Text(
                stringResource(if (isJoined) 2131624257 else 2131624256),
                color = textPrimary(),
                fontSize = 15.sp,
            )
        }
    }
    for (member in group.participants) {
        HorizontalDivider(thickness = 1.dp, color = dividerColor())
        val isSelf = member.equals(selfPubkeyHex, ignoreCase = true)
        // Because the initial value is null, the first frames fall back to the lower-priority name
        // sources until the flow emits a profile.
        val profile: Profile? = profileSync?.observeProfile(member)?.collectAsState(initial = null)?.value
        val contact: ContactEntity? = contactRepository?.observeContact(member)?.collectAsState(initial = null)?.value
        // Alias stored locally for this contact, keyed by the lowercase public key.
        val localAlias = if (!isSelf) {
            // Keyed on member, so the preferences read runs once per key, not on every
            // recomposition; an alias changed elsewhere is not seen until the key changes or the
            // row leaves composition.
            remember(member) {
                context.getSharedPreferences("hermes.contact-alias", Context.MODE_PRIVATE)
                    .getString(member.lowercase(Locale.ROOT), null)
                    ?.takeIf { it.isNotBlank() }
            }
        } else {
            null
        }
        val label = if (isSelf) {
            stringResource(2131624480)
        } else {
            // The arguments follow resolveDisplayName's priority: remote username, then the
            // contact's name, its phone, the remote display name, and last the local alias.
            resolveDisplayName(
                member,
                profile?.username,
                contact?.displayName,
                contact?.phoneE164,
                profile?.displayName,
                localAlias,
            )
        }
        val shortKey = AppLog.shortNpub(member)
        Row(
            Modifier
                .fillMaxWidth()
                .clickable(enabled = !isSelf) { onMemberClick(member) }
                .padding(vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(label, profile?.picture, 36.dp)
            Spacer(Modifier.size(12.dp))
            Column(Modifier.weight(1f)) {
                Text(label, color = textPrimary(), fontSize = 15.sp)
                // The subtitle prefers a non-blank phone number and otherwise shows the shortened
                // key. With no username or contact name, the same phone can appear as both the
                // label and the subtitle.
                Text(
                    contact?.phoneE164?.takeIf { it.isNotBlank() } ?: shortKey,
                    color = textSecondary(),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }
            when {
                // Cases are tried in order, so showSelfBadge only changes how the self row is
                // marked: an accent pill, or else plain text using the same string as the self
                // label.
                isSelf && showSelfBadge -> Text(
                    stringResource(2131624252),
                    modifier = Modifier
                        .background(accentColor().copy(alpha = 0.18f), RoundedCornerShape(10.dp))
                        .padding(horizontal = 8.dp, vertical = 2.dp),
                    color = accentColor(),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                isSelf -> Text(
                    stringResource(2131624480),
                    color = textTertiary(),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Reached only for other members; a verified contact gets a small accent icon, and
                // any other row gets nothing at the end.
                contact != null && contact.verifiedByAtt ->
                    Icon(AppLog.verifiedIcon(), null, Modifier.size(14.dp), tint = accentColor())
            }
        }
    }
}

/** Picks the first non-blank name source, falling back to the start of the public key. */
private fun resolveDisplayName(
    pubkeyHex: String,
    remoteUsername: String?,
    attTrustedName: String?,
    attPhoneE164: String?,
    remoteDisplayName: String?,
    localAlias: String?,
): String {
    // A username of "u1" becomes "@u1" and wins over every other source; a blank one such as "  "
    // is skipped. If every source is null or blank, a 64-character hex key yields its first 12
    // characters.
    val remoteUsernameLabel = remoteUsername?.takeIf { it.isNotBlank() }?.let { "@$it" }
    return remoteUsernameLabel
        ?: attTrustedName?.takeIf { it.isNotBlank() }
        ?: attPhoneE164?.takeIf { it.isNotBlank() }
        ?: remoteDisplayName?.takeIf { it.isNotBlank() }
        ?: localAlias?.takeIf { it.isNotBlank() }
        ?: pubkeyHex.take(12)
}
