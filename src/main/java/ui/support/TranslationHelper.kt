/*
 * Moves text between the platform view translation service and the semantics nodes reached through
 * d_2. createRequests turns node text into ViewTranslationRequest objects.
 * sendTranslationResponses routes returned responses to applyResponses on the main thread, posting
 * through DispatchRunnable kind 0 when it is called from another thread.
 */
package ui.support

import C0.h_2
import C0.r_2
import E0.g_2
import Y.d_2
import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import androidx.annotation.RequiresApi
import java.util.function.Consumer
import w0.M0_2

object TranslationHelper {
    /**
     * Each key in the sparse array is a virtual view id; entries with a null response or no
     * translated text are skipped, so an empty array does nothing.
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun applyResponses(
        helper: d_2,
        sparseArray: LongSparseArray<ViewTranslationResponse>
    ) {
        for (index in 0 until sparseArray.size()) {
            val key = sparseArray.keyAt(index)
            val viewTranslationResponse = sparseArray.get(key)
            val translatedValue = viewTranslationResponse?.let {
                B0.a_2.f(it)?.text?.toString()
            }
            if (translatedValue != null) {
                // Look up the semantics node by its virtual id.
                val node = helper.c().f(key.toInt()) as M0_2?
                // Hand the translated text to the node's text-substitution action, if it has one.
                val callback = (node?.a?.d?.a?.get(h_2.j) as C0.a_2<*>?)?.b as ((g_2) -> Boolean)?
                callback?.invoke(g_2(translatedValue))
            }
        }
    }

    /**
     * Builds a translation request for each virtual view id in [virtualIds]
     * whose node carries text, and passes it to [observer].
     */
    @RequiresApi(Build.VERSION_CODES.S)
    fun createRequests(
        helper: d_2,
        virtualIds: LongArray,
        virtualToAutofillIds: IntArray,
        observer: Consumer<ViewTranslationRequest>
    ) {
        for (key in virtualIds) {
            // Ids with no node, no text list under r_2.u, or a null joined result are skipped
            // without building a request; several text entries are joined with newlines.
            val node = (helper.c().f(key.toInt()) as M0_2?)?.a ?: continue
            B0.a_2.k()
            val requestBuilder =
                B0.a_2.g(helper.a.autofillId, node.g)
            val title = node.d.a.get(r_2.u) as List<*>?
                ?: continue
            val joinToCharSequence =
                n0.c_2.u(title, "\n")
                    ?: continue
            B0.a_2.t(requestBuilder, TranslationRequestValue.forText(g_2(joinToCharSequence)))
            observer.accept(requestBuilder.build())
        }
    }

    @RequiresApi(Build.VERSION_CODES.S)
    fun sendTranslationResponses(
        helper: d_2,
        sparseArray: LongSparseArray<ViewTranslationResponse>
    ) {
        // Below API 31 the call returns without touching the responses.
        if (Build.VERSION.SDK_INT < 31) {
            return
        }
        // On the main thread the responses are applied inline; otherwise they are posted to the
        // helper's a handler, so they are applied later on that handler's thread.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            applyResponses(helper, sparseArray)
        } else {
            val handler = helper.a
            handler.post(DispatchRunnable(0, helper, sparseArray))
        }
    }

}
