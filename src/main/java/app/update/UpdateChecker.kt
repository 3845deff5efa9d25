package app.update

import android.content.Context

/** Entry point of the update check (app start, resume, [app.actions.UpdatePoller]). */
object UpdateChecker {
    fun check(context: Context) {
        Updater.run { checkForUpdate(context.applicationContext) }
    }
}
