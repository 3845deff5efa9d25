package app.view

import android.view.View
import kotlin.jvm.internal.Lambda
import functions.Callback2

/**
 * Walks the view tree: kind 0 yields the parent view, any other kind the
 * owner stored in the view's tag.
 */
class ViewLookup(arity: Int, val kind: Int) : Lambda<Any?>(arity), Callback2<View, Any?> {

    /**
     * Both lookups take one argument; they differ only in kind, which selects the branch of
     * invoke.
     */
    companion object {
        val PARENT_LOOKUP = ViewLookup(1, 0)   // -> parent View
        val TAG_LOOKUP    = ViewLookup(1, 1)   // -> ViewTreeOwner
    }

    /**
     * Yields null when the parent is not a View or the tag holds no ViewTreeOwner.
     */
    override fun invoke(view: View): Any? = when (kind) {
        0 -> view.parent as? View
        else -> view.getTag(2131099737) as? ViewTreeOwner
    }
}
