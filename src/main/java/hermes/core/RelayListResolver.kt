package hermes.core

import android.content.Context

/** The relay list the user set (prefs `hermes.settings` / `relays-list`), else [defaults]. */
object RelayListResolver {
    fun resolve(context: Context, defaults: List<String>): List<String> = TODO()
}
