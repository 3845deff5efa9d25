/*
 * Shows a checklist of known peer keys, or a banner for one scanned peer, and ends with a button
 * that reports back through onCreated. The mode follows from the arguments: a non-null
 * verifyRemote selects direct-call mode, otherwise notInContacts only changes the titles of browse
 * mode. The peer list merges the 64-character verify targets, the alias overlay keys and
 * one-to-one thread peers from the active identity's inbox repository, with names from the profile
 * sync repository. Checkbox state lives in a snapshot map that starts with every valid target
 * checked. In direct-call mode the button stores an alias and, when possible, a config for the
 * scanned peer on an IO coroutine before calling onCreated.
 */
package app.contacts

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.hermes.messaging.InboxHolder
import app.hermes.messaging.ThreadSummary
import app.profile.ProfileSyncHolder
import app.theme.HermesTheme

import coil.compose.AsyncImage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import st.silentmode.hermes.identity.HermesSession

/**
 * onCreated receives verifyRemote in direct-call mode and null otherwise; verifyTargets entries
 * not exactly 64 characters long are ignored everywhere below.
 */
@Composable
fun VerifyResultsScreen(
    onCreated: (String?) -> Unit,
    onBack: () -> Unit,
    verifyTargets: List<String> = emptyList(),
    notInContacts: Boolean = false,
    /**
     * Set in direct-call mode to the scanned peer; `null` in browse mode.
     */
    verifyRemote: String? = null,
) {
    // The active identity comes from HermesSession.
    val ctx = LocalContext.current
    // Used as the key of the two remember calls below, so a different identity gives fresh
    // repository lookups.
    val current = HermesSession.current

    // Repositories of the active identity; null while no session is active.
    val inbox = remember(current) { current?.let { InboxHolder.getOrCreate(ctx, it) } }
    val profileSync = remember(current) { current?.let { ProfileSyncHolder.getOrCreate(ctx, it) } }
    // Coroutines launched from this scope are cancelled when this composable leaves the
    // composition.
    val scope = rememberCoroutineScope()

    // Each flow is collected with an empty initial value, and a null repository also yields empty,
    // so the code below never handles null collections.
    val aliasOverlay: Map<String, String> =
        inbox?.aliasOverlay?.collectAsState(initial = emptyMap())?.value ?: emptyMap()

    val currentNames: Map<String, String> =
        profileSync?.currentNames?.collectAsState(initial = emptyMap())?.value ?: emptyMap()

    val threads: List<ThreadSummary> =
        inbox?.summaries?.collectAsState(initial = emptyList())?.value ?: emptyList()

    // Union, in insertion order, of the 64-hex targets, the aliased keys and
    // every one-to-one thread peer with a 64-hex key.
    val knownPubkeys: List<String> = remember(aliasOverlay, threads, verifyTargets) {
        // A Kotlin mutableSetOf keeps insertion order and drops duplicates: targets come first,
        // then alias keys, then thread peers. Example: targets [A, "abc"], alias keys [A, B] and
        // thread peers [B, C], with A, B and C 64 characters long, give [A, B, C]; "abc" is
        // dropped, while alias keys are not length-checked.
        val out = mutableSetOf<String>()
        verifyTargets.filter { it.length == 64 }.forEach { out.add(it) }
        aliasOverlay.keys.forEach { out.add(it) }
        // Group threads are skipped even when their peer key is 64 characters long.
        threads.filter { !it.isGroup && it.peerPubkeyHex.length == 64 }.forEach { out.add(it.peerPubkeyHex) }
        out.toList()
    }

    // Snapshot-state map of pubkey -> checked; every 64-hex target starts checked.
    val newlyAddedSet: MutableMap<String, Boolean> = remember(verifyTargets) {
        mutableStateMapOf<String, Boolean>().apply {
            for (target in verifyTargets) {
                if (target.length == 64) {
                    put(target, true)
                }
            }
        }
    }

    val aliasInput = remember { mutableStateOf("") }
    // Reading the snapshot map here makes every checkbox toggle recompose this count.
    val checkedCount = newlyAddedSet.count { it.value }

    Scaffold(
        topBar = {
            CompactTopBar(
                title = {
                    Text(
                        text = when {
                            // verifyRemote takes priority, so notInContacts only matters in browse
                            // mode; the list heading below uses the same order.
                            verifyRemote != null -> stringResource(R.string.verify_title_call)
                            notInContacts -> stringResource(R.string.title_verify_results)
                            else -> stringResource(R.string.verify_title_browse)
                        },
                        color = HermesTheme.colors.background,
                        fontFamily = FontFamily.Monospace,
                    )
                },
                onBack = onBack,
                backgroundColor = HermesTheme.colors.transparent,
            )
        },
        containerColor = HermesTheme.colors.background,
    ) { inner ->
        Column(modifier = Modifier.padding(inner).fillMaxSize()) {

            // Direct-call mode banner: who was just scanned.
            if (verifyRemote != null) {
                // Builds the "who" text from whichever names are non-blank, joined by two spaces.
                // Example: published name "N", blank alias and device alias "d" give "→ N  (req
                // name: d)"; all blank gives an empty string.
                val publishedName = currentNames[verifyRemote]
                val alias = aliasOverlay[verifyRemote]
                val deviceAlias = inbox?.aliasFor(verifyRemote)
                val who = listOfNotNull(
                    publishedName?.takeIf { it.isNotBlank() }?.let { "→ $it" },
                    alias?.takeIf { it.isNotBlank() }?.let { "(alias: $it)" },
                    deviceAlias?.takeIf { it.isNotBlank() }?.let { "(req name: $it)" },
                ).joinToString("  ")
                // take(12) shows the first 12 characters of the key, or all of it when shorter.
                Text(
                    text = stringResource(R.string.verify_scanned_banner_format, who, verifyRemote.take(12)),
                    color = HermesTheme.colors.sky,
                    fontFamily = FontFamily.Monospace,
                    fontSize = 11.sp,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 8.dp),
                )
            }

            // Empty-state when no known devices and no live call.
            if (knownPubkeys.isEmpty() && verifyRemote == null) {
                Text(
                    text = stringResource(R.string.verify_empty_prompt),
                    color = HermesTheme.colors.background,
                    fontSize = 14.sp,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 24.dp),
                )
                HorizontalDivider(color = HermesTheme.colors.iron, thickness = 1.dp)
                Spacer(Modifier.height(8.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The icon and text are a prompt only; the row has no click handler.
                    Image(
                        painter = painterResource(R.drawable.ic_qr_code),
                        contentDescription = stringResource(R.string.scan_qr),
                        colorFilter = ColorFilter.tint(HermesTheme.colors.background),
                        modifier = Modifier.size(24.dp),
                    )
                    Spacer(Modifier.width(14.dp))
                    Text(
                        text = stringResource(R.string.verify_scan_qr_prompt),
                        color = HermesTheme.colors.background,
                        fontSize = 14.sp,
                    )
                }
            } else {
                // size counts every entry, including unchecked ones, because unchecking stores
                // false instead of removing the key. Example: three valid targets with one
                // unchecked still show 3.
                if (verifyRemote == null && newlyAddedSet.isNotEmpty()) {
                    Text(
                        text = stringResource(R.string.verify_newly_added, newlyAddedSet.size),
                        color = HermesTheme.colors.background,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                    )
                }

                Text(
                    text = when {
                        verifyRemote != null -> stringResource(R.string.title_call_peer)
                        notInContacts -> stringResource(R.string.title_verify_results)
                        else -> stringResource(R.string.verify_title_everyone)
                    },
                    color = HermesTheme.colors.background,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.padding(start = 14.dp, top = 14.dp, end = 14.dp, bottom = 6.dp),
                )

                // In browse mode a note shows above the list when nothing is checked.
                if (checkedCount == 0 && verifyRemote == null) {
                    Text(
                        text = stringResource(R.string.verify_nobody_checked),
                        color = HermesTheme.colors.background,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
                    )
                }
                run {
                    LazyColumn(
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
                    ) {
                        // One row per key in knownPubkeys order.
                        items(knownPubkeys) { peer ->
                            val isChecked = newlyAddedSet[peer] == true
                            // A peer counts as self if it matches either
                            // ProfileDirectory.ourMirrorPubkey or the active session's key.
                            val isSelf = (peer == ProfileDirectory.ourMirrorPubkey) ||
                                         (current != null && peer == current.pubkeyHex)
                            val aliasViaOverlay = aliasOverlay[peer]
                            // A published name from profile sync wins over the inbox alias; null
                            // only when neither exists.
                            val aliasViaCurrent = currentNames[peer] ?: inbox?.aliasFor(peer)
                            // Priority is self, then overlay alias with the S_THIS_DEVICE_ALIAS
                            // suffix, then published or inbox name, then the unnamed label.
                            // Example: a peer with overlay alias "x" and a published name shows "x
                            // " plus the suffix. An empty own published name falls back to the me
                            // label.
                            val resolvedName = when {
                                isSelf                -> ProfileDirectory.ownPublishedName().ifEmpty { stringResource(R.string.me_label) }
                                aliasViaOverlay != null -> "$aliasViaOverlay  $S_THIS_DEVICE_ALIAS"
                                aliasViaCurrent != null -> aliasViaCurrent
                                else                 -> stringResource(R.string.unnamed_contact)
                            }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(56.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The same placeholder shows while the cached avatar loads and
                                // when loading fails; the resolved name doubles as the
                                // accessibility description.
                                AsyncImage(
                                    model = ProfileFetch.cacheAvatarFile(peer),
                                    contentDescription = resolvedName,
                                    placeholder = painterResource(R.drawable.avatar_placeholder),
                                    error = painterResource(R.drawable.avatar_placeholder),
                                    modifier = Modifier.size(32.dp).clip(CircleShape),
                                )
                                Spacer(Modifier.width(12.dp))
                                // weight(1f) gives the name all leftover width, pushing the
                                // checkbox to the row's end.
                                Text(
                                    text = resolvedName,
                                    color = HermesTheme.colors.background,
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily.Monospace,
                                    modifier = Modifier.weight(1f),
                                )
                                // Writes true or false into the snapshot map, which recomposes the
                                // row, checkedCount and the nobody-checked note.
                                Checkbox(
                                    checked = isChecked,
                                    onCheckedChange = { newlyAddedSet[peer] = it },
                                )
                            }
                        }
                    }
                }

                HorizontalDivider(color = HermesTheme.colors.iron, thickness = 1.dp)

                Button(
                    onClick = {
                        // Direct-call mode: store an empty alias and, once the
                        // crypto handle is ready, a default config for the
                        // scanned peer before reporting it.
                        if (verifyRemote != null) {
                            // With no inbox repository nothing is stored, yet onCreated below
                            // still runs.
                            inbox?.let { repo ->
                                scope.launch(Dispatchers.IO) {
                                    // The alias is written before the crypto check, so it is
                                    // stored even when no handle is ready and no config follows.
                                    repo.setAlias(verifyRemote, "")
                                    val handle = MeshInstanceHolder.getCryptoIfReady(ctx)
                                    if (handle != null) {
                                        // The config is built from the default relay list joined
                                        // by relaysToCsv, the scanned key and an empty third
                                        // argument.
                                        val cfg = handle.createConfig(
                                            relaysToCsv(HermesTransport.DEFAULT_NOSTR_RELAYS_WSS),
                                            verifyRemote,
                                            "",
                                        )
                                        repo.setConfig(verifyRemote, cfg)
                                    }
                                }
                            }
                            // Called right after launching the IO work, without waiting for the
                            // alias or config to be stored.
                            onCreated(verifyRemote)
                        } else {
                            onCreated(null)
                        }
                    },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = HermesTheme.colors.background,
                        contentColor = HermesTheme.colors.black,
                    ),
                    shape = RoundedCornerShape(4.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(14.dp)
                        .height(48.dp),
                ) {
                    // The label matches the mode: trust-and-call in direct-call mode, done in
                    // browse mode.
                    Text(if (verifyRemote != null) stringResource(R.string.verify_trust_and_call) else stringResource(R.string.action_done))
                }
            }
        }
    }
}
