/*
 * Default value that throws as soon as it is read without a provided owner.
 */
package app.lifecycle.ui

import kotlin.jvm.internal.Lambda

object LifecycleOwnerNotPresent : Lambda<Nothing>(0), () -> Nothing {
    override fun invoke(): Nothing {
        error("CompositionLocal LocalLifecycleOwner not present")
    }
}
