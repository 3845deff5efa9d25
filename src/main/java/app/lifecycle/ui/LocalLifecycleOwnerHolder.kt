package app.lifecycle.ui

import K.Z0_2
import K.r0_2
import androidx.lifecycle.v_2
import e2.a_2

object LocalLifecycleOwnerHolder {
    // Reuses the composition local from Compose UI when it can be loaded and is not marked with a_2.
    val lifecycleOwner = runCatching {
        v_2::class.java.classLoader!!
            .loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
            .getMethod("getLocalLifecycleOwner").let { get ->
                if (get.annotations.any { it is a_2 }) null
                else get(null) as? r0_2
            }
    }.getOrNull() ?: Z0_2(LifecycleOwnerNotPresent)
}
