/*
 * Of the lifecycle callbacks, only start and stop do any work: a running count of started
 * activities sets HermesApp.initialized true when it goes from 0 to 1, and false when it returns
 * to 0.
 */
package app.startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import st.silentmode.hermes.HermesApp

// Counts started activities and flips the app-wide flag when the first
// one starts and when the last one stops.
internal class ForegroundTracker : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1) {
            HermesApp.initialized = true
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Clamped at zero so an unmatched stop cannot push the count negative, which would delay
        // the next true transition.
        startedCount = (startedCount - 1).coerceAtLeast(0)
        if (startedCount == 0) {
            HermesApp.initialized = false
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
