/*
 * Compose entry points and small value helpers for the app shell. AppNavigation remembers a nav
 * controller and a navigate lambda, builds the graph from them, and stacks UpdateBanner above a
 * NavHost that starts at "splash", with the call screen laid over everything. UpdateBanner
 * collects Updater.state and draws one card per update state; its buttons call back into Updater,
 * which owns the download and install flow. The other members need no call order and keep no
 * shared state of their own: clamp and range helpers, a pointer wait, a pressed-state collector
 * and a nav-controller factory.
 */
package app.navigation

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.layout.LazyLayout
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.NewReleases
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.isSecondaryPressed
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.DialogNavigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.R
import androidx.compose.ui.Modifier.Node
import app.bns.CallbackHandler
import app.bns.chatRoute
import app.contacts.showCallScreen
import app.theme.AppColors
import app.update.UpdateState
import app.update.Updater
import java.util.Locale
import kotlin.reflect.KProperty0

/**
 * Subclasses implement accepts and valueOf for a modifier Node. Every companion member is a JVM
 * static and works without an instance.
 */
abstract class AppScreens {

    abstract fun accepts(node: Node): Boolean

    abstract fun valueOf(node: Node): Any?

    companion object {

        // Empty spacer that draws its content behind itself
        @JvmStatic
        @Composable
        fun DrawArea(modifier: Modifier, onDraw: DrawScope.() -> Unit) {
            // The spacer has no size of its own, so its bounds come from the caller's modifier
            // alone; with no size modifier the DrawScope size is zero.
            Spacer(modifier.drawBehind(onDraw))
        }

        @JvmStatic
        @Composable
        fun AppNavigation() {
            val navController = rememberNavController()
            // Keyed on the controller, so the lambda keeps its identity across recompositions and
            // is only rebuilt when a new controller is remembered.
            val navigate: (String) -> Unit = remember(navController) {
                { route -> navController.navigate(route) }
            }
            // The graph builder is likewise rebuilt only when the controller or navigate lambda
            // changes, so NavHost is not handed a fresh builder on every recomposition.
            val graph: NavGraphBuilder.() -> Unit = remember(navController, navigate) {
                { CallbackHandler(6, navController, navigate)(this) }
            }
            Box {
                Column {
                    // The banner sits in the same Column as the NavHost, so when it shows it
                    // pushes the screens down instead of covering them.
                    UpdateBanner()
                    NavHost(navController, startDestination = "splash", builder = graph)
                }
                // While a call is on, its screen lies over the app; "Message" opens the peer's chat.
                showCallScreen(onMessage = { navController.navigate(chatRoute(it)) })
            }
        }

        @JvmStatic
        @Composable
        fun LanguageScreen(onBack: () -> Unit) {
            val context = LocalContext.current
            // Read on each composition from the JVM default locale, so the name follows the locale
            // in force at that moment.
            val displayName = Locale.getDefault().displayName
            Scaffold(
                topBar = { LanguageTopBar(onBack) },
                containerColor = AppColors.background(),
                content = { padding -> LanguageContent(padding, displayName, context) }
            )
        }

        @OptIn(ExperimentalFoundationApi::class)
        @JvmStatic
        @Composable
        fun LazyItemsLayout(
            itemProvider: KProperty0<LazyLayoutItemProvider>,
            modifier: Modifier,
            prefetchState: LazyLayoutPrefetchState?,
            measurePolicy: LazyLayoutMeasureScope.(Constraints) -> MeasureResult
        ) {
            // Passing the bound getter instead of a value makes LazyLayout read the property each
            // time it needs the provider, so a state-backed property yields the latest provider.
            LazyLayout(itemProvider::get, modifier, prefetchState, measurePolicy)
        }

        // Banner showing the current state of the app update
        @JvmStatic
        @Composable
        fun UpdateBanner(modifier: Modifier = Modifier) {
            val context = LocalContext.current
            // collectAsState with no initial value works on a StateFlow, so the banner starts from
            // the current state and recomposes on each new one.
            val updateState = Updater.state.collectAsState()
            val shape = RoundedCornerShape(10.dp)
            // Any state not matched below falls to the empty branch, which draws nothing, so the
            // banner takes no space then.
            when (val value = updateState.value) {
                is UpdateState.Available -> {
                    // Modifier order matters in each of the four cards: the first padding is a
                    // margin outside the card, the background fills the rounded shape, and the
                    // second padding insets the content. For example, 12.dp + 12.dp puts the text
                    // 24.dp from the screen edge.
                    Row(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                            .background(AppColors.card(), shape)
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(Icons.Outlined.NewReleases, contentDescription = null, tint = AppColors.accent())
                        Column(
                            modifier = Modifier.weight(1f).padding(horizontal = 10.dp),
                            verticalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            // The release version is passed as a format argument to the numbered
                            // string resource.
                            Text(
                                stringResource(2131427790, value.release.version),
                                color = AppColors.text(),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            val notes = value.release.changes
                            // Blank notes are skipped so no empty line or 2.dp gap is left; longer
                            // notes are cut at two lines.
                            if (!notes.isBlank()) {
                                Text(notes, color = AppColors.textSecondary(), fontSize = 12.sp, maxLines = 2)
                            }
                        }
                        // Download needs a Context, while dismissing only changes Updater state
                        // and needs none.
                        TextButton(onClick = { Updater.startDownload(context) }) {
                            Text(stringResource(R.string.update_download))
                        }
                        IconButton(onClick = { Updater.dismiss() }) {
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    }
                }
                is UpdateState.Downloading -> {
                    Column(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                            .background(AppColors.card(), shape)
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Bytes are multiplied by 100 before the Long division to keep
                        // whole-percent precision: 2,500,000 of 10,000,000 gives 250,000,000 /
                        // 10,000,000 = 25.
                        val total = value.totalBytes
                        // Percentage is -1 while the total size is unknown
                        val percent = if (total > 0L) (value.downloadedBytes * 100 / total).toInt() else -1
                        Text(
                            stringResource(2131427792, value.release.version, percent),
                            color = AppColors.text(),
                            fontSize = 13.sp
                        )
                        // The same total > 0 test picks the bar: a determinate bar when the size
                        // is known, and an indeterminate animated one otherwise, so it never
                        // divides by zero.
                        if (total > 0L) {
                            // The progress lambda divides as floats, so 2,500,000 of 10,000,000
                            // draws at 0.25.
                            LinearProgressIndicator(
                                progress = { value.downloadedBytes.toFloat() / value.totalBytes },
                                modifier = Modifier.fillMaxWidth(),
                                color = AppColors.accent(),
                                trackColor = AppColors.textSecondary()
                            )
                        } else {
                            LinearProgressIndicator(
                                modifier = Modifier.fillMaxWidth(),
                                color = AppColors.accent(),
                                trackColor = AppColors.textSecondary()
                            )
                        }
                    }
                }
                is UpdateState.ReadyToInstall -> {
                    Row(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                            .background(AppColors.card(), shape)
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            stringResource(2131427795, value.release.version),
                            modifier = Modifier.weight(1f),
                            color = AppColors.text(),
                            fontSize = 13.sp
                        )
                        // The whole ReadyToInstall state is handed to install, along with the
                        // Context.
                        TextButton(onClick = { Updater.install(context, value) }) {
                            Text(stringResource(R.string.update_install))
                        }
                    }
                }
                is UpdateState.Error -> {
                    Column(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 6.dp)
                            .background(AppColors.card(), shape)
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                stringResource(2131427793, value.message),
                                modifier = Modifier.weight(1f),
                                color = AppColors.error(),
                                fontSize = 12.sp
                            )
                            IconButton(onClick = { Updater.dismiss() }) {
                                Icon(Icons.Filled.Close, contentDescription = null)
                            }
                        }
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Retry starts the download again through the same call as the
                            // Download button.
                            TextButton(onClick = { Updater.startDownload(context) }) {
                                Text(stringResource(R.string.update_retry))
                            }
                            // release is nullable in the Error state; the browser button appears
                            // only when a release is known.
                            if (value.release != null) {
                                TextButton(onClick = { Updater.openInBrowser(context) }) {
                                    Text(stringResource(R.string.update_open_page))
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }

        // Waits for a secondary-button press whose changes all went down unconsumed
        @JvmStatic
        suspend fun AwaitPointerEventScope.awaitSecondaryDown(): PointerInputChange {
            while (true) {
                // Reads in the Main pass, so a change that an earlier handler already consumed
                // fails the check below and the loop keeps waiting.
                val event = awaitPointerEvent(PointerEventPass.Main)
                // Every change must be a fresh, unconsumed down (pressed now, not pressed before)
                // while the secondary button is held; moves, releases and mixed events are
                // ignored.
                if (event.buttons.isSecondaryPressed &&
                    event.changes.all { !it.isConsumed && !it.previousPressed && it.pressed }
                ) {
                    // Only the first change is returned, even if several pointers went down in the
                    // same event.
                    return event.changes[0]
                }
            }
        }

        @JvmStatic
        fun buildNavController(context: Context): NavHostController {
            // Built directly rather than with rememberNavController, so the navigators must be
            // registered by hand before it is used.
            val navController = NavHostController(context)
            val provider = navController.navigatorProvider
            // The graph navigator takes the provider itself so it can resolve nested graphs'
            // destinations through the same registry.
            provider.addNavigator(NavGraphNavigator(provider))
            // Composable destinations need ComposeNavigator and dialog destinations need
            // DialogNavigator; the navigator provider throws when asked for a navigator that was
            // never added.
            navController.navigatorProvider.addNavigator(ComposeNavigator())
            navController.navigatorProvider.addNavigator(DialogNavigator())
            return navController
        }

        // For example, clampMin(-3f, 0f) gives 0f. A NaN float fails the comparison and is
        // returned unchanged.
        @JvmStatic
        fun clampMin(value: Float, minimum: Float): Float = if (value < minimum) minimum else value

        @JvmStatic
        fun clampMin(value: Long, minimum: Long): Long = if (value < minimum) minimum else value

        // For example, clampMax(7.5f, 5f) gives 5f, and NaN passes through as with clampMin.
        @JvmStatic
        fun clampMax(value: Float, maximum: Float): Float = if (value > maximum) maximum else value

        // For example, clamp(12.0, 0.0, 10.0) gives 10.0 and clamp(-1.0, 0.0, 10.0) gives 0.0.
        // Equal bounds are allowed and pin the result to that bound.
        @JvmStatic
        fun clamp(value: Double, minimum: Double, maximum: Double): Double {
            // The range is checked before the value is compared, so inverted bounds throw even
            // when the value already lies between them.
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
                )
            }
            // A NaN value fails both tests and is returned as is.
            if (value < minimum) return minimum
            if (value > maximum) return maximum
            return value
        }

        @JvmStatic
        fun clamp(value: Float, minimum: Float, maximum: Float): Float {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
                )
            }
            if (value < minimum) return minimum
            if (value > maximum) return maximum
            return value
        }

        // The Int and Long overloads below keep the same rules: throw on inverted bounds,
        // otherwise return the nearer bound or the value.
        @JvmStatic
        fun clamp(value: Int, minimum: Int, maximum: Int): Int {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
                )
            }
            if (value < minimum) return minimum
            if (value > maximum) return maximum
            return value
        }

        @JvmStatic
        fun clamp(value: Long, minimum: Long, maximum: Long): Long {
            if (minimum > maximum) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
                )
            }
            if (value < minimum) return minimum
            if (value > maximum) return maximum
            return value
        }

        @JvmStatic
        fun clamp(value: Float, range: ClosedFloatingPointRange<Float>): Comparable<Float> {
            // An empty range such as 1f..0f throws here before any comparison.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
            }
            // The result is one of the value, start or end, so it is a Float even though it is
            // typed as Comparable<Float>.
            var result = value
            val start = range.start
            // Strictly-less is written as "a <= b and not b <= a" using the range's own
            // comparison. For value 1.5f in 0f..1f this start test fails, so the end test runs.
            if (range.lessThanOrEquals(result, start) && !range.lessThanOrEquals(start, result)) {
                result = start
            } else {
                val end = range.endInclusive
                // Continuing 1.5f in 0f..1f: 1f <= 1.5f holds and 1.5f <= 1f does not, so the
                // result becomes 1f. A NaN value fails every comparison and is returned unchanged.
                if (range.lessThanOrEquals(end, result) && !range.lessThanOrEquals(result, end)) {
                    result = end
                }
            }
            return result
        }

        // Tracks whether the source currently has an unreleased press
        @JvmStatic
        @Composable
        fun collectPressedState(interactionSource: InteractionSource): State<Boolean> {
            // The state is remembered across recompositions, so callers read the same State object
            // each time.
            val isPressed = remember { mutableStateOf(false) }
            // The effect is keyed on the source; a new source cancels the old collection and
            // starts again with an empty list.
            LaunchedEffect(interactionSource) {
                // A list rather than a flag keeps overlapping presses apart: with two presses down
                // and one released, the state stays true.
                val presses = mutableListOf<PressInteraction.Press>()
                interactionSource.interactions.collect { interaction ->
                    when (interaction) {
                        is PressInteraction.Press -> presses.add(interaction)
                        is PressInteraction.Release -> presses.remove(interaction.press)
                        is PressInteraction.Cancel -> presses.remove(interaction.press)
                    }
                    // Re-evaluated after every interaction, including hover or focus ones that
                    // leave the list untouched. A Release or Cancel for a press not in the list
                    // removes nothing.
                    isPressed.value = presses.isNotEmpty()
                }
            }
            return isPressed
        }

        @JvmStatic
        fun sameValue(first: Int, second: Int): Boolean = first == second

        @JvmStatic
        fun IntRange.stepBy(step: Int): IntProgression {
            // Zero or negative steps are rejected; direction comes from the receiver, not from the
            // sign of the argument.
            if (step <= 0) {
                throw IllegalArgumentException("Step must be positive, was: $step.")
            }
            // An IntRange's own step is 1, so the given step is used as is. fromClosedRange moves
            // the last element onto the step: (0..10).stepBy(3) yields 0, 3, 6, 9.
            return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
        }

        @JvmStatic
        fun rangeBelow(start: Int, endExclusive: Int): IntRange {
            // Subtracting 1 from Int.MIN_VALUE would wrap to Int.MAX_VALUE and give a huge range,
            // so that case returns the empty range instead.
            if (endExclusive <= Int.MIN_VALUE) {
                return IntRange.EMPTY
            }
            // For example, rangeBelow(0, 3) gives 0..2, and rangeBelow(5, 5) gives 5..4, which is
            // empty.
            return start..(endExclusive - 1)
        }
    }
}
