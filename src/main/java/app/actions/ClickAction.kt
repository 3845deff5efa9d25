package app.actions

import android.content.Context
import push.PushDistributor

/** Kind 11: the push page's delivery button, registering again with the chosen UnifiedPush distributor. */
class ClickAction(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        PushDistributor.chosen(context)?.let { PushDistributor.register(context, it) }
    }
}
