package hermes.core

import android.content.Context

/** The relay list setting: the user's list from RelaySettings (`hermes.settings` / `relays-list`, one URL a line). */
object RelayListResolver {
    /** The user's relays, or [defaults] when none are saved. */
    fun resolve(context: Context, defaults: List<String>): List<String> =
        context.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getString("relays-list", null)
            ?.split('\n')?.map { it.trim() }?.filter { it.isNotEmpty() }?.takeIf { it.isNotEmpty() }
            ?: defaults
}
