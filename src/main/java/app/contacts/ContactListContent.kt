/*
 * Draws a contact screen body whose PaddingValues receiver insets a column. The column holds a
 * banner, a folder strip, a thin divider, and then either an empty-state message or a lazy thread
 * list. Reading selectionState.value during composition redraws the body when the selection
 * changes. That changes both the value given to FolderList and the empty-state wording. The three
 * MutableState fields go to folder-strip updaters, while the maps, multiSelect and onSelect reach
 * only the thread list.
 */
package app.contacts

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import shared.TopBanner
import theme.AppColors
import widgets.StateAction
import app.actions.StateUpdater

/**
 * Keeps everything the body needs as constructor fields so one instance can be invoked as a
 * Function3 composable; listState is passed only to ThreadList.
 */
class ContactListContent(
    val items: List<*>,
    val secondaryItems: List<*>,
    val labelsByKey: Map<*, *>,
    val countsByKey: Map<*, *>,
    val flagsByKey: Map<*, *>,
    val multiSelect: Boolean,
    val onSelect: (Long?) -> Unit,
    val selectionState: MutableState<Long?>,
    val pendingState: MutableState<Any?>,
    val expandedState: MutableState<Any?>,
    val listState: A0.x_2
) : Function3<Any?, Any?, Any?, Any> {
    @Composable
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any {
        // The receiver must be PaddingValues or this cast throws ClassCastException; composer and
        // changed are not read.
        val inner = receiver as PaddingValues
        Column(modifier = Modifier.fillMaxSize().padding(inner)) {
            TopBanner()
            // remember with no keys builds each updater once for this call site. Later
            // recompositions reuse the objects that captured the first selectionState,
            // pendingState and expandedState, even if a new instance brings other state objects.
            FolderList(
                selectionState.value,
                items,
                remember { StateUpdater(selectionState, 10) },
                remember { StateAction(pendingState, 27) },
                remember { StateUpdater(expandedState, 11) }
            )
            // A full-width 1dp rule in the border colour at 22% alpha separates the folder strip
            // from the content below it.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(AppColors.border().copy(alpha = 0.22f))
            )
            // An empty secondaryItems list shows a centred message instead of the lazy list,
            // whatever items holds.
            if (secondaryItems.isEmpty()) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(32.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Both strings depend only on whether a selection exists. A null selection
                    // picks the first resource of each pair and any selected id picks the second,
                    // so the headline and footnote always change together.
                    val headlineRes = if (selectionState.value == null) 2131624145 else 2131624147
                    val footnoteRes = if (selectionState.value == null) 2131624144 else 2131624146
                    Text(
                        text = stringResource(headlineRes),
                        color = AppColors.textPrimary(),
                        fontSize = 18.sp,
                        fontWeight = p1.k_2.e
                    )
                    Text(
                        text = stringResource(footnoteRes),
                        modifier = Modifier.padding(top = 8.dp),
                        color = AppColors.textSecondary(),
                        fontSize = 14.sp
                    )
                }
            } else {
                // The content lambda is remembered under the six inputs it reads for rows. A new
                // list, map, flag or callback rebuilds it, but a changed listState alone does not.
                // The rows get 4dp of padding above and below.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(0.dp, 4.dp, 0.dp, 4.dp),
                    verticalArrangement = Arrangement.Top,
                    content = remember(secondaryItems, labelsByKey, countsByKey, flagsByKey, multiSelect, onSelect) {
                        ThreadList(
                            secondaryItems,
                            listState,
                            labelsByKey,
                            countsByKey,
                            flagsByKey,
                            multiSelect,
                            onSelect
                        )
                    }
                )
            }
        }
        return Unit
    }
}
