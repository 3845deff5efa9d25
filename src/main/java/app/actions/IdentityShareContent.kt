/*
 * Builds the Compose screens and sheet bodies for exchanging identities and viewing a
 * conversation, from values and state that callers pass in. The caller owns all state: these
 * functions read `State` values, so they recompose when those values change, and they write back
 * only through the `tab` and `showState` holders or the given callbacks. Sharing can go through a
 * QR code, a fingerprint, copying to the clipboard or sharing a link. Scanning is left entirely to
 * the `onScan` callback.
 */
package app.actions

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.IdentityTab
import app.contacts.MessageRow
import app.contacts.SheetOptionRow
import app.contacts.TabChip
import app.hermes.messaging.Message
import app.model.ContactInfo
import app.qr.generateQrBitmap
import app.theme.HermesTheme
import st.silentmode.hermes.R
import st.silentmode.hermes.identity.HermesSession

/** Bottom sheet showing a contact's identity QR code and fingerprint. */
@Composable
fun ColumnScope.IdentityShareContent(
    context: Context,
    name: String?,
    subtitle: String,
    detail: String,
    state: State<Bitmap>
) {
    // Centres every child horizontally, so the header, QR box and fingerprint lines stack as one
    // centred column.
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The bold name header and its spacer appear only for a non-blank name. A null or
        // whitespace-only name drops straight to the prompt line.
        if (!name.isNullOrBlank()) {
            Text(
                name, color = HermesTheme.colors.ink, fontSize = 18.sp, fontWeight =
                FontWeight.Bold
            )
            Spacer(Modifier.height(4.dp))
        }
        // `orEmpty` turns null into "" and `ifBlank` then substitutes the fallback, so both null
        // and "  " read "Scan to add this contact".
        Text("Scan to add ${name.orEmpty().ifBlank { "this contact" }}",
            color = HermesTheme.colors.mut, fontSize = 13.sp)
        Spacer(Modifier.height(16.dp))
        // The 280dp box minus 12dp padding on each side leaves exactly 256dp, matching the image
        // size. The white backing stays light in any theme, which QR readers need.
        Box(
            Modifier.size(280.dp).clip(RoundedCornerShape(16.dp)).background(Color.White).padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            // Reading `state.value` here makes the sheet recompose and redraw the code whenever
            // the caller replaces the bitmap.
            Image(state.value.asImageBitmap(), "Identity QR code",
                Modifier.size(256.dp))
        }
        Spacer(Modifier.height(16.dp))
        // The fingerprint is split over two monospace lines.
        Text(subtitle.take(32), color = HermesTheme.colors.ink, fontSize =
            12.sp, fontFamily = FontFamily.Monospace)
        // `take(32)` and `takeLast(32)` split a 64-character fingerprint into two halves. A
        // 40-character one repeats characters 8 to 31 on both lines, anything under 32 appears
        // whole twice, and anything over 64 loses its middle.
        Text(subtitle.takeLast(32), color = HermesTheme.colors.ink, fontSize =
            12.sp, fontFamily = FontFamily.Monospace)
        Spacer(Modifier.height(20.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center) {
            // The copied value is `detail`, which this sheet never displays, together with `name`.
            TextButton(onClick = {
                copyToClipboard(context, name, detail)
            }) {
                Text("Copy link")
            }
        }
        Spacer(Modifier.height(8.dp))
    }
}

/** Bottom sheet listing the actions available for a contact. */
@Composable
fun ColumnScope.ApnsGuide(
    onFirstAction: () -> Unit,
    onSecondAction: () -> Unit,
    contact: ContactInfo,
    onOptionalAction: () -> Unit,
    onDestructiveAction: () -> Unit
) {
    Column(Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
        Text(stringResource(
            R.string.managed_network_settings_apns_guide_title),
            modifier = Modifier.padding(20.dp, 10.dp), color = HermesTheme.colors.ink,
            fontSize = 15.sp, fontWeight = FontWeight.Bold
        )
        // The rows always keep this order, and each one forwards to its own callback. The sheet
        // does not close itself after a click.
        SheetOptionRow(stringResource(2131624126), onClick = onFirstAction)
        SheetOptionRow(stringResource(2131624117), onClick = onSecondAction)
        // The optional row is composed only while `contact.isEnabled` is true, so the sheet shows
        // three or four options.
        if (contact.isEnabled) {
            SheetOptionRow(stringResource(2131624120), stringResource(2131624122), onClick = onOptionalAction)
        }
        // The row flagged destructive is always last.
        SheetOptionRow(stringResource(2131624118), stringResource(2131624119), destructive = true,
            onClick = onDestructiveAction)
    }
}

/** Scaffold content with the contact header cards and the message list. */
@Composable
fun ConversationContent(
    inner: PaddingValues,
    contactName: String,
    context: Context,
    contactId: String,
    messages: List<Message>,
    headerState: State<String>
) {
    // Applying the scaffold's `inner` padding first keeps both cards and the list clear of the top
    // and bottom bars.
    Column(Modifier.fillMaxSize().padding(inner)) {
        Surface(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            shape = RoundedCornerShape(14.dp),
            color = HermesTheme.colors.card
        ) {
            // Reading `headerState.value` here lets the header card text update without the caller
            // rebuilding the message list.
            Text(headerState.value, Modifier.padding(16.dp), color = HermesTheme.colors.ink)
        }
        // The whole card is the click target, and the click shares using the contact's id and
        // name.
        Surface(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp).clickable {
                shareLink(context, contactId, contactName)
            },
            shape = RoundedCornerShape(14.dp),
            color = HermesTheme.colors.card
        ) {
            Text("Share link", Modifier.padding(16.dp), color = HermesTheme.colors.accent)
        }
        // `fillMaxSize` inside the column gives the list only the height left below the two cards.
        // Only the visible rows are composed.
        LazyColumn(
            Modifier.fillMaxSize().padding(top = 8.dp),
            contentPadding = PaddingValues(16.dp)
        ) {
            // No key is passed, so rows are tracked by position in `messages`.
            items(messages) { message ->
                MessageRow(message, contactName, context, contactId)
            }
        }
    }
}

/** Scaffold content switching between sharing the own identity and scanning another one. */
@Composable
fun IdentityExchangeContent(
    inner: PaddingValues,
    session: HermesSession?,
    identity: Pair<String, String>?,
    onScan: () -> Unit,
    tab: MutableState<IdentityTab>,
    showState: MutableState<Boolean>
) {
    // The `inner` padding sits outside the scroll, while the 20/16dp padding sits inside it and
    // scrolls with the content.
    Column(
        Modifier.fillMaxSize().padding(inner).verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each chip takes weight 1f, so both are the same width. A chip is selected when it
        // matches `tab.value`, and tapping it writes `tab`, which recomposes the section below.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TabChip(stringResource(2131624318), Icons.Filled.Share, tab.value == IdentityTab.SHARE,
                Modifier.weight(1f)) {
                tab.value = IdentityTab.SHARE
            }
            TabChip(stringResource(2131624317), Icons.Filled.QrCodeScanner, tab.value == IdentityTab.SCAN,
                Modifier.weight(1f)) {
                tab.value = IdentityTab.SCAN
            }
        }
        if (tab.value == IdentityTab.SHARE) {
            // The share section needs both a session and an identity. If either is null, only the
            // fallback text is shown.
            if (session != null && identity != null) {
                // The identity pair is read as (handle shown as text, payload encoded in the QR
                // code).
                val handle = identity.first
                val payload = identity.second
                Text(stringResource(2131624315), color = HermesTheme.colors.mut, fontSize = 14.sp,
                    textAlign = TextAlign.Center)
                // The QR bitmap is cached under `payload`. It is regenerated only when the payload
                // changes, not on every tab switch or recomposition.
                val bitmap = remember(payload) { generateQrBitmap(payload) }
                Surface(
                    Modifier.size(256.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White
                ) {
                    // The null content description means screen readers skip the image.
                    Image(bitmap.asImageBitmap(), null)
                }
                Text(stringResource(2131624316), color = HermesTheme.colors.mut, fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold)
                Text(handle, color = HermesTheme.colors.ink, fontSize = 32.sp, fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace, letterSpacing = 4.sp)
                Text(stringResource(2131624323), color = HermesTheme.colors.faint, fontSize = 12.sp,
                    textAlign = TextAlign.Center)
                Spacer(Modifier.height(8.dp))
                // "Done" only sets `showState` to false, and the caller is expected to react by
                // hiding this content.
                OutlinedButton(
                    onClick = { showState.value = false },
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    border = BorderStroke(1.dp, HermesTheme.colors.accent)
                ) {
                    Text("Done")
                }
            } else {
                Text(stringResource(2131624601), color = HermesTheme.colors.mut)
            }
        } else {
            Text(stringResource(2131624321), color = HermesTheme.colors.mut, fontSize = 14.sp,
                textAlign = TextAlign.Center)
            Spacer(Modifier.height(4.dp))
            // This screen does not scan anything itself. The button just calls `onScan`, and any
            // result comes back through the caller.
            Button(
                onClick = onScan,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = HermesTheme.colors.accent)
            ) {
                Text("Scan QR code")
            }
            Text(stringResource(2131624683), color = HermesTheme.colors.faint, fontSize = 12.sp,
                textAlign = TextAlign.Center)
        }
    }
}
