/*
 * Shows a contact's detail screen for one npub and supplies the small themed composables it is
 * built from. ContactScreen collects live profile and contact rows from per-session holders. It
 * picks a title from a locally saved alias, the contact's name or a resolved name, and splits that
 * title into editable first- and last-name fields. Edits to those fields and the mute toggle are
 * written straight to SharedPreferences, keyed by npub. LabeledTextField and Panel give the input
 * and card styling, and InfoRow adds a label-value row.
 */
package app.contacts

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text as MaterialText
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.common.resolveDisplayName
import app.hermes.messaging.InboxHolder
import app.profile.Profile
import app.profile.ProfileSyncHolder
import app.theme.HermesTheme
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.inbox.db.ContactEntity
import st.silentmode.hermes.nostr.npubEncode

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ContactScreen(npub: String, onBack: () -> Unit) {
    val ctx = LocalContext.current
    val session = HermesSession.current
    // Holders are rebuilt only when the session changes; with no session both stay null and every
    // lookup below falls back to null state.
    val profileSync = remember(session) { session?.let { ProfileSyncHolder.getOrCreate(ctx, it) } }
    val inboxRepo = remember(session) { session?.let { InboxHolder.getOrCreate(ctx, it) } }
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current

    // collectAsState starts at null, so the first frame sees no profile or contact until the flow
    // emits.
    val profileState: State<Profile?> = profileSync?.observeProfile(npub)?.collectAsState(initial = null)
        ?: remember { mutableStateOf<Profile?>(null) }
    val contactState: State<ContactEntity?> = inboxRepo?.observeContact(npub)?.collectAsState(initial = null)
        ?: remember { mutableStateOf<ContactEntity?>(null) }

    // Encoding failures are swallowed into null; the ID row then shows its placeholder and the
    // copy button does nothing.
    val npubEncoded = remember(npub) {
        runCatching { npubEncode(npub) }.getOrNull()
    }

    val liveProfileName = profileState.value?.displayName
    val liveContactName = contactState.value?.displayName
    val livePhone = contactState.value?.phoneE164
    val profileUsername = profileState.value?.username
    // Recomputed whenever either row changes; the name candidates read above are passed in a fixed
    // order, with null as the last argument.
    val resolvedTitle = remember(profileState.value, contactState.value) {
        resolveDisplayName(npub, profileUsername, liveContactName, livePhone, liveProfileName, null)
    }

    // Aliases are keyed by the lowercased npub, so inputs that differ only in case share one
    // entry.
    val localPrefs = remember(npub) {
        ctx.getSharedPreferences("hermes.contact-alias", Context.MODE_PRIVATE)
    }
    // Read once per npub: a blank stored value counts as absent, and later writes from the name
    // fields are not re-read here.
    val persistedName = remember(npub) {
        localPrefs.getString(npub.lowercase(), null)?.takeIf { it.isNotBlank() }
    }
    // Precedence is saved alias, then the contact's own display name, then the resolved title.
    val displayTitle = persistedName ?: contactState.value?.displayName ?: resolvedTitle

    // Seeded once per npub from the title as it is at that moment; later profile or contact
    // updates do not reseed either field. The title is trimmed and split at the first space: "Ana
    // Maria Lopez" gives first "Ana" and last "Maria Lopez", while "Ana" gives "Ana" and an empty
    // last name.
    var firstInput by remember(npub) {
        val parts = (displayTitle ?: "").trim()
        val spaceIndex = parts.indexOf(' ')
        val firstName = if (spaceIndex > 0) parts.substring(0, spaceIndex) else parts
        mutableStateOf(firstName)
    }
    // Same split as the first name, but keeps the text after the first space, trimmed again so
    // "Ana  Lopez" with two spaces still yields "Lopez".
    var lastInput by remember(npub) {
        val parts = (displayTitle ?: "").trim()
        val spaceIndex = parts.indexOf(' ')
        val lastName = if (spaceIndex > 0) parts.substring(spaceIndex + 1).trim() else ""
        mutableStateOf(lastName)
    }

    // Mute flags use the application context and the npub exactly as given as key, unlike the
    // lowercased alias key; a missing key reads as not muted.
    val mutePrefs = remember(npub) { ctx.applicationContext.getSharedPreferences("hermes-mute", Context.MODE_PRIVATE) }
    val mutedState = remember(npub) {
        val muted = mutePrefs.getBoolean(npub, false)
        mutableStateOf(muted)
    }
    var muted by mutedState

    val palette = HermesTheme.colors()

    Scaffold(
        containerColor = palette.background,
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    MaterialText(
                        text = "$firstInput $lastInput".trim(),
                        style = MaterialTheme.typography.titleMedium,
                        color = palette.ink,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        MaterialText("←", color = palette.ink)
                    }
                },
                actions = {
                    IconButton(onClick = { muted = !muted; mutedState.value = muted; mutePrefs.edit().putBoolean(npub, muted).apply() }) {
                        // The bell is tinted ink while muted and brand otherwise.
                        MaterialText("🔔", fontSize = 18.sp, color = if (muted) palette.ink else palette.brand)
                    }
                },
                colors = androidx.compose.material3.TopAppBarDefaults.topAppBarColors(
                    containerColor = palette.panel,
                ),
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            // A fixed 74dp avatar column sits on the left; the weighted column takes the rest of
            // the width.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(
                    modifier = Modifier.size(74.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center,
                ) {
                    // Clip comes before background so the tint follows the rounded corners;
                    // padding is applied last, inside the border.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .border(2.dp, palette.border, RoundedCornerShape(10.dp))
                            .background(palette.muted.copy(alpha = 0.16f))
                            .padding(10.dp),
                    ) { MaterialText("📷", fontSize = 20.sp, color = palette.ink) }
                    Spacer(Modifier.height(4.dp))
                    MaterialText("UPDATE", style = MaterialTheme.typography.labelSmall, color = palette.muted)
                }
                Spacer(Modifier.width(14.dp))
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(20.dp))
                            .background(palette.panel2)
                            .padding(10.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        MaterialText("✓", color = palette.ok)
                        Spacer(Modifier.width(6.dp))
                        MaterialText("Verified Contact", color = palette.ok)
                    }
                }
            }

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Each keystroke saves the joined full name under the alias key: first "Ana" with
                // last "" stores "Ana". Clearing both fields stores an empty string, which the
                // alias read treats as absent.
                LabeledTextField(
                    label = "First name",
                    value = firstInput,
                    onChange = { firstInput = it; localPrefs.edit().putString(npub.lowercase(), "$it $lastInput".trim()).apply() },
                )
                // Pairs the new last name with the current first-name value, so the saved alias
                // always reflects both fields as they are now.
                LabeledTextField(
                    label = "Last name",
                    value = lastInput,
                    onChange = { lastInput = it; localPrefs.edit().putString(npub.lowercase(), "$firstInput $it".trim()).apply() },
                )
            }

            Panel {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    MaterialText("🆔", color = palette.muted)
                    Spacer(Modifier.width(8.dp))
                    MaterialText(
                        text = npubEncoded ?: "No value yet",
                        modifier = Modifier.weight(1f),
                        color = palette.ink,
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                    )
                    // Copies the encoded npub as plain text labelled "Hermes npub"; with no
                    // encoded value it returns before touching the clipboard.
                    TextButton(onClick = {
                        val value = npubEncoded ?: return@TextButton
                        val cm = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cm.setPrimaryClip(ClipData.newPlainText("Hermes npub", value))
                    }) {
                        MaterialText("⎘", color = palette.brand)
                    }
                }
            }

            Panel {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    MaterialText("📍", color = palette.muted)
                    Spacer(Modifier.width(8.dp))
                    MaterialText("No preferences", color = palette.ink)
                }
            }

            // Card with an 18dp radius and a 1dp border; the border is drawn after the background
            // so it stays visible on top.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(18.dp))
                    .background(palette.panel)
                    .border(1.dp, palette.border, RoundedCornerShape(18.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                MaterialText("Owner Transfer", style = MaterialTheme.typography.titleMedium, color = palette.ink)
                MaterialText(
                    text = "Move contact ownership to another npub. We will create a transfer handoff you can share.",
                    color = palette.muted,
                )
                TextButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {},
                ) {
                    MaterialText("Generate Transfer Link", color = palette.brand)
                }
            }
        }
    }
}

/** A label above a value, with an optional trailing slot at the end of the row. */
@Composable
fun InfoRow(
    label: String,
    value: String,
    monospace: Boolean = false,
    trailing: (@Composable () -> Unit)?,
) {
    val palette = HermesTheme.colors()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weighted so the trailing slot keeps its own width and the text column takes the rest;
        // long values wrap to two lines, then end in an ellipsis.
        Column(modifier = Modifier.weight(1f)) {
            MaterialText(label, color = palette.muted, fontSize = 12.sp)
            MaterialText(
                value,
                color = palette.ink,
                fontSize = 14.sp,
                fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
        // With a null trailing slot nothing is drawn after the text.
        trailing?.invoke()
    }
}

/**
 * A themed, single-line, full-width text field that is fully controlled: it shows value and
 * reports each edit through onChange, so the caller must store the new text or typing has no
 * visible effect.
 */
@Composable
fun LabeledTextField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
) {
    // Despite its name this holds TextFieldColors; transparent containers leave only the indicator
    // line, which turns brand when focused.
    val palette = HermesTheme.colors().let {
        androidx.compose.material3.TextFieldDefaults.colors(
            focusedTextColor = it.ink,
            unfocusedTextColor = it.ink,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = it.brand,
            focusedIndicatorColor = it.brand,
            unfocusedIndicatorColor = it.muted,
            disabledIndicatorColor = Color.Transparent,
            focusedLabelColor = it.brand,
            unfocusedLabelColor = it.muted,
        )
    }
    TextField(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.fillMaxWidth(),
        label = { MaterialText(label) },
        singleLine = true,
        colors = palette,
    )
}

/** A rounded panel of the palette's panel colour around [content]. */
@Composable
fun Panel(content: @Composable () -> Unit) {
    // Clips first so the background follows the 14dp corners, then applies 12dp padding to inset
    // the content.
    Box(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(HermesTheme.panel).padding(12.dp),
    ) { content() }
}
