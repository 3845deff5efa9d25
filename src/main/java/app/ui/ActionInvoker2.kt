/*
 * Runs one of several settings, link or update actions, chosen by the numeric actionId given at
 * construction, each time the object is invoked. Because it is a plain () -> Unit it can be passed
 * wherever a click callback is expected. Most branches hand the work to Updater, UpdateChecker or
 * an openUrl helper. Branches 4 and 5 start system settings screens directly.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.update.UpdateChecker
import app.update.UpdateState
import app.update.Updater
import st.silentmode.hermes.R

class ActionInvoker2(
    private val context: Context,
    private val actionId: Int,
) : () -> Unit {
    override fun invoke() {
        // The context is used as it is, with no cast, so every startActivity below adds
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-Activity
        // context.
        val activity = context
        when (actionId) {
            0 -> {
                // The shared update state is set back to Idle before UpdateChecker.check runs, in
                // that order.
                Updater.state.value = UpdateState.Idle
                UpdateChecker.check(activity)
            }
            1 -> {
                openUrl(activity, "https://downloads.example/latest.apk")
            }
            2 -> {
                openUrl(activity, activity.getString(R.string.hermes_changelog_url))
            }
            3 -> {
                openUrl(activity, activity.getString(R.string.hermes_changelog_url))
            }
            4 -> {
                // runCatching swallows a failed start, such as no handler for the intent, so the
                // tap then does nothing instead of crashing.
                runCatching {
                    activity.startActivity(
                        Intent(Settings.ACTION_LOCALE_SETTINGS).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                    )
                }
            }
            5 -> {
                runCatching {
                    activity.startActivity(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                            // EXTRA_APP_PACKAGE points the notification settings screen at this
                            // app's own package.
                            putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        },
                    )
                }.onFailure {
                    // Fall back to the app details screen.
                    runCatching {
                        activity.startActivity(
                            Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.packageName, null),
                            ).apply {
                                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            },
                        )
                    }
                }
            }
            6 -> {
                Updater.startDownload(activity)
            }
            7 -> {
                openUrl(activity, "https://downloads.example/latest.apk")
            }
            else -> {
                // Any actionId outside 0 to 7, negative ids included, starts the download the same
                // way as id 6.
                Updater.startDownload(activity)
            }
        }
    }
}
