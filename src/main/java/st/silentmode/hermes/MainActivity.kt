package st.silentmode.hermes

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

import notifications.NotificationHelper

import screens.ContentHolder

import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.Filter

import app.actions.UpdatePoller
import app.hermes.messaging.InboxHolder
import app.update.UpdateChecker

class MainActivity : ComponentActivity() {

    // Registered as a field so it happens before the activity is STARTED; the answer needs no handling.
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge: transparent status bar, scrim colours for the navigation bar
        enableEdgeToEdge()

        // Notifications
        NotificationHelper.setUp(this)
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // Auto-update check, then every two minutes while the activity lives
        UpdateChecker.check(applicationContext)
        lifecycleScope.launch { UpdatePoller(applicationContext)(this) }

        // Compose content
        setContent(content = ContentHolder.content)
    }

    override fun onResume() {
        super.onResume()
        // Re-check for update on resume.
        UpdateChecker.check(applicationContext)
        // When returning from background, reconnect the relays and renew
        // the inbox subscription under a new id.
        HermesSession.current?.relays?.reconnectAll()
        InboxHolder.repository?.let { repo ->
            val oldSubIds = repo.subscriptionId
            // Without a previous subscription there is nothing to renew, so no subscription is
            // started here.
            if (oldSubIds != null) {
                // The new id is stored before the old one is dropped, so the repository never
                // holds an unsubscribed id.
                val newSubIds = repo.newSubscriptionId()
                repo.subscriptionId = newSubIds
                repo.session.relays.unsubscribe(oldSubIds)
                // The filter asks for kind 1059 events tagged with this session's key, starting
                // from the repository's since timestamp.
                repo.session.relays.subscribe(newSubIds, listOf(
                    Filter(
                        kinds = listOf(1059),
                        since = repo.sinceTimestamp(),
                        tagP = listOf(repo.session.pubkeyHex)
                    )
                ))
            }
        }
    }
}
