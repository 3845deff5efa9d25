/*
 * Renders one row of a lazy list in one of five layouts, chosen by `variant`, and reads the four
 * untyped constructor slots differently in each branch. Variant 0 shows a stored contact, with its
 * name from an observed profile and a locally saved alias. Variant 1 draws a folder tab whose tap
 * and long press write into two separate states. Variant 2 draws a local-contact icon row, variant
 * 3 a checkbox item that toggles a shared selection map, and any other value a recent-call row.
 * Callers must pass slot types that match the variant.
 */
package app.contacts

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bns.LocalContact
import app.call.CallType
import app.hermes.messaging.RecentCall
import app.hermes.messaging.Folder
import app.profile.Profile
import app.profile.ProfileSync
import app.theme.HermesTheme
import app.ui.style.ImageComposable
import st.silentmode.hermes.inbox.db.ContactEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each branch casts `items`, `contactNames`, `onSelect` and `context` to a type of its own, so a
 * slot that does not match the chosen variant throws ClassCastException when the row is composed.
 */
class ContactRowContent2(
    val items: List<Any?>,
    val contactNames: Any?,
    val onSelect: Any?,
    val context: Any?,
    val variant: Int,
) {
    /**
     * Puts `phone` into the `contactNames` slot and `label` into `onSelect`, and fixes `variant`
     * to 2, which is where branch 2 reads them back.
     */
    constructor(items: List<Any?>, phone: String, context: Context, label: String) :
        this(items, phone, label, context, 2)

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (variant) {
            0 -> {
                val contact = items[index] as ContactEntity
                // Without a ProfileSync in `contactNames` the flow is null, so `profile` stays
                // null and only the stored fields and the alias can supply the name.
                val profileFlow = (contactNames as ProfileSync?)?.observeProfile(contact.pubkeyHex)
                // The initial value is null, so the first frame uses the fallback names until the
                // profile flow emits.
                val profile = profileFlow?.collectAsState(initial = null)?.value
                // Locally stored alias for this contact, blank values count as unset
                val aliasName = remember(contact.pubkeyHex) {
                    val prefs: SharedPreferences =
                        (context as Context).getSharedPreferences("hermes.contact-alias", Context.MODE_PRIVATE)
                    // The key is lowercased with Locale.ROOT, so a pubkey given in any letter case
                    // maps to the same preference entry; inside `remember` this lookup runs again
                    // only when the pubkey changes.
                    val stored = prefs.getString(contact.pubkeyHex.lowercase(Locale.ROOT), null)
                    if (stored == null || stored.isBlank()) null else stored
                }
                val resolvedName = resolveDisplayName(
                    contact.pubkeyHex,
                    profile?.displayName,
                    contact.displayName,
                    contact.phoneE164,
                    profile?.username,
                    aliasName,
                )
                // Keying on `onSelect` and `contact` gives the Row a stable click lambda between
                // recompositions.
                val clickHandler = remember(onSelect, contact) { { (onSelect as (ContactEntity) -> Unit)(contact) } }
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = clickHandler).padding(horizontal = 4.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ImageComposable(resolvedName, profile?.about, 36)
                    Text(text = resolvedName, color = HermesTheme.getBackground(), fontSize = 15.sp, maxLines = 1)
                }
            }
            1 -> {
                val folder = items[index] as Folder
                // Selection compares ids rather than instances, so a reloaded Folder with the same
                // id still shows as selected.
                val isSelected = (onSelect as MutableState<Folder?>).value?.id == folder.id
                // Here `contactNames` maps folder id to a count, and a folder with no entry shows
                // 0.
                val count = (contactNames as Map<Long, Int>)[folder.id] ?: 0
                val onClick = remember(folder) { { (onSelect as MutableState<Folder?>).value = folder } }
                // In this branch the `context` slot holds a second MutableState; a long press
                // stores the folder there, while a tap stores it in `onSelect`.
                val onLongClick = remember(folder) { { (context as MutableState<Folder?>).value = folder } }
                SectionTab(folder.name, count, folder.sortOrder, folder.colorIndex, isSelected, onClick, onLongClick)
            }
            2 -> {
                val item = items[index] as LocalContact
                val phone = contactNames as String
                val context = this.context as Context
                val label = onSelect as String
                // The lambda is rebuilt only when one of the four captured values changes.
                val onClick = remember(phone, context, label, item) {
                    { createNameLabel(context, phone, label, item) }
                }
                IconRow(item, onClick)
            }
            3 -> {
                val phone = items[index] as String
                val selected = contactNames as SnapshotStateMap<String, Boolean>
                // A missing key or a stored false both count as unselected.
                val isSelected = selected[phone] == true
                val entity = (onSelect as Map<String, ContactEntity>)[phone]
                val profiles = context as Map<String, Profile?>
                val profile = profiles[phone]
                // Only the name candidates are passed here, without an alias.
                val name = resolveDisplayName(phone, profile?.displayName, entity?.displayName, entity?.phoneE164, profiles[phone]?.username)
                val colors = ListItemDefaults.colors(containerColor = HermesTheme.getLine())
                // Keyed on `isSelected`, so the lambda captures the current state and writes its
                // inverse: unselected gives true on tap, and the next recomposition captures true,
                // so the following tap writes false.
                val onClick = remember(selected, phone, isSelected) { { selected[phone] = !isSelected } }
                ListItem(
                    headlineContent = { Text(name) },
                    modifier = Modifier.padding(vertical = 2.dp).clickable(onClick = onClick),
                    leadingContent = {
                        Checkbox(checked = isSelected, onCheckedChange = { selected[phone] = !isSelected })
                    },
                    trailingContent = { Text(entity?.phoneE164 ?: "") },
                    colors = colors,
                )
            }
            else -> {
                val call = items[index] as RecentCall
                val callType = CallType.AUDIO
                val profiles = contactNames as Map<String, Profile?>
                val profile = profiles[call.peerPubkeyHex]
                val entity = (onSelect as Map<String, ContactEntity>)[call.peerPubkeyHex]
                val name = resolveDisplayName(call.peerPubkeyHex, profile?.displayName, entity?.displayName, entity?.phoneE164, profile?.username)
                // Checks run in order and the first match wins, so "cancelled · 5s" gets the
                // warning color before the " · " rule is reached; every match is case-sensitive.
                val statusColor = when {
                    call.text.contains("Missed") -> HermesTheme.getErr()
                    call.text.contains("failed") -> HermesTheme.getErr()
                    call.text.contains("cancelled") -> HermesTheme.getWarn()
                    call.text.contains("no-answer") -> HermesTheme.getWarn()
                    call.text.contains("dialing") -> HermesTheme.getSky()
                    call.text.contains(" · ") -> HermesTheme.getMut()
                    else -> HermesTheme.getSky()
                }
                call.text.contains("video", ignoreCase = true)
                val context = this.context as Context
                val onClick = remember(context, call, callType) { { openCall(context, call) } }
                // Formats as abbreviated month, day, and 24-hour hour:minute in the default
                // locale.
                val fmt = SimpleDateFormat("MMM d, HH:mm")
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
                        .padding(start = 16.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ImageComposable(name, profile?.about, 44)
                    Spacer(Modifier.size(12.dp))
                    // `weight(1f)` gives the name and status column all remaining width, pushing
                    // the time and the call button to the end.
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The arrow icon follows call direction and takes the same status
                            // color as the text below it.
                            Icon(if (call.outbound) outboundCallIcon() else inboundCallIcon(), null, Modifier.size(14.dp), statusColor)
                            Spacer(Modifier.size(6.dp))
                            Text(name, color = HermesTheme.getBackground(), fontSize = 15.sp, fontWeight = FontWeight.Medium)
                        }
                        Text(call.text, color = statusColor, fontSize = 12.sp)
                    }
                    // `createdAt` is in seconds; multiplying by the Long 1000L gives milliseconds
                    // without Int overflow, so 90 becomes 90000 ms.
                    Text(fmt.format(Date(call.createdAt * 1000L)), color = HermesTheme.getInk(), fontSize = 11.sp)
                    // This button redials, while a tap on the row itself opens the call through
                    // `openCall`.
                    val onCallBack = remember(context, call) { { redialCall(context, call) } }
                    IconButton(onClick = onCallBack, modifier = Modifier.padding(start = 4.dp)) {
                        Icon(Icons.Filled.Call, contentDescription = null)
                    }
                }
            }
        }
    }
}
