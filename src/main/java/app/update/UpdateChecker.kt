package app.update

import android.content.Context

/** Entry point of the update check (app start, resume, poller); the update issue fills in the check. */
object UpdateChecker {
    fun check(context: Context) {}
}
