/*
 * Renders a contact's info screen, or the user's own saved-messages screen, as one scrolling
 * column. It shows an avatar and key header, then a row of action icons, then optional sections
 * for about text, invite link, phone details and the member list. The class holds every input as a
 * property and draws through invoke, so callers build it and then call it with the scaffold
 * padding. isOwn chooses the branch at each stage: the own view adds a nickname line, a mute
 * toggle and members, and the other view adds invite, share and phone rows.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.edit
import app.hermes.messaging.AliasRepository
import app.hermes.messaging.ThreadSummary
import app.profile.Profile
import app.profile.ProfileSync
import app.theme.HermesTheme
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.ContactEntity

/**
 * expanded belongs to the caller and this screen only ever sets it to true. handler is only passed
 * on to ContactList, while repo is passed there and also used for repo.load.
 */
class ContactInfoContent(
    val contactKey: String,
    val contact: Profile?,
    val isOwn: Boolean,
    val members: ThreadSummary?,
    val nickname: String?,
    val contactEntity: ContactEntity?,
    val inviteLink: String?,
    val session: HermesSession?,
    val chatId: String,
    val onAction: (String) -> Unit,
    val repo: ProfileSync,
    val handler: AliasRepository,
    val expanded: MutableState<Boolean>,
    val context: Context,
    val canEdit: Boolean,
    val canShare: Boolean,
    val onMemberClick: (String) -> Unit,
    val canManage: Boolean,
) {
    @Composable
    operator fun invoke(inner: PaddingValues) {
        // The inner scaffold padding is applied before verticalScroll so the insets stay fixed.
        // The 20/16 dp padding comes after it, so it scrolls with the content.
        Column(
            modifier =
                Modifier.fillMaxSize()
                    .padding(inner)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // profile hero
            AvatarImage(
                pubkeyHex = contactKey,
                picture = contact?.picture,
                size = 112.dp,
            )
            // The title shows contactKey as it is, even when a nickname or profile exists.
            Text(
                text = contactKey,
                color = HermesTheme.ink,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            // The hint is formatted with the participant count, which falls back to 0 when members
            // is null.
            if (isOwn) {
                Text(
                    text = stringResource(R.string.saved_messages_hint, members?.participants?.size ?: 0),
                    color = HermesTheme.mut,
                    fontSize = 13.sp,
                )
                // When no nickname is set, a placeholder is shown in the accent colour. Tapping
                // either text sets expanded to true.
                val nick = nickname ?: stringResource(R.string.saved_nickname_unset)
                Text(
                    text = nick,
                    modifier =
                        Modifier
                            .clickable { expanded.value = true }
                            .padding(horizontal = 24.dp, vertical = 4.dp),
                    color = if (nickname == null) HermesTheme.accent else HermesTheme.mut,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // The == true check also proves contactEntity is non-null, which lets the next line
            // read phoneE164 without a safe call. The verified row appears only when that flag is
            // true and the phone is non-blank.
            if (!isOwn && contactEntity?.verifiedByAtt == true) {
                val phone = contactEntity.phoneE164
                if (!phone.isNullOrBlank()) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            getCheckCircleIcon(),
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = HermesTheme.accent,
                        )
                        Text(
                            text = phone,
                            color = HermesTheme.mut,
                            fontSize = 13.sp,
                        )
                    }
                }
            }

            // hero actions
            if (isOwn) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top,
                ) {
                    ImageComposable(
                        imageVector = getAccountIcon(),
                        contentDescription = stringResource(R.string.profile_title),
                        onClick = {
                            onAction(chatId)
                        },
                    )
                    ImageComposable(
                        imageVector = getSettingsIcon(),
                        contentDescription = stringResource(R.string.chats_settings),
                        onClick = { openChatSettings(context) },
                    )
                    // The stored flag is read once per chatId and cached. Later writes do not
                    // update it, so the parity of toggles is what tracks the current state.
                    val muted =
                        remember(chatId) {
                            context.applicationContext
                                .getSharedPreferences(
                                    "hermes-mute",
                                    Context.MODE_PRIVATE,
                                ).getBoolean(chatId, false)
                        }
                    // counts clicks since composition; each click flips the stored mute flag
                    val toggles = remember { mutableStateOf(0) }
                    // Trace with a stored flag of false and toggles at 0: false == (0 is odd) is
                    // true, so the label offers mute and a click writes true. toggles then becomes
                    // 1, the expression turns false, and the next click writes false. The write
                    // must come before the increment, or each click would store the current state
                    // instead of its opposite.
                    ImageComposable(
                        imageVector = getMuteIcon(),
                        contentDescription =
                            if (muted == (toggles.value % 2 == 1)) {
                                stringResource(R.string.saved_mute)
                            } else {
                                stringResource(R.string.saved_unmute)
                            },
                        onClick = {
                            context.applicationContext
                                .getSharedPreferences(
                                    "hermes-mute",
                                    Context.MODE_PRIVATE,
                                ).edit { putBoolean(chatId, muted == (toggles.value % 2 == 1)) }
                            toggles.value += 1
                        },
                    )
                }
            } else {
                // For another contact the four actions are profile, invite, contact settings and
                // share.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.Top,
                ) {
                    ImageComposable(
                        imageVector = getAccountIcon(),
                        contentDescription = stringResource(R.string.profile_title),
                        onClick = { onAction(chatId) },
                    )
                    ImageComposable(
                        imageVector = getAddIcon(),
                        contentDescription = stringResource(R.string.share_invite_action),
                        onClick = { shareInvite(context, chatId) },
                    )
                    ImageComposable(
                        imageVector = getSettingsIcon(),
                        contentDescription = stringResource(R.string.chats_settings),
                        onClick = { openContactSettings(context, chatId) },
                    )
                    // The link is built from inviteLink and contactKey and sent as plain text
                    // through a system chooser.
                    ImageComposable(
                        imageVector = getShareIcon(),
                        contentDescription = "Share",
                        onClick = {
                            val chatLink =
                                app.contacts.me.ShareContent
                                    .link(inviteLink, contactKey)
                            val sendIntent =
                                android.content.Intent()
                                    .apply {
                                        action = android.content.Intent.ACTION_SEND
                                        putExtra(android.content.Intent.EXTRA_TEXT, chatLink)
                                        type = "text/plain"
                                    }
                            val shareIntent =
                                android.content.Intent.createChooser(sendIntent, "Share")
                            shareIntent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(shareIntent)
                        },
                    )
                }
            }

            // info rows (chat-details style sections)
            val about = contact?.about
            // The about section is skipped for the own view and when the text is null or blank.
            if (!isOwn && !about.isNullOrBlank()) {
                SectionCard {
                    app.contacts.me.ContactLabel(about)
                }
            }
            // The flag starts false on each new composition and is handed to ContactLink. The
            // dialog below reads it, and dismissing the dialog resets it.
            val showInvite = remember { mutableStateOf(false) }
            if (!isOwn && inviteLink != null) {
                SectionCard {
                    ContactLink(context, inviteLink, showInvite, chatId)
                }
            }
            // inviteLink is checked again because the flag can stay true while inviteLink is null.
            if (showInvite.value && inviteLink != null) {
                InviteQrDialog(inviteLink, contactKey, onDismiss = { showInvite.value = false })
            }
            if (!isOwn) {
                val phone = contactEntity?.phoneE164
                // Phone details need both a non-blank number and a session. If either is missing,
                // the section is left out.
                if (!phone.isNullOrBlank() && session != null) {
                    ContactDetails(phone, chatId, session, onAction)
                }
            }
            if (isOwn && members != null) {
                // With no participants only the hint is shown, and repo.load is never started.
                if (members.participants.isEmpty()) {
                    SectionCard { NoMembersHint() }
                } else {
                    val pubkeyHex = session?.pubkeyHex
                    // The effect restarts only when the participant list changes. A change to
                    // pubkeyHex alone does not rerun repo.load.
                    LaunchedEffect(members.participants) {
                        repo.load(members, pubkeyHex)
                    }
                    SectionCard {
                        ContactList(
                            members,
                            canEdit,
                            canShare,
                            onMemberClick,
                            pubkeyHex,
                            repo,
                            handler,
                            onAction,
                            context,
                            canManage,
                        )
                    }
                }
            }
            // This adds 8 dp below the last section, on top of the 14 dp spacing between children.
            Spacer(Modifier.height(8.dp))
        }
    }
}
