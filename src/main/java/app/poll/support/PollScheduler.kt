/*
 * Schedules PollWorker to run periodically under one unique work name, and only while a network
 * connection is available.
 */
package app.poll.support

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import st.silentmode.hermes.delivery.PollWorker

object PollScheduler {
    @JvmStatic
    fun schedulePolling(context: Context) {
        val unit = TimeUnit.MINUTES
        val workerClass = PollWorker::class.java
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        // Fifteen minutes is the shortest period WorkManager allows for periodic work.
        val workRequest = PeriodicWorkRequest.Builder(
            workerClass,
            15,
            unit,
        ).setConstraints(constraints).build()
        // KEEP leaves an already enqueued "hermes-poll" request in place, so repeated calls
        // neither duplicate nor restart the schedule.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "hermes-poll",
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest,
        )
    }
}
