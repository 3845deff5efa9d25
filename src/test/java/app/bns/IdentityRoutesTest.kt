/*
 * Exercises the identity screens of the app's navigation graph against the stub servers, hosted in
 * a plain ComponentActivity rather than MainActivity. Before each test the app is wiped as on a
 * fresh install, and the graph starts at splash, with a placeholder text at the chats route that
 * successful sign-ins reach. Activity results go to the test's own registry, which records each
 * launched intent and returns nextResult at once, so the scanner and file-picker steps never leave
 * the screen. Most tests set up an identity, wipe the app, recover the identity, and compare
 * npubs.
 */
package app.bns

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.ActivityResultRegistryOwner
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.CompositionLocalProvider
import androidx.core.app.ActivityOptionsCompat
import androidx.compose.material3.Text
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.testing.WorkManagerTestInitHelper
import app.directory.FetchIdentity
import app.directory.Success
import app.directory.VerifyCrypto
import app.directory.fetchDirectoryEntry
import app.hermes.messaging.InboxHolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.identity.IdentityManager
import st.silentmode.hermes.identity.KeystoreVault
import st.silentmode.hermes.nostr.Secp
import st.silentmode.hermes.nostr.nsecEncode
import st.silentmode.hermes.ui.components.HermesScanActivity
import st.silentmode.hermes.verify.HermesVerify
import st.silentmode.hermes.verify.StatusResult
import stubs.StubServers

/**
 * The identity routes of the app's graph against the stand-ins. "Chats" belongs to the messaging
 * issue; here a placeholder stands at that route. A fresh install wipes key store, prefs and inbox.
 */
@RunWith(AndroidJUnit4::class)
class IdentityRoutesTest {
    private lateinit var servers: StubServers.Running
    private val ctx: Context = ApplicationProvider.getApplicationContext()
    /** The stand-ins; the app's manifest does not declare the plain host activity of these screens. */
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            servers = StubServers.start()
            // createAndroidComposeRule launches ComponentActivity, which the app's manifest does
            // not declare, so it is registered with the shadow package manager. This rule runs
            // first, so the servers are up when the activity starts.
            shadowOf(ctx.packageManager).addActivityIfNotPresent(ComponentName(ctx, ComponentActivity::class.java))
        }
        override fun after() = servers.shutdown()
    }
    @get:Rule(order = 1) val rule = createAndroidComposeRule<ComponentActivity>()
    private lateinit var nav: NavHostController

    @Before fun setUp() {
        // The wipe runs before setContent, so splash finds no sealed identity and leads to the
        // sign-in screen awaited below.
        freshInstall()
        rule.setContent {
            nav = rememberNavController()
            // Result launchers inside the graph use results instead of the activity's own
            // registry.
            CompositionLocalProvider(LocalActivityResultRegistryOwner provides object : ActivityResultRegistryOwner {
                override val activityResultRegistry = results
            }) {
                NavHost(nav, startDestination = "splash") {
                    CallbackHandler(6, nav, { r: String -> nav.navigate(r) })(this)
                    composable("chats") { Text("chats placeholder") }
                }
            }
        }
        waitText("Import a key or recovery words")
    }

    @After fun tearDown() = HermesSession.shutdown()

    /**
     * Closes the session, resets the inbox, clears the key store and both preference files, then
     * points the app at the servers again. The preferences are cleared with commit, so the clear
     * is written before the next step.
     */
    private fun freshInstall() {
        HermesSession.shutdown()
        InboxHolder.reset(ctx)
        KeystoreVault.clear(ctx)
        for (p in listOf("hermes.settings", "hermes.verify")) ctx.getSharedPreferences(p, 0).edit().clear().commit()
        servers.pointApp(ctx)
    }

    /**
     * Runs on the idle main thread and replaces the whole back stack with route, so back
     * navigation cannot reach a screen from an earlier step.
     */
    private fun go(route: String) = rule.runOnIdle { nav.navigate(route) { popUpTo(0) { inclusive = true } } }
    private fun waitText(text: String, substring: Boolean = false) = rule.waitUntil(20_000) {
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()
    }
    /**
     * Returns the i-th editable text field in semantics tree order.
     */
    private fun field(i: Int) = rule.onAllNodes(hasSetTextAction())[i]
    private fun button(text: String) = rule.onNode(hasText(text) and hasClickAction())
    /**
     * Collects every Text value on screen from all nodes that have any text. The tests use it to
     * read generated links, codes and messages.
     */
    private fun texts() = rule.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
        .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
    private fun signedIn(): String {
        // Signs in with fresh recovery words and starts the session from the key store. The
        // non-null assertion fails the test if no session comes up.
        IdentityManager.signInFromMnemonic(ctx, IdentityManager.generateFreshMnemonic(ctx))
        return HermesSession.initializeFromKeystore(ctx)!!.npub
    }
    /** What the next activity started for a result (scanner, file picker) returns, and that activity's intent. */
    private var nextResult: Intent? = null
    /**
     * Holds the intent of the last launch, so a test can check which activity would have started.
     */
    private var started: Intent? = null
    private val results = object : ActivityResultRegistry() {
        // Builds the intent the contract would launch and dispatches RESULT_OK with nextResult
        // straight away. While nextResult is null, the result carries no data.
        override fun <I, O> onLaunch(requestCode: Int, contract: ActivityResultContract<I, O>, input: I, options: ActivityOptionsCompat?) {
            started = contract.createIntent(ctx, input)
            dispatchResult(requestCode, Activity.RESULT_OK, nextResult)
        }
    }

    @Test
    fun createShowsItsWordsAndTheWordsImportTheSameNpubOnAFreshInstall() {
        button("Create a new identity").performClick()
        button("Create identity").performClick()
        waitText("Your identity is ready")
        val npub = HermesSession.current!!.npub
        button("Backup").performClick()
        button("Show recovery words").performClick()
        val words = KeystoreVault.unsealMnemonic(ctx)!!
        // A new identity has 12 recovery words, and the backup screen shows them as one text.
        assertEquals(12, words.split(" ").size)
        rule.onNodeWithText(words).assertExists()

        freshInstall()
        // On the wiped app, the same words must give back the same npub.
        go("import")
        field(0).performTextInput(words)
        button("Import").performClick()
        waitText("chats placeholder")
        assertEquals(npub, HermesSession.current!!.npub)

        // An nsec imported on this device replaces the words too: they belonged to the other key.
        go("import")
        // Importing a random nsec after the words leaves no sealed mnemonic, because the words do
        // not derive this key.
        field(0).performTextInput(nsecEncode(Secp.randomSk()))
        button("Import").performClick()
        waitText("chats placeholder")
        assertFalse(KeystoreVault.hasSealedMnemonic(ctx))
    }

    @Test
    fun nsecWithABadChecksumIsRefused() {
        val nsec = nsecEncode(Secp.randomSk())
        // Swapping the last character (q to p, anything else to q) always changes it, so the
        // bech32 checksum fails.
        val bad = nsec.dropLast(1) + (if (nsec.last() == 'q') 'p' else 'q')
        go("import")
        field(0).performTextInput(bad)
        button("Import").performClick()
        waitText("Could not import this key.")
        assertFalse(IdentityManager.hasSealedIdentity(ctx))
    }

    @Test
    fun signUpThenSignInOnAFreshInstallGivesTheSameNpubAndAWrongPasswordIsRefused() {
        button("Create account").performClick()
        field(0).performTextInput("carol_escrow")
        // Waits until the form shows three fields: the username and both password fields.
        rule.waitUntil(20_000) { rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 3 }
        field(1).performTextInput("correct horse")
        field(2).performTextInput("correct horse")
        button("Create account").performClick()
        waitText("Your identity is ready")
        val npub = HermesSession.current!!.npub

        freshInstall()
        go("id-signin")
        field(0).performTextInput("carol_escrow")
        field(1).performTextInput("wrong horse!")
        button("Sign in").performClick()
        waitText("Wrong password.")
        // A refused sign-in must seal nothing.
        assertFalse(IdentityManager.hasSealedIdentity(ctx))
        field(1).performTextReplacement("correct horse")
        button("Sign in").performClick()
        waitText("chats placeholder")
        assertEquals(npub, HermesSession.current!!.npub)
    }

    @Test
    fun attachedUsernameEscrowsTheKeyIsPublishedAndCannotBeTakenByAnotherKey() {
        // Each call signs in a fresh random identity and attaches username with the same password
        // twice from post-signup.
        fun attach(username: String) {
            signedIn()
            go("post-signup")
            button("Add a username").performClick()
            field(0).performTextInput(username)
            field(1).performTextInput("battery staple")
            field(2).performTextInput("battery staple")
            button("Add username").performClick()
        }
        attach("Dave_Attach")
        waitText("chats placeholder")
        // The escrow is fetched under the account id of the lower-case name, so the mixed-case
        // Dave_Attach must reach that account. The returned key must equal the session key, and
        // the directory entry must name the session's pubkey.
        val back = runBlocking { FetchIdentity(VerifyCrypto.userAccountId("dave_attach"), "battery staple".toCharArray())() }
        assertArrayEquals(HermesSession.current!!.skBytes, (back as Success).sk)
        assertEquals(HermesSession.current!!.pubkeyHex, runBlocking { fetchDirectoryEntry("dave_attach") }!!.npubHex)

        freshInstall()
        // After the wipe, a new key tries the same name in lower case and is refused.
        attach("dave_attach")
        waitText("This login already belongs to another key.")
    }

    @Test
    fun deviceLinkTakesTheKeyWithItsCodeAndRefusesAWrongOne() {
        val npub = signedIn()
        go("link-device")
        // The link screen shows a link text and a six-digit code, found here by prefix and by
        // pattern.
        val link = texts().first { it.startsWith("hermes-link:v1.") }
        val code = texts().first { Regex("\\d{6}").matches(it) }

        freshInstall()
        go("scan-link")
        // The next launch returns the link under SCAN_RESULT, as the scanner would.
        nextResult = Intent().putExtra("SCAN_RESULT", link)
        button("Scan QR code").performClick()
        assertEquals(HermesScanActivity::class.java.name, started?.component?.className)
        // Enters a six-digit code that differs from the shown one: 000001 if the real code is
        // 000000, otherwise 000000.
        field(1).performTextInput(if (code == "000000") "000001" else "000000")
        button("Link this device").performClick()
        rule.onNodeWithText("The code does not match this link", substring = true).assertExists()
        assertFalse(IdentityManager.hasSealedIdentity(ctx))
        field(1).performTextReplacement(code)
        button("Link this device").performClick()
        waitText("chats placeholder")
        assertEquals(npub, HermesSession.current!!.npub)
    }

    @Test
    fun backupFileImportsTheIdentityWithItsCode() {
        val npub = signedIn()
        val file = Uri.parse("content://documents/hermes-backup.json")
        val saved = ByteArrayOutputStream()
        // The shadow resolver captures what the app writes to this uri, and nextResult hands the
        // uri back as the chosen document.
        shadowOf(rule.activity.contentResolver).registerOutputStream(file, saved)
        go("settings/backup")
        nextResult = Intent().setData(file)
        button("Save a backup file").performClick()
        waitText("Backup saved", substring = true)
        // The six digits after "code:" in the Backup saved message are what unlocks the file.
        val code = Regex("code: (\\d{6})").find(texts().first { it.startsWith("Backup saved") })!!.groupValues[1]

        freshInstall()
        go("settings/backup")
        // The same uri now reads back the saved bytes. nextResult still returns it when the file
        // is chosen.
        shadowOf(rule.activity.contentResolver).registerInputStream(file, ByteArrayInputStream(saved.toByteArray()))
        button("Choose backup file").performClick()
        field(0).performTextInput(code)
        button("Import").performClick()
        waitText("chats placeholder")
        assertEquals(npub, HermesSession.current!!.npub)
    }

    /** The verification bot's part is played by the stand-in; the attestation lands where the verify flow keeps it. */
    private fun verifyPhone(pubkey: String, phone: String) = runBlocking {
        val nonce = HermesVerify.start(pubkey).nonce
        servers.service.verifyPhone(nonce, phone)
        val att = (HermesVerify.poll(nonce, pubkey) as StatusResult.Verified).attestation
        ctx.getSharedPreferences("hermes.verify", 0).edit().putString("phone", phone)
            .putString("att-payload", att.payloadB64u).putString("att-sig", att.sigB64u).commit()
    }

    private fun enterPin(pin: String) {
        // Clicks the first of the nodes with this text.
        rule.onAllNodesWithText("Restore by phone")[0].performClick()
        field(0).performTextInput(pin)
        button("OK").performClick()
    }

    @Test
    fun verifiedPhoneAndPinRestoreTheKeyOnAFreshInstall() {
        val npub = signedIn()
        verifyPhone(HermesSession.current!!.pubkeyHex, "+15551234567")
        go("restore-phone")
        enterPin("4711")
        waitText("Restore by phone is on.")

        freshInstall()
        // After the wipe, the same number is verified for an unrelated random key. The restore
        // must therefore come from the phone and the PIN 4711 set before the wipe.
        verifyPhone(Secp.pubkeyHex(Secp.randomSk()), "+15551234567")
        go("restore-phone")
        enterPin("1234")
        // The wrong PIN is refused first, then the right one restores the original key.
        waitText("Wrong PIN.")
        enterPin("4711")
        waitText("Identity restored.")
        assertEquals(npub, HermesSession.current!!.npub)
    }

    @Test
    fun signOutClearsTheIdentityAndReturnsToSignIn() {
        // Sets up a test WorkManager for the app before sign-out runs.
        WorkManagerTestInitHelper.initializeTestWorkManager(ctx)
        signedIn()
        go("settings/account")
        rule.onNodeWithText("Sign out").performClick()
        waitText("Import a key or recovery words")
        // Sign-out must leave no sealed identity and no current session.
        assertFalse(IdentityManager.hasSealedIdentity(ctx))
        assertNull(HermesSession.current)
    }
}
