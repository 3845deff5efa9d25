/*
 * Helpers for Compose screens: top bars, a host that shows navigation dialogs, a privacy settings
 * screen read from shared preferences, SQLite argument binding, reflective ViewModel creation,
 * line reading, scroll state and bring-into-view support. DialogNavHost collects the dialog
 * navigator's back stack and keeps a visible subset of it. ObserveDestinations updates that subset
 * from each entry's lifecycle, and the host shows one Dialog per visible entry. Dialog disposal
 * and a LaunchedEffect together mark each finished transition complete on the navigator's state.
 * The file-level suppression lets the code use Compose members that are not normally visible, such
 * as ScrollSemanticsElement and the bring-into-view node types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui

import android.content.Context
import androidx.compose.foundation.ScrollSemanticsElement
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.relocation.BringIntoViewParent
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.foundation.relocation.defaultBringIntoViewParent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.findNearestAncestor
import androidx.compose.ui.node.requireLayoutCoordinates
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.toSize
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.DialogNavigator
import androidx.sqlite.db.SupportSQLiteProgram
import app.privacy.MessagePolicy
import app.privacy.PhoneVisibility
import app.privacy.ProfileVisibility
import app.theme.backgroundColor
import app.theme.surfaceColor
import java.io.BufferedReader
import kotlin.enums.EnumEntriesList

abstract class DialogNavigation {

    companion object {

        @OptIn(ExperimentalMaterial3Api::class)
        @Composable
        @JvmStatic
        fun TopBarScaffold(
            title: String,
            scrolled: Boolean,
            onBack: () -> Unit,
        ) {
            val colors = TopAppBarDefaults.topAppBarColors(containerColor = surfaceColor())
            // The whole bar is clickable with onBack, so tapping the title behaves the same as the
            // back icon.
            TopAppBar(
                title = { Text(title) },
                modifier = Modifier.fillMaxWidth().clickable(onClick = onBack),
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                colors = colors,
            )
        }

        @Composable
        @JvmStatic
        fun DialogNavHost(
            dialogNavigator: DialogNavigator,
        ) {
            // Keyed by entry.id below, so each dialog keeps its saveable state across
            // recompositions for as long as its entry is shown.
            val saveableStateHolder = rememberSaveableStateHolder()
            // collectAsState recomposes the host whenever the navigator's back-stack flow emits a
            // new list.
            val backStackState = dialogNavigator.state.backStack.collectAsState()
            val backStack = backStackState.value
            val inPreview = LocalInspectionMode.current
            // Entries shown right away: all of them in preview, else only those already started.
            val visibleBackStack = remember(backStack) {
                mutableStateListOf<NavBackStackEntry>().also { list ->
                    list.addAll(backStack.filter { entry ->
                        inPreview || entry.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
                    })
                }
            }
            // The full back stack is passed so that entries which start later are added to the
            // visible list and stopped ones are removed. Because visibleBackStack is remembered
            // per back-stack value, a new back stack rebuilds it from the filter above.
            ObserveDestinations(visibleBackStack, backStackState.value)
            val transitionsInProgress = dialogNavigator.state.transitionsInProgress.collectAsState()
            val dialogsToDispose = remember { mutableStateListOf<NavBackStackEntry>() }
            for (entry in visibleBackStack) {
                // Every entry is assumed to belong to DialogNavigator. Any other destination type
                // would throw ClassCastException here.
                val destination = entry.destination as DialogNavigator.Destination
                Dialog(
                    onDismissRequest = { dialogNavigator.dismiss(entry) },
                    properties = destination.dialogProperties,
                ) {
                    // While the dialog content is composed, its entry stays in dialogsToDispose;
                    // onDispose releases it and marks its transition complete.
                    DisposableEffect(entry) {
                        dialogsToDispose.add(entry)
                        onDispose {
                            dialogsToDispose.remove(entry)
                            dialogNavigator.state.markTransitionComplete(entry)
                        }
                    }
                    saveableStateHolder.SaveableStateProvider(entry.id) {
                        destination.content(entry)
                    }
                }
            }
            // Restarts whenever the set of in-progress transitions changes. dialogsToDispose is
            // the same remembered list on every pass.
            LaunchedEffect(transitionsInProgress.value, dialogsToDispose) {
                // Completes transitions only for entries that have left the back stack and whose
                // dialog is no longer composed. Example: an entry popped while its dialog is still
                // on screen is skipped here and completed by onDispose at the moment its dialog
                // leaves composition.
                transitionsInProgress.value.forEach { entry ->
                    if (!dialogNavigator.state.backStack.value.contains(entry) && !dialogsToDispose.contains(entry)) {
                        dialogNavigator.state.markTransitionComplete(entry)
                    }
                }
            }
        }

        @Composable
        @JvmStatic
        fun BackTopBar(
            onBack: () -> Unit,
        ) {
            // A Scaffold whose top bar is only a back icon and whose content is empty.
            val containerColor = backgroundColor()
            Scaffold(
                topBar = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                containerColor = containerColor,
            ) { }
        }

        @Composable
        @JvmStatic
        fun ObserveDestinations(
            visibleEntries: SnapshotStateList<NavBackStackEntry>,
            backStack: List<NavBackStackEntry>,
        ) {
            // In preview, any lifecycle event adds the entry, because preview entries may never
            // reach STARTED.
            val inPreview = LocalInspectionMode.current
            for (entry in backStack) {
                DisposableEffect(entry.lifecycle) {
                    // ON_START adds the entry once, since the contains check prevents duplicates.
                    // ON_STOP removes it, which drops its Dialog from the host.
                    val observer = LifecycleEventObserver { _, event ->
                        if (inPreview && !visibleEntries.contains(entry)) visibleEntries.add(entry)
                        if (event == Lifecycle.Event.ON_START && !visibleEntries.contains(entry)) visibleEntries.add(entry)
                        if (event == Lifecycle.Event.ON_STOP) visibleEntries.remove(entry)
                    }
                    entry.lifecycle.addObserver(observer)
                    // Removing the observer on dispose stops callbacks once the entry or its
                    // lifecycle leaves composition.
                    onDispose { entry.lifecycle.removeObserver(observer) }
                }
            }
        }

        @Composable
        @JvmStatic
        fun PrivacySettingsScreen(
            onBack: () -> Unit,
        ) {
            val ctx = LocalContext.current
            var showDialog by remember { mutableStateOf(false) }
            // Each setting is read once per remembered instance from the "hermes.settings"
            // preferences. Missing keys default to EVERYONE, or to true for receipts. valueOf
            // throws IllegalArgumentException if a stored string is not a constant name.
            var phone by remember {
                mutableStateOf(PhoneVisibility.valueOf(ctx.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getString("privacy-phone-visibility", "EVERYONE") ?: "EVERYONE"))
            }
            var message by remember {
                mutableStateOf(MessagePolicy.valueOf(ctx.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getString("privacy-message-policy", "EVERYONE") ?: "EVERYONE"))
            }
            var profile by remember {
                mutableStateOf(ProfileVisibility.valueOf(ctx.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getString("privacy-profile-visibility", "EVERYONE") ?: "EVERYONE"))
            }
            var receipts by remember {
                mutableStateOf(ctx.getSharedPreferences("hermes.settings", Context.MODE_PRIVATE).getBoolean("privacy-send-receipts", true))
            }

            val containerColor = backgroundColor()
            Scaffold(
                topBar = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                containerColor = containerColor,
            ) {
                // Each value is paired with a setter that writes the remembered state, so changes
                // made inside PrivacyContent recompose this screen. showDialog is toggled the same
                // way.
                PrivacyContent(
                    ctx,
                    phone, { phone = it },
                    message, { message = it },
                    profile, { profile = it },
                    receipts, { receipts = it },
                    showDialog, { showDialog = it },
                )
            }
            // Confirming closes the dialog and then calls onBack. Dismissing or tapping outside
            // only closes it.
            if (showDialog) {
                val dialogColor = surfaceColor()
                AlertDialog(
                    onDismissRequest = { showDialog = false },
                    confirmButton = {
                        TextButton(onClick = {
                            showDialog = false
                            onBack()
                        }) { }
                    },
                    dismissButton = {
                        TextButton(onClick = { showDialog = false }) { }
                    },
                    title = { },
                    text = { },
                    containerColor = dialogColor,
                )
            }
        }

        /**
         * A null array binds nothing. Example: ["a", 5, null, true] gives bindString(1, "a"),
         * bindLong(2, 5), bindNull(3) and bindLong(4, 1). Float is widened to double and the
         * smaller integer types to long. Any other type throws with its 1-based index.
         */
        @JvmStatic
        fun bindAll(statement: SupportSQLiteProgram, bindArgs: Array<out Any?>?) {
            if (bindArgs == null) {
                return
            }
            val size = bindArgs.size
            var i = 0
            while (i < size) {
                val arg = bindArgs[i]
                // SQLite bind indexes are 1-based.
                i++
                when (arg) {
                    null -> statement.bindNull(i)
                    is ByteArray -> statement.bindBlob(i, arg)
                    is Float -> statement.bindDouble(i, arg.toDouble())
                    is Double -> statement.bindDouble(i, arg)
                    is Long -> statement.bindLong(i, arg)
                    is Int -> statement.bindLong(i, arg.toLong())
                    is Short -> statement.bindLong(i, arg.toLong())
                    is Byte -> statement.bindLong(i, arg.toLong())
                    is String -> statement.bindString(i, arg)
                    is Boolean -> statement.bindLong(i, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind " + arg + " at index " + i +
                            " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }

        /**
         * Calls the public no-argument constructor by reflection. A missing constructor or an
         * instantiation or access failure is rethrown as RuntimeException with the original as its
         * cause.
         */
        @JvmStatic
        fun <T : ViewModel> newViewModel(modelClass: Class<T>): T {
            return try {
                modelClass.getDeclaredConstructor().newInstance()
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        }

        /**
         * Wraps the given constants array as an EnumEntriesList view.
         */
        @JvmStatic
        fun <E : Enum<E>> entriesOf(entries: Array<E>): EnumEntriesList<E> = EnumEntriesList(entries)

        /**
         * useLines closes the reader after the last line, or on an exception. Lines are stored
         * without their terminators, in file order.
         */
        @JvmStatic
        fun readLines(reader: BufferedReader): ArrayList<String> {
            val lines = ArrayList<String>()
            reader.useLines { sequence -> sequence.forEach { lines.add(it) } }
            return lines
        }

        /**
         * ScrollState.Saver restores the position after recreation. A fresh state starts at offset
         * 0.
         */
        @Composable
        @JvmStatic
        fun rememberScrollPosition(): ScrollState =
            rememberSaveable(saver = ScrollState.Saver) { ScrollState(0) }

        /**
         * Does nothing for a detached node. Otherwise it asks the nearest bring-into-view
         * responder ancestor, or the default parent if there is none, to show rect. A null rect
         * means the node's full bounds: a 100×40 node requests Rect(0, 0, 100, 40).
         */
        @JvmStatic
        suspend fun bringNodeIntoView(node: DelegatableNode, rect: Rect?) {
            if (!node.node.isAttached) {
                return
            }
            val coordinates = node.requireLayoutCoordinates()
            val parent: BringIntoViewParent? = if (!node.node.isAttached) {
                null
            } else {
                node.findNearestAncestor(BringIntoViewResponderNode.TraverseKey) as BringIntoViewParent?
                    ?: node.defaultBringIntoViewParent()
            }
            parent?.bringChildIntoView(coordinates) { rect ?: coordinates.size.toSize().toRect() }
        }

        @JvmStatic
        fun verticalScrollOf(modifier: Modifier, state: ScrollState): Modifier =
            modifier.then(ScrollSemanticsElement(state, false, null, true, true))
    }

    abstract fun run()
}
