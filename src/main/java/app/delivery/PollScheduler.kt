/*
 * Registers a periodic background poll with WorkManager that runs PollWorker every 15 minutes, but
 * only while a network connection is available.
 */
package app.delivery

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import st.silentmode.hermes.delivery.PollWorker
import java.util.concurrent.TimeUnit

object PollScheduler {
    fun schedulePoll(context: Context) {
        val constraints = Constraints(requiredNetworkType = NetworkType.CONNECTED)
        val request = PeriodicWorkRequestBuilder<PollWorker>(15, TimeUnit.MINUTES)
            .setConstraints(constraints)
            .build()
        // With the fixed unique name and KEEP, repeated calls leave an already queued poll as it
        // is instead of replacing or duplicating it.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "hermes-poll",
            ExistingPeriodicWorkPolicy.KEEP,
            request,
        )
    }
}
