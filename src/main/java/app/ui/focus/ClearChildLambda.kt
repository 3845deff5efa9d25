/*
 * Traversal callback that clears the child of each attached drag target and continues the walk.
 * Subtrees whose node is detached are skipped.
 */
package app.ui.focus

import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction

internal class ClearChildLambda : Function1<DragTargetNode, TraverseDescendantsAction> {
    override fun invoke(parent: DragTargetNode): TraverseDescendantsAction {
        val subtreeIsAttached = parent.node.isAttached
        if (!subtreeIsAttached) {
            return TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
        }
        parent.child = null
        return TraverseDescendantsAction.ContinueTraversal
    }
}
