/*
 * Click handler whose behaviour is fixed by constructor argument order: favorites first gives kind
 * 0, which unregisters from a push distributor, and context first gives kind 1, which shares a
 * link. invoke casts the star-typed states, which hold a List<RelayInfo> and a Boolean for kind 0
 * and two nullable Strings for kind 1.
 */
package app.contacts

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import app.poll.support.RelayInfo

class PushActionCallback private constructor(
    private val kind: Int,
    private val context: Context,
    private val favorites: MutableState<*>,
    private val unifiedPushOn: MutableState<*>,
) : () -> Unit {

    constructor(context: Context, favorites: MutableState<*>, unifiedPushOn: MutableState<*>) :
        this(1, context, favorites, unifiedPushOn)

    constructor(favorites: MutableState<*>, context: Context, unifiedPushOn: MutableState<*>) :
        this(0, context, favorites, unifiedPushOn)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 0) {
            // unregister
            val distributor = (favorites.value as List<RelayInfo>).firstOrNull()
            // An empty list sends no broadcast, but the flag is still set to false.
            if (distributor != null) {
                context.sendBroadcast(
                    Intent("org.unifiedpush.android.distributor.UNREGISTER")
                        .setPackage(distributor.packageName)
                        .putExtra("token", "default"),
                )
            }
            (unifiedPushOn as MutableState<Boolean>).value = false
        } else {
            // share
            val link = favorites.value as String? ?: return
            val t = unifiedPushOn.value as String?
            val prefix = "https://t.me/"
            val start = "?start="
            // The shared text joins the prefix, t, the start query and the stored link. A null
            // link returns before anything is shared.
            ShareLauncher.launch(context, t, link, buildString { append(prefix); append(t); append(start); append(link) })
        }
    }
}
