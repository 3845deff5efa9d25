package st.silentmode.hermes

import callbacks.ResultCallback

import screens.ContentHolder

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup

import androidx.lifecycle.W_2
import androidx.lifecycle.p_2

import activity.BaseActivity
import activity.EdgeToEdgeImpl
import activity.EdgeToEdgeImpl28
import activity.EdgeToEdgeImpl29
import activity.EdgeToEdgeImpl30
import activity.SystemBarColors
import activity.SystemBarStyle
import activity.ThemeDetectors

import contracts.ResultContract

import app.inbox.InboxRepositoryProvider

import notifications.NotificationHelper

import results.LifecycleEntry
import results.ResultLauncher
import results.ResultObserver

import ui.findOwnerOf

import st.silentmode.hermes.identity.HermesSession
import st.silentmode.hermes.nostr.Filter

import utils.AppComposables

import platform.ComposeHostView

import layout.LayoutParamsHolder

import update.UpdateChecker

class MainActivity : BaseActivity() {

    private val permissionLauncher: ResultLauncher<String>

    // Registers the notification permission request; this must happen before the activity is STARTED.
    init {
        val contract = ResultContract(2)
        val callback = ResultCallback(8)
        val registry = resultRegistry
        // The counter is shared and incremented per registration, so each instance gets a distinct
        // registry key.
        val key = "activity_rq#" + BaseActivity.nextRequestCode.getAndIncrement()
        val activityLifecycle = lifecycleRegistry
        // Registering at STARTED or later throws, which is why this runs in init rather than in
        // onCreate.
        if (activityLifecycle.c.compareTo(p_2.STARTED) >= 0) {
            val message = "LifecycleOwner " + this + " is attempting to register while current state is " +
                activityLifecycle.c + ". LifecycleOwners must call register before they are STARTED."
            throw IllegalStateException(message.toString())
        }
        registry.registerKey(key)
        val containers = registry.lifecycleContainers
        // An entry already stored under the key is reused, so observers accumulate on it instead
        // of being replaced.
        val existing = containers.get(key) as LifecycleEntry?
        val entry = existing ?: LifecycleEntry(activityLifecycle)
        val observer = ResultObserver(registry, key, callback, contract, 0)
        entry.lifecycle.a(observer)
        entry.observers.add(observer)
        containers.put(key, entry)
        permissionLauncher = ResultLauncher(registry, key, contract, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Edge-to-edge: transparent status bar, scrim colours for the navigation bar
        val detectDarkMode = ThemeDetectors.darkModeDetector
        // Zero colours for both modes leave the status bar transparent.
        val statusBarStyle = SystemBarStyle(0, 0, detectDarkMode)
        val navigationBarStyle = SystemBarStyle(SystemBarColors.lightScrim, SystemBarColors.darkScrim, detectDarkMode)
        val decorView = window.decorView
        val statusBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val navigationBarIsDark = detectDarkMode.invoke(decorView.resources) as Boolean
        val sdk = Build.VERSION.SDK_INT
        // The first branch whose minimum SDK matches wins; checks run from newest to oldest.
        val edgeToEdge: EdgeToEdgeImpl = if (sdk >= 30) {
            EdgeToEdgeImpl30()
        } else if (sdk >= 29) {
            EdgeToEdgeImpl29()
        } else if (sdk >= 28) {
            EdgeToEdgeImpl28()
        } else {
            EdgeToEdgeImpl()
        }
        edgeToEdge.setUp(statusBarStyle, navigationBarStyle, window, decorView, statusBarIsDark, navigationBarIsDark)
        edgeToEdge.adjustLayout(window)

        // Notifications
        NotificationHelper.setUp(this)
        // POST_NOTIFICATIONS is a runtime permission only from Android 13, so older versions skip
        // the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (AppComposables.checkPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // Auto-update check
        UpdateChecker.check(applicationContext)

        // Compose content, reusing the host view if one is already attached
        val content = ContentHolder.content
        val existingHost = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            .getChildAt(0) as? ComposeHostView
        // An existing ComposeHostView under the content root gets new content in place instead of
        // a second host being added.
        if (existingHost != null) {
            existingHost.setParentCompositionContext(null)
            existingHost.setContent(content)
        } else {
            val hostView = ComposeHostView(this)
            hostView.setParentCompositionContext(null)
            hostView.setContent(content)
            // Attach the view tree owners to the decor view where missing
            val hostDecorView = window.decorView
            // Owners already set on the decor view are kept; this activity only fills the missing
            // ones.
            if (W_2.f(hostDecorView) == null) {
                W_2.i(hostDecorView, this)
            }
            if (W_2.g(hostDecorView) == null) {
                hostDecorView.setTag(2131099738, this)
            }
            if (findOwnerOf(hostDecorView) == null) {
                hostDecorView.setTag(2131099737, this)
            }
            // Owners are attached before setContentView so the host finds them on the decor view
            // when attached.
            setContentView(hostView, LayoutParamsHolder.defaultParams)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-check for update on resume.
        UpdateChecker.check(applicationContext)
        // When returning from background, reconnect the relays and renew
        // the inbox subscription under a new id.
        HermesSession.current?.relays?.reconnectAll()
        InboxRepositoryProvider.repository?.let { repo ->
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
                        pTags = listOf(repo.session.pubkeyHex)
                    )
                ))
            }
        }
    }
}
