/*
 * Acts as a no-argument function, so it can be used directly as a click handler. Each call copies
 * the selected ids, sets loading to false, clears the shared selection list and launches the job
 * for the action code in the given scope.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.hermes.messaging.AliasRepository

//	Runs one of the bulk actions on the current selection; the
//	selection is copied before it is cleared.
internal class FolderActionRunner(
	private val action: Int,
	private val viewModel: SnapshotStateList<Long>,
	private val repository: AliasRepository,
	private val scope: CoroutineScope,
	private val loading: MutableState<Boolean>,
) : () -> Unit {
	override fun invoke() {
		// 0 launches the delete job, 1 the archive job, and any other value the release job.
		when (action) {
		0 -> {
				// toList takes a copy; handing the live list to the job would let clear() empty it
				// first.
				val selected = viewModel.toList()
				loading.value = false
				viewModel.clear()
				scope.launch { deleteSelectedThreadsJob(selected, repository) }
			}
		1 -> {
				val selected = viewModel.toList()
				loading.value = false
				viewModel.clear()
				scope.launch { archiveSelectedThreadsJob(selected, repository) }
			}
		else -> {
				loading.value = false
				// The copy, not the live list, goes to the job, so clearing after launch leaves
				// the job's ids intact.
				val selected = viewModel.toList()
				scope.launch { releaseSelectedThreadsJob(selected, repository) }
				viewModel.clear()
			}
		}
	}
}
