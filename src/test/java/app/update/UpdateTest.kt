/*
 * Exercises the app's update flow against StubServers' release service. A rule ordered before the
 * compose rule starts the servers, registers two releases and resets Updater.state, so
 * MainActivity launches with them in place. The first test follows the banner through the
 * download. The second calls ReleaseDownload and ReleaseChecker directly for the refused hash and
 * the version comparisons.
 */
package app.update

import android.content.Context
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import st.silentmode.hermes.MainActivity
import stubs.StubServers

/** The update check, banner and download against the stand-in update host. */
@RunWith(AndroidJUnit4::class)
class UpdateTest {
    /**
     * Bytes cycle 0..250 and repeat, so byte 251 is 0 again. The exact-bytes assertion catches a
     * truncated or reordered download.
     */
    private val apk = ByteArray(100_000) { (it % 251).toByte() }

    @get:Rule(order = 0)
    val servers = object : ExternalResource() {
        lateinit var running: StubServers.Running
        override fun before() {
            running = StubServers.start()
            running.service.addRelease(mapOf("platform" to "hermes-android", "version" to "0.10.0", "changes" to "Faster sync"),
                "hermes-0.10.0.apk", apk)
            // This release has a higher version but another platform. The 0.10.0 expected below
            // shows that releases are picked by platform.
            running.service.addRelease(mapOf("platform" to "other", "version" to "9.0.0"), "other.apk", ByteArray(1))
            // Updater.state outlives a test, so it is reset before and after each one.
            Updater.state.value = UpdateState.Idle
        }
        override fun after() {
            running.shutdown()
            Updater.state.value = UpdateState.Idle
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun newerReleaseShowsBannerThenDownloadsWithMatchingHash() {
        // No click starts the check; it runs by itself once the activity is up.
        waitForText("Version 0.10.0 is available")
        rule.onNodeWithText("Faster sync").assertExists()
        rule.onNodeWithText("Download").performClick()
        waitForText("Version 0.10.0 is ready to install")
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertArrayEquals(apk, File(context.filesDir, "updates/hermes-0.10.0.apk").readBytes())
    }

    @Test
    fun wrongHashRefusedAndEqualVersionIsUpToDate() = runBlocking {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val release = ReleaseDownload.loadLatestRelease()!!
        assertEquals("0.10.0", release.version)
        val forged = release.copy(sha256 = "00".repeat(32), filename = release.filename)
        // Deletes any earlier download, so the existence check afterwards reflects only this call.
        File(context.filesDir, "updates/${release.filename}").delete()
        val result = ReleaseDownload.downloadAndVerify(forged, context) { _, _ -> }
        assertTrue((result as Failed).message.contains("mismatch"))
        assertFalse(File(context.filesDir, "updates/${release.filename}").exists())
        // An equal version and a newer one ("0.11") both report NoUpdate. Parts compare as
        // numbers, so 3 < 10 puts "0.3.41" below "0.10.0".
        assertEquals(ReleaseStatus.NoUpdate, ReleaseChecker.fetchLatestRelease("0.10.0"))
        assertEquals(ReleaseStatus.NoUpdate, ReleaseChecker.fetchLatestRelease("0.11"))
        assertTrue(ReleaseChecker.compareVersions("0.3.41", "0.10.0") < 0)
    }
}
