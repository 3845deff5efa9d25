/*
 * Builds the profile screen in Compose: an avatar, a name header, cards of editable fields, and
 * dialogs for editing a field, explaining the public profile and showing recovery keys.
 * profileScreen keeps the editable values in remembered MutableState, fills them once from the
 * repository's observed profile, and passes them down to stateless rows as plain values with click
 * callbacks. Saving a field or picking an image first writes that state and then calls
 * publishProfile. publishProfile reads the stored visibility setting and either stops with a toast
 * or sends the non-blank fields to the repository.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material.icons.outlined.CameraAlt
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.identity.displayNameFor
import app.privacy.PrivacyLevel
import app.profile.ProfileRepository
import app.profile.ProfileRepositoryProvider
import app.profile.encodeAvatar
import app.profile.publish
import app.theme.accentColor
import app.theme.avatarBackground
import app.theme.dialogColor
import app.theme.dividerColor
import app.theme.primaryText
import app.theme.screenBackground
import app.theme.secondaryText
import app.theme.verifiedColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.KeystoreVault
import st.silentmode.hermes.nostr.nsecEncode
import st.silentmode.hermes.verify.VerifyStore

/**
 * Wraps one ProfileFieldRow in a card, so a blank value shows the placeholder and a tap anywhere
 * on the row runs onClick.
 */
@Composable
fun SingleFieldCard(label: String, value: String, placeholder: String, onClick: () -> Unit) {
    SectionCard {
        ProfileFieldRow(label, value, placeholder, onClick)
    }
}

/**
 * Stateless card whose only content is one clickable text row that forwards taps to onClick.
 */
@Composable
fun PrivacyCard(onClick: () -> Unit) {
    SectionCard {
        Text(
            text = "Privacy",
            color = primaryText(),
            fontSize = 15.sp,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp)
        )
    }
}

/**
 * Draws a 112dp circle inside a clickable 118dp box, with a 32dp camera badge aligned to the box's
 * bottom-end corner so it overlaps the circle's edge.
 */
@Composable
fun ProfileAvatar(name: String, pictureUrl: String, onClick: () -> Unit) {
    // Up to two initials from the name's words, "H" when there are none.
    val initials = remember(name) {
        // For example, "ada  lovelace byron" splits into "ada", "", "lovelace", "byron"; the blank
        // piece is dropped, and taking two gives "AL". A name that is empty or only spaces gives
        // "H".
        name.split(' ', '\t')
            .filter { it.isNotBlank() }
            .map { it.first().uppercaseChar() }
            .take(2)
            .joinToString("")
            .ifEmpty { "H" }
    }
    // Only inline data URLs are shown; anything else falls back to the initials.
    val bitmap: Bitmap? = remember(pictureUrl) {
        // Keyed on pictureUrl, so the base64 decode runs again only when the URL changes, not on
        // every recomposition.
        if (pictureUrl.startsWith("data:image")) {
            try {
                // When no comma is present, substringAfter returns the given empty default, so a
                // malformed data URL yields null instead of decoding the whole string.
                val base64 = pictureUrl.substringAfter(",", "")
                if (base64.isNotEmpty()) {
                    // Base64.decode throws on invalid input, and decodeByteArray returns null for
                    // bytes that are not an image. Both cases end in null, and the initials are
                    // shown.
                    val bytes = Base64.decode(base64, Base64.DEFAULT)
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                } else {
                    null
                }
            } catch (e: Throwable) {
                // Catching Throwable turns any failure during decoding, errors included, into the
                // initials fallback rather than a crash.
                null
            }
        } else {
            null
        }
    }
    Box(
        modifier = Modifier.size(118.dp).clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier.size(112.dp).background(avatarBackground(), CircleShape).clip(CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // The image is cropped to fill the square before the parent's circle clip, so
            // non-square pictures keep their aspect ratio.
            if (bitmap != null) {
                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = null,
                    modifier = Modifier.size(112.dp),
                    contentScale = ContentScale.Crop
                )
            } else {
                Text(
                    text = initials,
                    color = accentColor(),
                    fontSize = 44.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
        // Drawn after the circle, so the badge paints on top of the picture or the initials.
        Box(
            modifier = Modifier.align(Alignment.BottomEnd).size(32.dp).background(accentColor(), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Outlined.CameraAlt,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = Color(0xFF001A2A)
            )
        }
    }
}

/**
 * Whitespace-only values count as empty: isBlank picks the placeholder text and the secondary
 * color together, so the two always agree.
 */
@Composable
fun ProfileFieldRow(
    label: String,
    value: String,
    placeholder: String,
    onClick: () -> Unit,
    multiline: Boolean = false,
) {
    val shown = if (value.isBlank()) placeholder else value
    val valueColor = if (value.isBlank()) secondaryText() else primaryText()
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all remaining width, which keeps the edit icon pinned
        // at the row's right edge however long the value is.
        Column(modifier = Modifier.weight(1f)) {
            Text(text = label, color = secondaryText(), fontSize = 11.sp)
            // Multiline rows show at most three lines and single rows show one; text beyond that
            // is not shown here, though the full value stays in the caller's state.
            Text(
                text = shown,
                color = valueColor,
                fontSize = 15.sp,
                maxLines = if (multiline) 3 else 1
            )
        }
        Icon(
            imageVector = Icons.Outlined.Edit,
            contentDescription = "Edit $label",
            modifier = Modifier.size(18.dp),
            tint = secondaryText()
        )
    }
}

/**
 * Stateless; each row reports taps through its own callback. The phone row uses PhoneRow instead
 * of ProfileFieldRow because its value comes with a verified flag.
 */
@Composable
fun ProfileDetailsCard(
    firstName: String,
    lastName: String,
    phone: String?,
    phoneVerified: Boolean,
    handle: String,
    about: String,
    onEditFirstName: () -> Unit,
    onEditLastName: () -> Unit,
    onEditPhone: () -> Unit,
    onEditHandle: () -> Unit,
    onEditAbout: () -> Unit,
) {
    SectionCard {
        ProfileFieldRow("First name", firstName, "Add first name", onEditFirstName)
        ProfileDivider()
        ProfileFieldRow("Last name", lastName, "Add last name", onEditLastName)
        ProfileDivider()
        // The phone has no placeholder string; PhoneRow decides its own empty text from phone and
        // phoneVerified.
        PhoneRow(phone, phoneVerified, onEditPhone)
        ProfileDivider()
        ProfileFieldRow("Handle", handle, "Add a handle", onEditHandle)
        ProfileDivider()
        ProfileFieldRow("About", about, "Tell people about yourself", onEditAbout, multiline = true)
    }
}

@Composable
fun RecoveryKeysCard(onClick: () -> Unit) {
    SectionCard {
        Text(
            text = "Recovery keys",
            color = primaryText(),
            fontSize = 15.sp,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp)
        )
    }
}

/**
 * Shows the number with a verified icon only when verified is true and phone is non-null. In every
 * other case it shows a string resource in the accent color.
 */
@Composable
fun PhoneRow(phone: String?, verified: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(2131427700), color = secondaryText(), fontSize = 11.sp)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Checking phone != null here also smart-casts it to String for the Text below.
                if (verified && phone != null) {
                    Icon(
                        imageVector = Icons.Filled.Verified,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = verifiedColor()
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(text = phone, color = primaryText(), fontSize = 15.sp)
                } else {
                    Text(text = stringResource(2131427706), color = accentColor(), fontSize = 15.sp)
                }
            }
        }
        Icon(
            imageVector = Icons.Outlined.Edit,
            contentDescription = "Edit phone",
            modifier = Modifier.size(18.dp),
            tint = secondaryText()
        )
    }
}

/**
 * Owns every piece of editable profile state on this screen. A null session leaves repository and
 * profile null, so the fields stay empty and publishing sends nothing to a repository.
 */
@Composable
fun profileScreen(
    onOpenVerify: () -> Unit,
    onSelectTab: (AppTab) -> Unit,
    onKeysConfirmed: () -> Unit,
    onOpenPrivacy: () -> Unit,
) {
    val context = LocalContext.current
    val session = HermesSession.current
    // Remembered per session, so the provider is not called again on recomposition, only when the
    // session object changes.
    val repository = remember(session) {
        if (session != null) ProfileRepositoryProvider.get(context, session) else null
    }
    // profile is null until the flow's first emission, and always null without a session; the
    // prefill effect waits for it.
    val profile = if (session != null) {
        val profileFlow = repository?.observeProfile(session.pubkeyHex)
        val profileState = if (profileFlow != null) profileFlow.collectAsState(initial = null) else null
        profileState?.value
    } else {
        null
    }
    // Read once per context and kept across recompositions; its presence drives both the phone
    // shown and the verified flag.
    val verifiedPhone = remember(context) { VerifyStore.loadVerified(context) }
    // Null when the key was never written; the card below then shows "Not set".
    val lastHandle = remember(context) {
        context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
            .getString("last-signin-handle", null)
    }
    val firstName = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("") }
    val handle = remember { mutableStateOf("") }
    val about = remember { mutableStateOf("") }
    val picture = remember { mutableStateOf("") }
    // Once true, later profile emissions, such as one following a publish, no longer overwrite
    // what the user typed.
    val prefilled = remember { mutableStateOf(false) }
    // A non-null value opens EditFieldDialog for that field. Setting it back to null closes the
    // dialog.
    val editingField = remember { mutableStateOf<ProfileField?>(null) }
    val showKeys = remember { mutableStateOf(false) }
    val showInfo = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // GetContent hands back null when the picker is cancelled, and nothing happens. Encoding runs
    // on Dispatchers.IO, and the state update and publish then run back in the composition's
    // scope.
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            scope.launch {
                val dataUrl = withContext(Dispatchers.IO) { encodeAvatar(context, uri) }
                // A null from encodeAvatar leaves the current picture unchanged and skips
                // publishing.
                if (dataUrl != null) {
                    picture.value = dataUrl
                    publishProfile(context, repository, firstName, lastName, handle, about, picture)
                }
            }
        }
    }
    // Fill the editable fields from the stored profile once.
    LaunchedEffect(profile, prefilled.value) {
        if (profile != null && !prefilled.value) {
            // With limit 2, "Ada King Lovelace" becomes first "Ada" and last "King Lovelace". An
            // empty display name splits to [""], so both names become "".
            val parts = profile.displayName.orEmpty().trim().split(' ', limit = 2)
            firstName.value = parts.getOrElse(0) { "" }
            lastName.value = parts.getOrElse(1) { "" }
            handle.value = profile.username.orEmpty()
            about.value = profile.about.orEmpty()
            picture.value = profile.picture.orEmpty()
            prefilled.value = true
        }
    }
    // Recomputed on every recomposition from the live field state, so the header follows edits as
    // soon as they are saved.
    val typedName = fullName(firstName, lastName)
    // With both names blank, the header falls back to displayNameFor, using the typed handle if
    // any, otherwise the stored username. A null result shows as an empty header.
    val headerName = if (typedName.isBlank()) {
        if (session != null) {
            displayNameFor(
                session.pubkeyHex,
                nip05 = if (handle.value.isBlank()) profile?.username else handle.value
            ) ?: ""
        } else {
            ""
        }
    } else {
        typedName
    }
    Scaffold(
        topBar = {
            Text(
                text = "Profile",
                color = primaryText(),
                fontSize = 22.sp,
                modifier = Modifier.padding(16.dp)
            )
        },
        bottomBar = { HermesBottomBar(selected = AppTab.Profile, onSelect = onSelectTab) },
        containerColor = screenBackground(),
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            ProfileAvatar(headerName, picture.value) { pickImage.launch("image/*") }
            Text(text = headerName, color = primaryText(), fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
            ProfileDetailsCard(
                firstName = firstName.value,
                lastName = lastName.value,
                phone = verifiedPhone?.phone,
                phoneVerified = verifiedPhone != null,
                handle = handle.value,
                about = about.value,
                onEditFirstName = { editingField.value = ProfileField.FirstName },
                onEditLastName = { editingField.value = ProfileField.LastName },
                onEditPhone = onOpenVerify,
                onEditHandle = { editingField.value = ProfileField.Handle },
                onEditAbout = { editingField.value = ProfileField.About },
            )
            // The card displays the last sign-in handle, but tapping it copies the session's
            // public key hex. Without a session, a tap does nothing.
            SingleFieldCard("Signed in as", lastHandle.orEmpty(), "Not set") {
                if (session != null) copyToClipboard(context, session.pubkeyHex, "public key")
            }
            PrivacyCard(onOpenPrivacy)
            PublicProfileInfoCard { showInfo.value = true }
            RecoveryKeysCard { showKeys.value = true }
        }
    }
    // Placed after the Scaffold so the dialog composes on top of the screen whenever a field is
    // being edited.
    val field = editingField.value
    if (field != null) {
        val currentValue = when (field) {
            ProfileField.FirstName -> firstName.value
            ProfileField.LastName -> lastName.value
            ProfileField.Handle -> handle.value
            ProfileField.About -> about.value
        }
        // Each field has its own title and label string resources, resolved below with
        // stringResource.
        val titleRes = when (field) {
            ProfileField.FirstName -> 2131427689
            ProfileField.LastName -> 2131427690
            ProfileField.Handle -> 2131427692
            ProfileField.About -> 2131427688
        }
        val labelRes = when (field) {
            ProfileField.FirstName -> 2131427694
            ProfileField.LastName -> 2131427702
            ProfileField.Handle -> 2131427732
            ProfileField.About -> 2131427674
        }
        // The dialog leaves composition when editingField becomes null, so its remembered draft is
        // discarded and the next edit starts from the current value.
        EditFieldDialog(
            initialValue = currentValue,
            title = stringResource(titleRes),
            label = stringResource(labelRes),
            multiline = field == ProfileField.About,
            onDismiss = { editingField.value = null },
            onSave = { newValue ->
                when (field) {
                    ProfileField.FirstName -> firstName.value = newValue
                    ProfileField.LastName -> lastName.value = newValue
                    ProfileField.Handle -> handle.value = newValue
                    ProfileField.About -> about.value = newValue
                }
                editingField.value = null
                publishProfile(context, repository, firstName, lastName, handle, about, picture)
            }
        )
    }
    // A plain informational dialog; dismissing it or pressing OK only clears the flag.
    if (showInfo.value) {
        AlertDialog(
            onDismissRequest = { showInfo.value = false },
            confirmButton = {
                TextButton(onClick = { showInfo.value = false }) { Text("OK") }
            },
            title = { Text("Public profile") },
            text = { Text("Your name, handle, about and picture are shared with the people you talk to.") },
            containerColor = dialogColor()
        )
    }
    if (showKeys.value) {
        // showKeys.value is always true inside this branch. The remembered value is dropped when
        // the branch leaves composition, so each opening reads the vault again.
        val mnemonic = remember(showKeys.value) {
            // runCatching turns any failure to unseal into null, which shows as "Unavailable" with
            // no Copy button.
            runCatching { KeystoreVault.unsealMnemonic(context) }.getOrNull()
        }
        val nsec = remember(showKeys.value, session) {
            if (session != null) runCatching { nsecEncode(session.skBytes) }.getOrNull() else null
        }
        // Only "Done" calls onKeysConfirmed. "Close" and a tap outside just hide the dialog.
        AlertDialog(
            onDismissRequest = { showKeys.value = false },
            confirmButton = {
                TextButton(onClick = {
                    showKeys.value = false
                    onKeysConfirmed()
                }) { Text("Done") }
            },
            dismissButton = {
                TextButton(onClick = { showKeys.value = false }) { Text("Close") }
            },
            title = { Text("Recovery keys") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(text = "Recovery phrase", color = secondaryText(), fontSize = 11.sp)
                    Text(text = mnemonic ?: "Unavailable", color = primaryText(), fontSize = 15.sp)
                    if (mnemonic != null) {
                        TextButton(onClick = { copyToClipboard(context, mnemonic, "recovery phrase") }) { Text("Copy") }
                    }
                    Text(text = "nsec", color = secondaryText(), fontSize = 11.sp)
                    Text(text = nsec ?: "Unavailable", color = primaryText(), fontSize = 15.sp)
                    if (nsec != null) {
                        TextButton(onClick = { copyToClipboard(context, nsec, "nsec") }) { Text("Copy") }
                    }
                }
            },
            containerColor = dialogColor()
        )
    }
}

/**
 * Trims each part, then the joined result. For example, "  Ada " and "" give "Ada " and then
 * "Ada". Two blank parts give "".
 */
fun fullName(firstName: MutableState<String>, lastName: MutableState<String>): String =
    (firstName.value.trim() + " " + lastName.value.trim()).trim()

/**
 * Called after every saved field edit and every picked avatar, with the screen's state holders. It
 * reads their current values, so callers update state first.
 */
fun publishProfile(
    context: Context,
    repository: ProfileRepository?,
    firstName: MutableState<String>,
    lastName: MutableState<String>,
    handle: MutableState<String>,
    about: MutableState<String>,
    picture: MutableState<String>,
) {
    // A missing setting counts as "EVERYONE", and so does a null from getString.
    val visibility = context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE)
        .getString("privacy-profile-visibility", "EVERYONE")
    // Profiles hidden from everyone are never published.
    if (PrivacyLevel.valueOf(visibility ?: "EVERYONE") == PrivacyLevel.NOBODY) {
        Toast.makeText(context, context.getString(R.string.profile_sync_blocked), Toast.LENGTH_SHORT).show()
        return
    }
    if (repository != null) {
        // Blank values are sent as null. The name and handle are trimmed, while about and picture
        // are sent as stored. The repository's argument order puts picture before about.
        val nameToSend: String? = fullName(firstName, lastName).takeIf { it.isNotBlank() }
        val handleToSend: String? = handle.value.trim().takeIf { it.isNotBlank() }
        val aboutToSend: String? = about.value.takeIf { it.isNotBlank() }
        val pictureToSend: String? = picture.value.takeIf { it.isNotBlank() }
        repository.publish(nameToSend, handleToSend, pictureToSend, aboutToSend)
    }
    // Shown whenever the visibility check passes, whether or not a repository was present to
    // publish to.
    Toast.makeText(context, context.getString(R.string.profile_sync_started), Toast.LENGTH_SHORT).show()
}

/**
 * A 1dp themed line placed between the rows of ProfileDetailsCard.
 */
@Composable
fun ProfileDivider() {
    HorizontalDivider(thickness = 1.dp, color = dividerColor())
}

/**
 * Stateless card; the caller's onClick sets showInfo, which opens the explanation dialog.
 */
@Composable
fun PublicProfileInfoCard(onClick: () -> Unit) {
    SectionCard {
        Text(
            text = "Who can see my profile?",
            color = primaryText(),
            fontSize = 15.sp,
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp)
        )
    }
}

/**
 * Holds the typed text in its own draft state, seeded from initialValue only on first composition.
 * Later changes to initialValue do not reset the draft while the dialog stays open.
 */
@Composable
fun EditFieldDialog(
    initialValue: String,
    title: String,
    label: String,
    multiline: Boolean,
    onDismiss: () -> Unit,
    onSave: (String) -> Unit,
) {
    val draft = remember { mutableStateOf(initialValue) }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onSave(draft.value) }) { Text("Save") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = draft.value,
                onValueChange = { draft.value = it },
                label = { Text(label) },
                singleLine = !multiline,
                minLines = if (multiline) 3 else 1
            )
        },
        containerColor = dialogColor()
    )
}

/**
 * Used for the public key, the recovery phrase and the nsec. label becomes both the clip's label
 * and the end of the confirmation toast, for example "Copied nsec".
 */
fun copyToClipboard(context: Context, text: String, label: String) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    Toast.makeText(context, "Copied $label", Toast.LENGTH_SHORT).show()
}
