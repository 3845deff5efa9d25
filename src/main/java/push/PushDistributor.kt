package push

import android.content.Context
import android.content.Intent
import androidx.core.content.edit

/** An installed UnifiedPush distributor app; the chosen one is kept under `hermes.delivery` / `up-distributor`. */
data class PushDistributor(val packageName: String, val label: String) {
    companion object {
        private const val REGISTER = "org.unifiedpush.android.distributor.REGISTER"

        /** Apps that take the distributor REGISTER broadcast. */
        fun installed(context: Context): List<PushDistributor> =
            context.packageManager.queryBroadcastReceivers(Intent(REGISTER), 0).map {
                PushDistributor(it.activityInfo.packageName, it.loadLabel(context.packageManager).toString())
            }.distinctBy { it.packageName }

        fun chosen(context: Context): String? = prefs(context).getString("up-distributor", null)

        /** Asks [packageName] to register this app (token "default"); its endpoint comes back as NEW_ENDPOINT. */
        fun register(context: Context, packageName: String) {
            prefs(context).edit { putString("up-distributor", packageName) }
            context.sendBroadcast(
                Intent(REGISTER).setPackage(packageName)
                    .putExtra("application", context.packageName).putExtra("token", "default"),
            )
        }

        /** Unregisters from the chosen distributor and forgets it. */
        fun unregister(context: Context) {
            val chosen = chosen(context) ?: return
            context.sendBroadcast(Intent("org.unifiedpush.android.distributor.UNREGISTER").setPackage(chosen).putExtra("token", "default"))
            prefs(context).edit { remove("up-distributor") }
        }

        private fun prefs(context: Context) = context.getSharedPreferences("hermes.delivery", Context.MODE_PRIVATE)
    }
}
