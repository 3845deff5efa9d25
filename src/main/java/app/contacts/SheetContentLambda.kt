/*
 * Supplies composable screen bodies through one Function3 class whose three untyped values are
 * cast according to caseId on each invocation. Case 0 and the default case fill a scrolling, inset
 * column with SectionCard blocks built from a context and the other two values. Case 2 does the
 * same for a text form, and case 1 draws a small header with two chips. A caller must pair each
 * caseId with matching value types, or a cast throws ClassCastException during composition.
 */
package app.contacts

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import sections.LowerPanel
import sections.UpperPanel
import theme.AppColors
import widgets.PairCaptureLambda
import widgets.SingleCaptureLambda

// One class serves several screen bodies; caseId picks which one is drawn.
class SheetContentLambda private constructor(
    val caseId: Int,
    val value1: Any?,
    val value2: Any?,
    val value3: Any?
) : Function3<Any?, Any?, Any?, Any> {

    /**
     * Always yields caseId 3, which falls to the else branch. It stores the context as value1, the
     * state as value2 and the action as value3, the order that branch casts them in.
     */
    constructor(context: Context, state: MutableState<*>, action: () -> Unit) : this(3, context, state, action)

    /**
     * Arguments arrive as (value2, value1, value3, caseId) and are reordered for the primary
     * constructor. value2 is a String here, which is what cases 0, 1 and 2 cast it back to.
     */
    constructor(value2: String, value1: Any?, value3: Any?, caseId: Int) : this(caseId, value1, value2, value3)

    @Composable
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any {
        when (caseId) {
            0 -> {
                // Case 0 expects value1 to be a Context, value2 a String and value3 a List. The
                // inner padding comes before verticalScroll so scrolling stays inside the insets,
                // while the 20dp/16dp padding after it scrolls with the content.
                val inner = receiver as PaddingValues
                val context = value1 as Context
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(inner)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    SectionCard(ListScreenSections.first)
                    // Each inner block goes through rememberComposableLambda, so the same lambda
                    // instance is kept across recompositions while its captured values are
                    // updated.
                    SectionCard(rememberComposableLambda(-1846522156, true, ContextTextLambda(0, context, value2 as String)))
                    SectionCard(rememberComposableLambda(-839599467, true, ContextLambda(context, 0)))
                    SectionCard(rememberComposableLambda(167323222, true, SingleCaptureLambda(2, value3 as List<*>)))
                    SectionCard(ListScreenSections.last)
                }
            }

            // Case 1 never reads the receiver, so it adds no insets. value2 is the header text,
            // and value1 and value3 are the click handlers of the two chips, neither of which is
            // shown as selected.
            1 -> {
                Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
                    Text(
                        text = value2 as String,
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                        color = AppColors.textSecondary(),
                        fontSize = 12.sp,
                        fontWeight = p1.k_2.d
                    )
                    Chip(
                        label = stringResource(2131624241),
                        selected = false,
                        onClick = value1 as () -> Unit
                    )
                    Chip(
                        label = stringResource(2131624233),
                        selected = false,
                        enabled = true,
                        onClick = value3 as () -> Unit
                    )
                }
            }

            // Case 2 needs value2 as a String, value1 as a MutableState<String> and value3 as a
            // MutableState<Boolean>. TextStatesLambda receives them in that string, text state,
            // flag state order.
            2 -> {
                val inner = receiver as PaddingValues
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(inner)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    SectionCard(FormScreenSections.first)
                    SectionCard(
                        rememberComposableLambda(
                            945865140,
                            true,
                            TextStatesLambda(
                                value2 as String,
                                value1 as MutableState<String>,
                                value3 as MutableState<Boolean>,
                                1
                            )
                        )
                    )
                }
            }

            else -> {
                // The default case needs value1 as a Context, value2 as a MutableState<Int> and
                // value3 as a () -> Unit. UpperPanel and LowerPanel sit between the cards without
                // a SectionCard wrapper.
                val inner = receiver as PaddingValues
                val context = value1 as Context
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(inner)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 20.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    SectionCard(ActionScreenSections.first)
                    SectionCard(
                        rememberComposableLambda(1960014418, true, ContextStateLambda(context, value2 as MutableState<Int>))
                    )
                    SectionCard(
                        rememberComposableLambda(200654547, true, PairCaptureLambda(5, value3 as () -> Unit, context))
                    )
                    UpperPanel()
                    LowerPanel()
                    SectionCard(rememberComposableLambda(-1558705324, true, ContextLambda(context, 1)))
                }
            }
        }
        return Unit
    }
}
