/*
 * Routes drag events down a tree of nested drag targets. Each node remembers in child the
 * descendant currently under the pointer. Start, enter and end events are forwarded to that child.
 * onDragMoved re-picks the child by hit-testing and sends enter, move or exit to whichever
 * children changed. Exiting or ending a drag clears child, as does a node reset.
 */
package app.ui.focus

import android.view.DragEvent
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import androidx.compose.ui.node.traverseDescendants
import dragdrop.StateBuilder
import geometry.DragGeometry
import node.DropTargetModifierNode

class DragTargetNode : Modifier.Node(), TraversableNode, DropTargetModifierNode {
    var child: DragTargetNode? = null

    override fun onReset() {
        child = null
    }

    /**
     * Returns false when no child is set, and otherwise the child's answer.
     */
    fun onDragStarted(event: StateBuilder): Boolean = with(child ?: return false) {
        onDragStarted(event)
    }

    fun onDragEntered(event: StateBuilder): Unit = with(child ?: return) { onDragEntered(event) }

    fun onDragExited(event: StateBuilder) {
        child?.onDragExited(event)
        child = null
    }

    fun onDragMoved(event: StateBuilder) {
        val oldChild = child
        val withinOldChild = if (oldChild != null) {
            val viewDragEvent = event.dragEvent as DragEvent
            val dragPosition = DragGeometry.offset(viewDragEvent.x, viewDragEvent.y)
            DragGeometry.contains(oldChild, dragPosition)
        } else {
            false
        }
        // While the pointer stays inside the current child, it is kept without hit-testing any
        // descendants.
        val newChild = if (withinOldChild) {
            oldChild
        } else if (!node.isAttached) {
            null
        } else {
            var newChild: DragTargetNode? = null
            // Finds the first descendant under the drag position
            traverseDescendants { descendant ->
                val viewDragEvent = event.dragEvent as DragEvent
                // Descendants are tested in traversal order, and the first one containing the drag
                // position wins and stops the walk.
                if (DragGeometry.contains(descendant, DragGeometry.offset(viewDragEvent.x, viewDragEvent.y))) {
                    newChild = descendant
                    TraverseDescendantsAction.CancelTraversal
                } else {
                    TraverseDescendantsAction.ContinueTraversal
                }
            }
            newChild
        }
        val oldNewChild = newChild
        // Compares the old and new child to decide which of them gets enter, move or exit.
        when {
            oldNewChild != null && oldChild == null -> {
                // Entering
                oldNewChild.onDragEntered(event)
                oldNewChild.onDragMoved(event)
            }

            oldNewChild == null && oldChild != null -> {
                // Exiting
                oldChild.onDragExited(event)
            }

            // Also reached when both are null, in which case the safe call does nothing.
            oldNewChild == oldChild -> {
                // Moving
                oldNewChild?.onDragMoved(event)
            }

            else -> {
                // Entering/exiting
                oldNewChild?.apply {
                    // The old and new children differ and both are set: the new one is entered and
                    // moved before the old one is exited.
                    onDragEntered(event)
                    onDragMoved(event)
                }
                oldChild?.apply {
                    onDragExited(event)
                }
            }
        }

        // Stores the result, which is null after an exit or when nothing lies under the pointer.
        child = newChild
    }

    fun onDragEnded(event: StateBuilder) {
        child?.onDragEnded(event)
        child = null
    }

    override val traverseKey: Any
        get() = DragTargetTraverseKey
}
