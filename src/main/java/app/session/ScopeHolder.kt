package app.session

import kotlinx.coroutines.CoroutineScope
import store.Store

// Named holder for a [Store] bound to [scope]; [lock] guards [cached].
internal class ScopeHolder(
    private val name: String,
    store: Store?,
    close: ((Store) -> Unit)?,
    private val scope: CoroutineScope,
) {
    private val lock = Any()
    @Volatile private var cached: Store? = null
}
