package app.contacts

import app.hermes.messaging.AliasRepository
import session.SessionState

/**
 * Forwards a scanned hex value to [onScannedValue]. In key mode the value
 * is first stored in the alias repository under [layerId] and the pending
 * value is cleared.
 */
internal class HexStoreCallback(
    private val isKeyMode: Boolean,
    private val layerId: String?,
    private val aliasRepo: AliasRepository?,
    private val onScannedValue: (String) -> Unit,
) : (String) -> Unit {

    override fun invoke(hex: String) {
        // Storage needs key mode, a layer id and a repository all present. Otherwise the value is
        // only forwarded.
        if (isKeyMode && layerId != null && aliasRepo != null) {
            aliasRepo.storeKey(hex, layerId)
            // Clear the pending value too
            SessionState.pending.value = null
        }
        // Runs in every mode, after any storage.
        onScannedValue(hex)
    }
}
