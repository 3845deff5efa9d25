/*
 * Lets one callback class serve three tree walks. Each walk reports its result through the shared
 * BooleanRef, which the caller reads after traversal.
 */
package app.ui.focus

import androidx.compose.foundation.gestures.ScrollableContainerNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import dragdrop.StateBuilder
import focus.FocusTarget
import kotlin.jvm.internal.Ref

/**
 * Traversal callback whose behaviour depends on [kind]:
 * 0 visits drag targets, 1 looks for an enabled scrollable container,
 * any other value stops at the first focused node.
 */
class ScrollableTraversal(
    private val ref: Ref.BooleanRef,
    private val kind: Int,
) : Function1<Any?, Any> {
    /**
     * Ignores state and node and always selects mode 0.
     */
    constructor(state: StateBuilder, node: DragTargetNode, ref: Ref.BooleanRef) : this(ref, 0)

    override fun invoke(target: Any?): Any {
        when (kind) {
            0 -> {
                if (!(target as DragTargetNode).isAttached) {
                    return TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
                }
                ref.element = ref.element
                return TraverseDescendantsAction.ContinueTraversal
            }

            1 -> {
                // Once set, the flag stays true. The callback returns true until an enabled
                // scrollable container has been seen, and false from then on.
                val inScrollable = ref.element || (target as ScrollableContainerNode).enabled
                ref.element = inScrollable
                return !inScrollable
            }

            else -> {
                // A focused node clears the flag and cancels the walk. Unfocused nodes let it
                // continue.
                if ((target as FocusTarget).focused) {
                    ref.element = false
                    return TraverseDescendantsAction.CancelTraversal
                }
                return TraverseDescendantsAction.ContinueTraversal
            }
        }
    }
}
