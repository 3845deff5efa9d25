/*
 * Calls fetch then store on the repository for the identifier; a null repository skips both.
 */
package app.contacts

import android.content.Context
import app.hermes.messaging.AliasRepository

suspend fun LoadAccountCoroutine(repository: AliasRepository?, identifier: String, context: Context) {
    repository?.fetch(identifier)
    repository?.store(context, identifier)
}
