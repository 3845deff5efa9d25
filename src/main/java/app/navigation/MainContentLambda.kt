/*
 * Implements the main screen's composable bodies as one three-argument function whose integer kind
 * picks a branch: a four-tab navigation row, an account panel, a box that shows either a progress
 * state or a message with an action, a contacts column, and two lazy-list row renderers. Each
 * branch gets its receiver scope or content padding as p1, the Composer as p2 and a changed-bits
 * number as p3, casts them, and always returns Unit. The constructor's state and extra hold the
 * branch's data and its callback or Context, and each branch casts them differently, so the
 * payload must match the kind. Every branch first decides whether it may skip. It then emits
 * layout nodes and remembered callbacks through start and end calls on the Composer, and these
 * calls must pair up exactly on every path.
 */
package app.navigation

import accounticons.AccountIcons
import android.content.Context
import chaticons.ChatIcons
import common.CompositeKeys
import common.PathBuilder
import app.directory.DirectoryEntry
import graphics.Colors
import graphics.SolidColor
import lambdas.ComposableLambdaFactory
import layout.Arrangements
import layout.BoxPolicy
import layout.ColumnLayouts
import layout.ContentPadding
import layout.RowScope
import layout.Spacers
import lazylist.LazyItemScope
import material.Buttons
import app.ui.style.MaterialText
import material.ProgressIndicators
import navbar.NavigationItems
import node.ComposeNodeHelpers
import paths.PathBuilders
import peopleicons.PeopleIcons
import resources.StringResources
import runtime.Composer
import runtime.ComposerEmpty
import runtime.ComposerSetter
import runtime.MutableState
import runtime.State
import screens.AccountSection
import screens.ActionDefaults
import app.contacts.ContactPickerComposables
import screens.ContactPickerContent
import screens.ContactPickerDefaults
import screens.ContactsSection
import app.contacts.CopyIdentityAction
import settingsicons.SettingsIcons
import st.silentmode.hermes.identity.HermesSession
import app.actions.ValueCallbackAction
import theme.ColorsLocal
import ui.Alignments
import ui.ComposeLayout
import ui.ModifierCompanion
import units.TextUnits
import vector.ImageVectorBuilder
import vector.VectorDefaults

/**
 * Composable lambda bodies of the main screen; [kind] selects the one that [invoke] runs.
 */
class MainContentLambda(
    @JvmField val kind: Int,
    @JvmField val state: Any?,
    @JvmField val extra: Any?,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Renders one lazy-list row for the DirectoryEntry held in state by handing it and the extra
     * callback to ContactPickerComposables.entryItem. It returns Unit so invoke can return its
     * result directly for kind 4.
     */
    private fun renderItem(p1: Any?, p2: Any?, p3: Any?): Any {
        val itemScope = p1 as LazyItemScope
        val composer = p2 as Composer
        val changed = (p3 as Number).toInt()
        // The skip test keeps bits 0x01 and 0x10 of changed and requires exactly 0x10. For changed
        // = 16 and a skipping composer the row is skipped. For changed = 17 or changed = 0,
        // entryItem always runs again.
        if ((changed and 0x11) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // extra must be a one-argument function; entryItem receives it as the row's click
            // handler and state is cast to DirectoryEntry for the row data.
            val onClick = extra as (Any?) -> Unit
            ContactPickerComposables.entryItem(state as DirectoryEntry, onClick, composer, 0)
        }
        return Unit
    }

    /**
     * Dispatches on kind. Kinds 0 to 4 have their own branches, and every other value, negatives
     * included, falls to the label-row branch at the end. p3 arrives boxed as a Number and is
     * turned into an Int before any bit test.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            // Kind 0 builds the navigation row. state is the selected MainTab and extra is the
            // tab-selection callback that all four item click lambdas wrap.
            0 -> {
                val scope = p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var mask = changed
                // When neither bit 2 nor bit 4 of changed is set, the caller has not recorded
                // whether scope changed, so the composer compares it here and adds 4 if it differs
                // or 2 if it is equal. Example: changed = 16 with an equal scope gives mask = 18,
                // which passes the skip test below; changed = 0 with an equal scope gives mask =
                // 2, and 2 and 19 is 2, so the row is recomposed.
                if ((changed and 6) == 0) {
                    mask = changed or if (composer.changed(scope)) 4 else 2
                }
                // Skip when the arguments are unchanged and the composer allows it.
                if ((mask and 19) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // state is cast as nullable. A null selected tab makes all four equality
                    // checks below false, so no item is marked selected.
                    val selectedTab = state as MainTab?
                    val isChats = selectedTab == MainTab.Chats
                    // Each tab's click lambda sits in its own replace group with its own fixed
                    // key, so the four remembered slots stay apart and are met again in the same
                    // order on every recomposition.
                    composer.startReplaceGroup(-1958099013)
                    val onTabSelected = extra as (Any?) -> Unit
                    // The remembered lambda is rebuilt only when onTabSelected differs from the
                    // last composition or the slot still holds the empty marker on first
                    // composition. Otherwise the same instance is reused, so the item receives a
                    // stable click handler across recompositions.
                    val invalid = composer.changed(onTabSelected)
                    var next = composer.rememberedValue()
                    val empty = ComposerEmpty.marker
                    if (invalid || next === empty) {
                        // The first argument 1 sets this action apart from the 2, 3 and 4 built
                        // for the other tabs; all four wrap the same onTabSelected.
                        next = ValueCallbackAction(1, onTabSelected)
                        composer.updateRememberedValue(next)
                    }
                    // The cached value is cast to a no-argument function, so ValueCallbackAction
                    // has to be one for this cast to hold.
                    val onChatsClick = next as () -> Unit
                    // Closes the replace group opened for this lambda before the item is emitted;
                    // each of the four tabs follows the same open, remember, close order.
                    composer.end(false)
                    // The icon is built on first use and stored in ChatIcons.chatBubbleOutline.
                    // Later compositions find the field non-null and skip all path construction
                    // below.
                    val chatIcon = ChatIcons.chatBubbleOutline
                        ?: run {
                        val vectorBuilder = ImageVectorBuilder(
                            "Outlined.ChatBubbleOutline",
                            24.0f,
                            24.0f,
                            24.0f,
                            24.0f,
                            0L,
                            0,
                            false,
                            96,
                        )
                        val defaultFillType = VectorDefaults.fillType
                        val fillColor = SolidColor(Colors.black)
                        val pathBuilder = PathBuilder(2)
                        // Absolute and relative commands are mixed here, and relative ones are
                        // offsets from the current point. Tracing the outer shape: from (4, 2) the
                        // curve ends at (2, 4), the vertical move reaches (2, 22),
                        // lineToRelative(4, -4) reaches (6, 18), and the horizontal move reaches
                        // (20, 18).
                        pathBuilder.moveTo(20.0f, 2.0f)
                        pathBuilder.lineTo(4.0f, 2.0f)
                        pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                        pathBuilder.verticalLineToRelative(18.0f)
                        pathBuilder.lineToRelative(4.0f, -4.0f)
                        pathBuilder.horizontalLineToRelative(14.0f)
                        pathBuilder.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        pathBuilder.lineTo(22.0f, 4.0f)
                        pathBuilder.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        // close ends the outer outline. A second subpath then starts at (20, 16),
                        // and both subpaths go into the same node list and share one fill color.
                        pathBuilder.close()
                        pathBuilder.moveTo(20.0f, 16.0f)
                        pathBuilder.lineTo(6.0f, 16.0f)
                        pathBuilder.lineToRelative(-2.0f, 2.0f)
                        pathBuilder.lineTo(4.0f, 4.0f)
                        pathBuilder.horizontalLineToRelative(16.0f)
                        pathBuilder.verticalLineToRelative(12.0f)
                        pathBuilder.close()
                        // The accumulated nodes are added with a solid black fill. build then
                        // yields the vector, which is cached in the static field and also used as
                        // this composition's icon.
                        ImageVectorBuilder.addPath(vectorBuilder, pathBuilder.nodes, fillColor)
                        vectorBuilder.build().also { ChatIcons.chatBubbleOutline = it }
                    }
                    // mask and 14 keeps only bits 2, 4 and 8. With mask = 18 each item receives 2.
                    // All four items share this value because they all get the same scope.
                    val itemFlags = mask and 14
                    // Chats is emitted first; the four items are composed in the order Chats,
                    // Contacts, Settings, Profile, and that order also fixes the order of their
                    // remembered slots.
                    NavigationItems.item(scope, isChats, onChatsClick, chatIcon, 2131624382, composer, itemFlags)
                    // Contacts is selected only when state equals MainTab.Contacts; its click
                    // lambda is remembered in a separate group with its own key.
                    val isContacts = selectedTab == MainTab.Contacts
                    composer.startReplaceGroup(-1958091778)
                    val invalid2 = composer.changed(onTabSelected)
                    var next2 = composer.rememberedValue()
                    if (invalid2 || next2 === empty) {
                        // Uses 2 as the first argument but wraps the same onTabSelected, so all
                        // four items change their lambdas together whenever the callback changes.
                        next2 = ValueCallbackAction(2, onTabSelected)
                        composer.updateRememberedValue(next2)
                    }
                    val onContactsClick = next2 as () -> Unit
                    composer.end(false)
                    // Cached in PeopleIcons.peopleOutline after the first build, like the chat
                    // icon.
                    val peopleIcon = PeopleIcons.peopleOutline
                        ?: run {
                        val vectorBuilder = ImageVectorBuilder(
                            "Outlined.PeopleOutline",
                            24.0f,
                            24.0f,
                            24.0f,
                            24.0f,
                            0L,
                            0,
                            false,
                            96,
                        )
                        val defaultFillType = VectorDefaults.fillType
                        val fillColor = SolidColor(Colors.black)
                        val pathBuilder = PathBuilders.startAt(9.0f, 13.75f)
                        pathBuilder.curveToRelative(-2.34f, 0.0f, -7.0f, 1.17f, -7.0f, 3.5f)
                        pathBuilder.lineTo(2.0f, 19.0f)
                        pathBuilder.horizontalLineToRelative(14.0f)
                        pathBuilder.verticalLineToRelative(-1.75f)
                        pathBuilder.curveToRelative(0.0f, -2.33f, -4.66f, -3.5f, -7.0f, -3.5f)
                        pathBuilder.close()
                        pathBuilder.moveTo(4.34f, 17.0f)
                        // Tracing relative curves: starting at (4.34, 17), this curve ends at (9,
                        // 15.75), and the reflective curve that follows ends at (13.66, 17) before
                        // the line returns to (4.34, 17).
                        pathBuilder.curveToRelative(0.84f, -0.58f, 2.87f, -1.25f, 4.66f, -1.25f)
                        pathBuilder.reflectiveCurveToRelative(3.82f, 0.67f, 4.66f, 1.25f)
                        pathBuilder.lineTo(4.34f, 17.0f)
                        pathBuilder.close()
                        // The reflective curves build a closed loop through (12.5, 8.5), (9, 5),
                        // (5.5, 8.5) and back to (9, 12), and the next subpath draws a smaller
                        // loop inside it through points 1.5 away from (9, 8.5).
                        pathBuilder.moveTo(9.0f, 12.0f)
                        pathBuilder.curveToRelative(1.93f, 0.0f, 3.5f, -1.57f, 3.5f, -3.5f)
                        pathBuilder.reflectiveCurveTo(10.93f, 5.0f, 9.0f, 5.0f)
                        pathBuilder.reflectiveCurveTo(5.5f, 6.57f, 5.5f, 8.5f)
                        pathBuilder.reflectiveCurveTo(7.07f, 12.0f, 9.0f, 12.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(9.0f, 7.0f)
                        pathBuilder.curveToRelative(0.83f, 0.0f, 1.5f, 0.67f, 1.5f, 1.5f)
                        pathBuilder.reflectiveCurveTo(9.83f, 10.0f, 9.0f, 10.0f)
                        pathBuilder.reflectiveCurveToRelative(-1.5f, -0.67f, -1.5f, -1.5f)
                        pathBuilder.reflectiveCurveTo(8.17f, 7.0f, 9.0f, 7.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(16.04f, 13.81f)
                        pathBuilder.curveToRelative(1.16f, 0.84f, 1.96f, 1.96f, 1.96f, 3.44f)
                        pathBuilder.lineTo(18.0f, 19.0f)
                        pathBuilder.horizontalLineToRelative(4.0f)
                        pathBuilder.verticalLineToRelative(-1.75f)
                        pathBuilder.curveToRelative(0.0f, -2.02f, -3.5f, -3.17f, -5.96f, -3.44f)
                        pathBuilder.close()
                        pathBuilder.moveTo(15.0f, 12.0f)
                        pathBuilder.curveToRelative(1.93f, 0.0f, 3.5f, -1.57f, 3.5f, -3.5f)
                        pathBuilder.reflectiveCurveTo(16.93f, 5.0f, 15.0f, 5.0f)
                        pathBuilder.curveToRelative(-0.54f, 0.0f, -1.04f, 0.13f, -1.5f, 0.35f)
                        pathBuilder.curveToRelative(0.63f, 0.89f, 1.0f, 1.98f, 1.0f, 3.15f)
                        pathBuilder.reflectiveCurveToRelative(-0.37f, 2.26f, -1.0f, 3.15f)
                        pathBuilder.curveToRelative(0.46f, 0.22f, 0.96f, 0.35f, 1.5f, 0.35f)
                        pathBuilder.close()
                        // All six subpaths of this icon go through one addPath call with a single
                        // black fill.
                        ImageVectorBuilder.addPath(vectorBuilder, pathBuilder.nodes, fillColor)
                        vectorBuilder.build().also { PeopleIcons.peopleOutline = it }
                    }
                    // Contacts item receives the same itemFlags and its own remembered click
                    // lambda.
                    NavigationItems.item(scope, isContacts, onContactsClick, peopleIcon, 2131624383, composer, itemFlags)
                    // Settings is selected only when state equals MainTab.Settings.
                    val isSettings = selectedTab == MainTab.Settings
                    composer.startReplaceGroup(-1958084482)
                    val invalid3 = composer.changed(onTabSelected)
                    var next3 = composer.rememberedValue()
                    if (invalid3 || next3 === empty) {
                        // Uses 3 as the first argument for the Settings action.
                        next3 = ValueCallbackAction(3, onTabSelected)
                        composer.updateRememberedValue(next3)
                    }
                    val onSettingsClick = next3 as () -> Unit
                    composer.end(false)
                    // Cached in SettingsIcons.settingsOutline after the first build.
                    val settingsIcon = SettingsIcons.settingsOutline
                        ?: run {
                        val vectorBuilder = ImageVectorBuilder(
                            "Outlined.Settings",
                            24.0f,
                            24.0f,
                            24.0f,
                            24.0f,
                            0L,
                            0,
                            false,
                            96,
                        )
                        val defaultFillType = VectorDefaults.fillType
                        val fillColor = SolidColor(Colors.black)
                        val pathBuilder = PathBuilders.startAt(19.43f, 12.98f)
                        // Tracing the start of the outer gear: the two curves go from (19.43,
                        // 12.98) to (19.5, 12.0) and then to (19.43, 11.02), and
                        // lineToRelative(2.11, -1.65) reaches (21.54, 9.37).
                        pathBuilder.curveToRelative(0.04f, -0.32f, 0.07f, -0.64f, 0.07f, -0.98f)
                        pathBuilder.curveToRelative(0.0f, -0.34f, -0.03f, -0.66f, -0.07f, -0.98f)
                        pathBuilder.lineToRelative(2.11f, -1.65f)
                        pathBuilder.curveToRelative(0.19f, -0.15f, 0.24f, -0.42f, 0.12f, -0.64f)
                        pathBuilder.lineToRelative(-2.0f, -3.46f)
                        pathBuilder.curveToRelative(-0.09f, -0.16f, -0.26f, -0.25f, -0.44f, -0.25f)
                        pathBuilder.curveToRelative(-0.06f, 0.0f, -0.12f, 0.01f, -0.17f, 0.03f)
                        pathBuilder.lineToRelative(-2.49f, 1.0f)
                        pathBuilder.curveToRelative(-0.52f, -0.4f, -1.08f, -0.73f, -1.69f, -0.98f)
                        pathBuilder.lineToRelative(-0.38f, -2.65f)
                        pathBuilder.curveTo(14.46f, 2.18f, 14.25f, 2.0f, 14.0f, 2.0f)
                        pathBuilder.horizontalLineToRelative(-4.0f)
                        pathBuilder.curveToRelative(-0.25f, 0.0f, -0.46f, 0.18f, -0.49f, 0.42f)
                        pathBuilder.lineToRelative(-0.38f, 2.65f)
                        pathBuilder.curveToRelative(-0.61f, 0.25f, -1.17f, 0.59f, -1.69f, 0.98f)
                        pathBuilder.lineToRelative(-2.49f, -1.0f)
                        pathBuilder.curveToRelative(-0.06f, -0.02f, -0.12f, -0.03f, -0.18f, -0.03f)
                        pathBuilder.curveToRelative(-0.17f, 0.0f, -0.34f, 0.09f, -0.43f, 0.25f)
                        pathBuilder.lineToRelative(-2.0f, 3.46f)
                        pathBuilder.curveToRelative(-0.13f, 0.22f, -0.07f, 0.49f, 0.12f, 0.64f)
                        pathBuilder.lineToRelative(2.11f, 1.65f)
                        pathBuilder.curveToRelative(-0.04f, 0.32f, -0.07f, 0.65f, -0.07f, 0.98f)
                        pathBuilder.curveToRelative(0.0f, 0.33f, 0.03f, 0.66f, 0.07f, 0.98f)
                        pathBuilder.lineToRelative(-2.11f, 1.65f)
                        pathBuilder.curveToRelative(-0.19f, 0.15f, -0.24f, 0.42f, -0.12f, 0.64f)
                        pathBuilder.lineToRelative(2.0f, 3.46f)
                        pathBuilder.curveToRelative(0.09f, 0.16f, 0.26f, 0.25f, 0.44f, 0.25f)
                        pathBuilder.curveToRelative(0.06f, 0.0f, 0.12f, -0.01f, 0.17f, -0.03f)
                        pathBuilder.lineToRelative(2.49f, -1.0f)
                        pathBuilder.curveToRelative(0.52f, 0.4f, 1.08f, 0.73f, 1.69f, 0.98f)
                        pathBuilder.lineToRelative(0.38f, 2.65f)
                        pathBuilder.curveToRelative(0.03f, 0.24f, 0.24f, 0.42f, 0.49f, 0.42f)
                        pathBuilder.horizontalLineToRelative(4.0f)
                        pathBuilder.curveToRelative(0.25f, 0.0f, 0.46f, -0.18f, 0.49f, -0.42f)
                        pathBuilder.lineToRelative(0.38f, -2.65f)
                        pathBuilder.curveToRelative(0.61f, -0.25f, 1.17f, -0.59f, 1.69f, -0.98f)
                        pathBuilder.lineToRelative(2.49f, 1.0f)
                        pathBuilder.curveToRelative(0.06f, 0.02f, 0.12f, 0.03f, 0.18f, 0.03f)
                        pathBuilder.curveToRelative(0.17f, 0.0f, 0.34f, -0.09f, 0.43f, -0.25f)
                        pathBuilder.lineToRelative(2.0f, -3.46f)
                        pathBuilder.curveToRelative(0.12f, -0.22f, 0.07f, -0.49f, -0.12f, -0.64f)
                        pathBuilder.lineToRelative(-2.11f, -1.65f)
                        pathBuilder.close()
                        // A second outline begins at (17.45, 11.27) and follows the outer one at a
                        // smaller size, built almost entirely from straight relative segments.
                        pathBuilder.moveTo(17.45f, 11.27f)
                        pathBuilder.curveToRelative(0.04f, 0.31f, 0.05f, 0.52f, 0.05f, 0.73f)
                        pathBuilder.curveToRelative(0.0f, 0.21f, -0.02f, 0.43f, -0.05f, 0.73f)
                        pathBuilder.lineToRelative(-0.14f, 1.13f)
                        pathBuilder.lineToRelative(0.89f, 0.7f)
                        pathBuilder.lineToRelative(1.08f, 0.84f)
                        pathBuilder.lineToRelative(-0.7f, 1.21f)
                        pathBuilder.lineToRelative(-1.27f, -0.51f)
                        pathBuilder.lineToRelative(-1.04f, -0.42f)
                        pathBuilder.lineToRelative(-0.9f, 0.68f)
                        pathBuilder.curveToRelative(-0.43f, 0.32f, -0.84f, 0.56f, -1.25f, 0.73f)
                        pathBuilder.lineToRelative(-1.06f, 0.43f)
                        pathBuilder.lineToRelative(-0.16f, 1.13f)
                        pathBuilder.lineToRelative(-0.2f, 1.35f)
                        pathBuilder.horizontalLineToRelative(-1.4f)
                        pathBuilder.lineToRelative(-0.19f, -1.35f)
                        pathBuilder.lineToRelative(-0.16f, -1.13f)
                        pathBuilder.lineToRelative(-1.06f, -0.43f)
                        pathBuilder.curveToRelative(-0.43f, -0.18f, -0.83f, -0.41f, -1.23f, -0.71f)
                        pathBuilder.lineToRelative(-0.91f, -0.7f)
                        pathBuilder.lineToRelative(-1.06f, 0.43f)
                        pathBuilder.lineToRelative(-1.27f, 0.51f)
                        pathBuilder.lineToRelative(-0.7f, -1.21f)
                        pathBuilder.lineToRelative(1.08f, -0.84f)
                        pathBuilder.lineToRelative(0.89f, -0.7f)
                        pathBuilder.lineToRelative(-0.14f, -1.13f)
                        pathBuilder.curveToRelative(-0.03f, -0.31f, -0.05f, -0.54f, -0.05f, -0.74f)
                        pathBuilder.reflectiveCurveToRelative(0.02f, -0.43f, 0.05f, -0.73f)
                        pathBuilder.lineToRelative(0.14f, -1.13f)
                        pathBuilder.lineToRelative(-0.89f, -0.7f)
                        pathBuilder.lineToRelative(-1.08f, -0.84f)
                        pathBuilder.lineToRelative(0.7f, -1.21f)
                        pathBuilder.lineToRelative(1.27f, 0.51f)
                        pathBuilder.lineToRelative(1.04f, 0.42f)
                        pathBuilder.lineToRelative(0.9f, -0.68f)
                        pathBuilder.curveToRelative(0.43f, -0.32f, 0.84f, -0.56f, 1.25f, -0.73f)
                        pathBuilder.lineToRelative(1.06f, -0.43f)
                        pathBuilder.lineToRelative(0.16f, -1.13f)
                        pathBuilder.lineToRelative(0.2f, -1.35f)
                        pathBuilder.horizontalLineToRelative(1.39f)
                        pathBuilder.lineToRelative(0.19f, 1.35f)
                        pathBuilder.lineToRelative(0.16f, 1.13f)
                        pathBuilder.lineToRelative(1.06f, 0.43f)
                        pathBuilder.curveToRelative(0.43f, 0.18f, 0.83f, 0.41f, 1.23f, 0.71f)
                        pathBuilder.lineToRelative(0.91f, 0.7f)
                        pathBuilder.lineToRelative(1.06f, -0.43f)
                        pathBuilder.lineToRelative(1.27f, -0.51f)
                        pathBuilder.lineToRelative(0.7f, 1.21f)
                        pathBuilder.lineToRelative(-1.07f, 0.85f)
                        pathBuilder.lineToRelative(-0.89f, 0.7f)
                        pathBuilder.lineToRelative(0.14f, 1.13f)
                        pathBuilder.close()
                        // Four relative curves trace a closed loop from (12, 8) through (8, 12),
                        // (12, 16) and (16, 12) back to (12, 8). The next subpath repeats this
                        // with offsets of 2 around the same center (12, 12).
                        pathBuilder.moveTo(12.0f, 8.0f)
                        pathBuilder.curveToRelative(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f)
                        pathBuilder.reflectiveCurveToRelative(1.79f, 4.0f, 4.0f, 4.0f)
                        pathBuilder.reflectiveCurveToRelative(4.0f, -1.79f, 4.0f, -4.0f)
                        pathBuilder.reflectiveCurveToRelative(-1.79f, -4.0f, -4.0f, -4.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(12.0f, 14.0f)
                        pathBuilder.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                        pathBuilder.reflectiveCurveToRelative(0.9f, -2.0f, 2.0f, -2.0f)
                        pathBuilder.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f)
                        pathBuilder.reflectiveCurveToRelative(-0.9f, 2.0f, -2.0f, 2.0f)
                        pathBuilder.close()
                        // The gear and both inner loops are added as one path with one fill.
                        ImageVectorBuilder.addPath(vectorBuilder, pathBuilder.nodes, fillColor)
                        vectorBuilder.build().also { SettingsIcons.settingsOutline = it }
                    }
                    // Settings item, third in the row.
                    NavigationItems.item(scope, isSettings, onSettingsClick, settingsIcon, 2131624385, composer, itemFlags)
                    // Profile is selected only when state equals MainTab.Profile.
                    val isProfile = selectedTab == MainTab.Profile
                    composer.startReplaceGroup(-1958077379)
                    val invalid4 = composer.changed(onTabSelected)
                    var next4 = composer.rememberedValue()
                    if (invalid4 || next4 === empty) {
                        // Uses 4 as the first argument for the Profile action.
                        next4 = ValueCallbackAction(4, onTabSelected)
                        composer.updateRememberedValue(next4)
                    }
                    val onProfileClick = next4 as () -> Unit
                    composer.end(false)
                    // Cached in AccountIcons.accountCircle after the first build.
                    val accountIcon = AccountIcons.accountCircle
                        ?: run {
                        val vectorBuilder = ImageVectorBuilder(
                            "Outlined.AccountCircle",
                            24.0f,
                            24.0f,
                            24.0f,
                            24.0f,
                            0L,
                            0,
                            false,
                            96,
                        )
                        val defaultFillType = VectorDefaults.fillType
                        val black = Colors.black
                        val fillColor = SolidColor(black)
                        val pathBuilder = PathBuilders.startAt(12.0f, 2.0f)
                        // The outer loop runs from (12, 2) to (2, 12), then by relative offsets to
                        // (12, 22) and (22, 12), and back to (12, 2). Every point lies 10 from
                        // (12, 12).
                        pathBuilder.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
                        pathBuilder.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
                        pathBuilder.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
                        pathBuilder.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
                        pathBuilder.close()
                        pathBuilder.moveTo(7.35f, 18.5f)
                        pathBuilder.curveTo(8.66f, 17.56f, 10.26f, 17.0f, 12.0f, 17.0f)
                        pathBuilder.reflectiveCurveToRelative(3.34f, 0.56f, 4.65f, 1.5f)
                        pathBuilder.curveTo(15.34f, 19.44f, 13.74f, 20.0f, 12.0f, 20.0f)
                        pathBuilder.reflectiveCurveTo(8.66f, 19.44f, 7.35f, 18.5f)
                        pathBuilder.close()
                        pathBuilder.moveTo(18.14f, 17.12f)
                        pathBuilder.lineTo(18.14f, 17.12f)
                        pathBuilder.curveTo(16.45f, 15.8f, 14.32f, 15.0f, 12.0f, 15.0f)
                        pathBuilder.reflectiveCurveToRelative(-4.45f, 0.8f, -6.14f, 2.12f)
                        pathBuilder.lineToRelative(0.0f, 0.0f)
                        pathBuilder.curveTo(4.7f, 15.73f, 4.0f, 13.95f, 4.0f, 12.0f)
                        pathBuilder.curveToRelative(0.0f, -4.42f, 3.58f, -8.0f, 8.0f, -8.0f)
                        pathBuilder.reflectiveCurveToRelative(8.0f, 3.58f, 8.0f, 8.0f)
                        pathBuilder.curveTo(20.0f, 13.95f, 19.3f, 15.73f, 18.14f, 17.12f)
                        pathBuilder.close()
                        // Unlike the other icons, this one adds two separate paths to the same
                        // builder, each with its own SolidColor made from the same black.
                        ImageVectorBuilder.addPath(vectorBuilder, pathBuilder.nodes, fillColor)
                        val fillColor2 = SolidColor(black)
                        // The second path starts at (12, 6) and traces a loop of radius 3.5 around
                        // (12, 9.5), followed by an inner loop of radius 1.5 around the same
                        // point.
                        val pathBuilder2 = PathBuilders.startAt(12.0f, 6.0f)
                        pathBuilder2.curveToRelative(-1.93f, 0.0f, -3.5f, 1.57f, -3.5f, 3.5f)
                        pathBuilder2.reflectiveCurveTo(10.07f, 13.0f, 12.0f, 13.0f)
                        pathBuilder2.reflectiveCurveToRelative(3.5f, -1.57f, 3.5f, -3.5f)
                        pathBuilder2.reflectiveCurveTo(13.93f, 6.0f, 12.0f, 6.0f)
                        pathBuilder2.close()
                        pathBuilder2.moveTo(12.0f, 11.0f)
                        pathBuilder2.curveToRelative(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                        pathBuilder2.reflectiveCurveTo(11.17f, 8.0f, 12.0f, 8.0f)
                        pathBuilder2.reflectiveCurveToRelative(1.5f, 0.67f, 1.5f, 1.5f)
                        pathBuilder2.reflectiveCurveTo(12.83f, 11.0f, 12.0f, 11.0f)
                        pathBuilder2.close()
                        ImageVectorBuilder.addPath(vectorBuilder, pathBuilder2.nodes, fillColor2)
                        vectorBuilder.build().also { AccountIcons.accountCircle = it }
                    }
                    // Profile item, last in the row; after it the branch returns Unit without
                    // further groups.
                    NavigationItems.item(scope, isProfile, onProfileClick, accountIcon, 2131624384, composer, itemFlags)
                }
                return Unit
            }
            // Kind 1 fills the padded content area with a column of account details. state is the
            // nullable HermesSession and extra is the Android Context used by the copy actions.
            1 -> {
                val padding = p1 as ContentPadding
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var mask = changed
                // Same bit logic as kind 0, but the value compared is the content padding in p1.
                if ((changed and 6) == 0) {
                    mask = changed or if (composer.changed(padding)) 4 else 2
                }
                // Skips only when mask has bits 2 and 16 set and bit 1 clear, for example mask =
                // 18; a changed padding sets 4 instead of 2 and forces the column to recompose.
                if ((mask and 19) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // The received padding is combined with the base modifier here, so a new
                    // padding value reaches the column node through the modifier below.
                    val modifier = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.c_2.b,
                        padding,
                    )
                    // The spacing of 16 is used both as the second value given to a_2.j and as the
                    // gap between column children, so changing it moves both.
                    val spacing = 16f
                    val modifier2 = androidx.compose.foundation.layout.a_2.j(modifier, 20f, spacing)
                    val measurePolicy = ColumnLayouts.measurePolicy(
                        Arrangements.spacedBy(spacing),
                        Alignments.start,
                        composer,
                        6,
                    )
                    // The key hash, current composition locals and materialized modifier are read
                    // before the node is started, because they are written into that node right
                    // after it is created or reused.
                    val keyHash = composer.compositeKeyHash
                    val locals = composer.currentCompositionLocalMap()
                    val modifier3 = ComposeLayout.materialize(modifier2, composer)
                    val factory = ComposeNodeHelpers.factory
                    // Emit the column's layout node and apply its policy, locals, key hash and modifier.
                    composer.startReusableNode()
                    // On first composition a new node is made from the factory; on later passes
                    // the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerSetter.set(measurePolicy, composer, ComposeNodeHelpers.setMeasurePolicy)
                    ComposerSetter.set(locals, composer, ComposeNodeHelpers.setCompositionLocalMap)
                    val setKeyHash = ComposeNodeHelpers.setCompositeKeyHash
                    // The key hash is written when the node is new or when the remembered hash
                    // differs from the current one; otherwise this step is skipped.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerSetter.set(modifier3, composer, ComposeNodeHelpers.setModifier)
                    // Two replace groups are opened here and closed on both branches. The null
                    // branch ends both at once. The session branch ends the inner one first, opens
                    // and closes its own groups for the two copy actions, and ends the outer one
                    // last. Keeping the count even matters because end(true) below must close the
                    // column node and not a group.
                    composer.startReplaceGroup(-1999706277)
                    composer.startReplaceGroup(-2004169786)
                    val session = state as HermesSession?
                    if (session == null) {
                        // Without a session, only this one subtle-colored text is shown and no
                        // copy actions are remembered.
                        MaterialText.text(
                            StringResources.string(2131623982, composer),
                            null,
                            ColorsLocal.subtleText(composer),
                            0L,
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            0,
                            0,
                            131066,
                        )
                        composer.end(false)
                        composer.end(false)
                    } else {
                        composer.end(false)
                        // With a session, two labelled rows follow: the session's npub first and
                        // then its pubkeyHex, each with its own copy action.
                        val npubLabel = StringResources.string(2131623983, composer)
                        val npub = session.npub
                        composer.startReplaceGroup(-2004162408)
                        val context = extra as Context
                        // The non-short-circuit or makes both changedInstance calls run on every
                        // pass, so both the Context and the session are compared each time. A
                        // change in either one rebuilds the action.
                        val invalid = composer.changedInstance(context) or composer.changedInstance(session)
                        var copyNpub = composer.rememberedValue()
                        val empty = ComposerEmpty.marker
                        if (invalid || copyNpub === empty) {
                            // CopyIdentityAction gets 0 here and 1 for the hex row. Both capture
                            // the same Context and session, so a change in either recreates both
                            // actions.
                            copyNpub = CopyIdentityAction(context, session, 0)
                            composer.updateRememberedValue(copyNpub)
                        }
                        val onCopyNpub = copyNpub as () -> Unit
                        composer.end(false)
                        // copyRow receives the label, the value and the remembered click lambda;
                        // the lambda instance stays the same across recompositions while its
                        // inputs are unchanged.
                        AccountSection.copyRow(npubLabel, npub, onCopyNpub, composer, 0)
                        val hexLabel = StringResources.string(2131623984, composer)
                        val pubkeyHex = session.pubkeyHex
                        composer.startReplaceGroup(-2004157085)
                        // Same comparison as for the npub action, kept in its own replace group so
                        // each action has its own slot.
                        val invalid2 = composer.changedInstance(context) or composer.changedInstance(session)
                        var copyHex = composer.rememberedValue()
                        if (invalid2 || copyHex === empty) {
                            copyHex = CopyIdentityAction(context, session, 1)
                            composer.updateRememberedValue(copyHex)
                        }
                        val onCopyHex = copyHex as () -> Unit
                        composer.end(false)
                        // Second row, built the same way as the first, showing the hex public key.
                        AccountSection.copyRow(hexLabel, pubkeyHex, onCopyHex, composer, 0)
                        // Closing note under the rows, drawn in the subtle text color at 13 sp; it
                        // is the only text in this branch with an explicit size.
                        MaterialText.text(
                            StringResources.string(2131623981, composer),
                            null,
                            ColorsLocal.subtleText(composer),
                            TextUnits.sp(13),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            0,
                            131058,
                        )
                        // Closes the outer replace group that the null branch closed together with
                        // the inner one.
                        composer.end(false)
                    }
                    // end(true) closes the column node started by startReusableNode; it runs after
                    // either branch.
                    composer.end(true)
                }
                return Unit
            }
            // Kind 2 shows, inside a centered box built from the padded modifier, either a
            // progress state or a message with an action button. state is a MutableState whose
            // value is read as a nullable String, and extra is the button's click callback.
            2 -> {
                val padding = p1 as ContentPadding
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var mask = changed
                if ((changed and 6) == 0) {
                    // Same skip decision as kinds 1 and 3, based on the content padding in p1.
                    mask = changed or if (composer.changed(padding)) 4 else 2
                }
                if ((mask and 19) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val base = ModifierCompanion.instance
                    val modifier = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.c_2.b,
                        padding,
                    )
                    // The box centers its child; both branches below put one column inside it.
                    val boxPolicy = BoxPolicy.measurePolicy(Alignments.center, false)
                    val keyHash = composer.compositeKeyHash
                    val locals = composer.currentCompositionLocalMap()
                    val modifier2 = ComposeLayout.materialize(modifier, composer)
                    val factory = ComposeNodeHelpers.factory
                    // Emit the box's layout node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The four setters are stored in locals because the nested column node in
                    // either branch writes the same properties through them.
                    val setMeasurePolicy = ComposeNodeHelpers.setMeasurePolicy
                    ComposerSetter.set(boxPolicy, composer, setMeasurePolicy)
                    val setLocals = ComposeNodeHelpers.setCompositionLocalMap
                    ComposerSetter.set(locals, composer, setLocals)
                    val setKeyHash = ComposeNodeHelpers.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = ComposeNodeHelpers.setModifier
                    ComposerSetter.set(modifier2, composer, setModifier)
                    // value is read here to choose the branch. The message branch reads it again
                    // for the text and falls back to an empty string if that second read gives
                    // null.
                    val currentPubkey: State<*> = state as MutableState<*>
                    val pubkey = currentPubkey.value as String?
                    val centered = Alignments.centerHorizontally
                    if (pubkey == null) {
                        // The two branches use different group keys, so switching between null and
                        // non-null replaces the column subtree instead of reusing its slots.
                        composer.startReplaceGroup(-1787835238)
                        // The column centers its children on both axes and is sized by the plain
                        // base modifier without padding.
                        val columnPolicy = ColumnLayouts.measurePolicy(Arrangements.center, centered, composer, 54)
                        val keyHash2 = composer.compositeKeyHash
                        val locals2 = composer.currentCompositionLocalMap()
                        val modifier3 = ComposeLayout.materialize(base, composer)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        ComposerSetter.set(columnPolicy, composer, setMeasurePolicy)
                        ComposerSetter.set(locals2, composer, setLocals)
                        if (composer.inserting || composer.rememberedValue() != keyHash2) {
                            CompositeKeys.update(keyHash2, composer, keyHash2, setKeyHash)
                        }
                        ComposerSetter.set(modifier3, composer, setModifier)
                        // Progress indicator, then a 16 spacer, then the loading text in the
                        // subtle color at 14 sp.
                        ProgressIndicators.circular(null, ColorsLocal.indicator(composer), 0.0f, 0L, 0, composer, 0, 29)
                        Spacers.spacer(androidx.compose.foundation.layout.c_2.e(base, 16f), composer)
                        MaterialText.text(
                            StringResources.string(2131624180, composer),
                            null,
                            ColorsLocal.subtleText(composer),
                            TextUnits.sp(14),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            0,
                            131058,
                        )
                        // end(true) closes the inner column node and end(false) closes this
                        // branch's replace group; the box itself is closed after the branch.
                        composer.end(true)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1787409546)
                        val center = Arrangements.center
                        // The message column gets a_2.k applied to the base modifier with 32f; the
                        // spinner branch has no such step.
                        val modifier3 = androidx.compose.foundation.layout.a_2.k(base, 32f, 0.0f, 2)
                        val columnPolicy = ColumnLayouts.measurePolicy(center, centered, composer, 54)
                        val keyHash2 = composer.compositeKeyHash
                        val locals2 = composer.currentCompositionLocalMap()
                        val modifier4 = ComposeLayout.materialize(modifier3, composer)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(factory)
                        } else {
                            composer.useNode()
                        }
                        ComposerSetter.set(columnPolicy, composer, setMeasurePolicy)
                        ComposerSetter.set(locals2, composer, setLocals)
                        if (composer.inserting || composer.rememberedValue() != keyHash2) {
                            CompositeKeys.update(keyHash2, composer, keyHash2, setKeyHash)
                        }
                        ComposerSetter.set(modifier4, composer, setModifier)
                        // The second read of the state; the text below shows it in the body color
                        // at 14 sp.
                        val message = currentPubkey.value as String?
                        MaterialText.text(
                            message ?: "",
                            null,
                            ColorsLocal.bodyText(composer),
                            TextUnits.sp(14),
                            null,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            0,
                            131058,
                        )
                        Spacers.spacer(androidx.compose.foundation.layout.c_2.e(base, 16f), composer)
                        val buttonContent = ActionDefaults.content
                        // The button calls extra directly when clicked, and its content comes from
                        // ActionDefaults.content. Unlike the tab lambdas, this callback is not
                        // remembered.
                        Buttons.button(
                            extra as () -> Unit,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            buttonContent,
                            composer,
                            805306368,
                            510,
                        )
                        // Closes the message column node and then this branch's group, in the same
                        // order as the spinner branch.
                        composer.end(true)
                        composer.end(false)
                    }
                    // Closes the box node that was opened before the branch.
                    composer.end(true)
                }
                return Unit
            }
            // Kind 3 lays out a spaced column with a header section followed by the contact
            // picker. state must be a non-null String and extra a Context.
            3 -> {
                val padding = p1 as ContentPadding
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                var mask = changed
                if ((changed and 6) == 0) {
                    // Same skip logic as kind 1, again based on the padding value.
                    mask = changed or if (composer.changed(padding)) 4 else 2
                }
                if ((mask and 19) == 18 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val modifier = androidx.compose.foundation.layout.a_2.h(
                        androidx.compose.foundation.layout.c_2.b,
                        padding,
                    )
                    val spacing = 16f
                    // Same padding, 20 and 16 values and spacing as kind 1, so both columns keep
                    // the same outer layout.
                    val modifier2 = androidx.compose.foundation.layout.a_2.j(modifier, 20f, spacing)
                    val measurePolicy = ColumnLayouts.measurePolicy(
                        Arrangements.spacedBy(spacing),
                        Alignments.start,
                        composer,
                        6,
                    )
                    val keyHash = composer.compositeKeyHash
                    val locals = composer.currentCompositionLocalMap()
                    val modifier3 = ComposeLayout.materialize(modifier2, composer)
                    val factory = ComposeNodeHelpers.factory
                    // Emit the column's layout node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerSetter.set(measurePolicy, composer, ComposeNodeHelpers.setMeasurePolicy)
                    ComposerSetter.set(locals, composer, ComposeNodeHelpers.setCompositionLocalMap)
                    val setKeyHash = ComposeNodeHelpers.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerSetter.set(modifier3, composer, ComposeNodeHelpers.setModifier)
                    // The header section is composed before the picker section, and this order
                    // sets both their order in the column and the order of their slots.
                    ContactsSection.section(ContactPickerDefaults.header, composer, 6)
                    // The cast is to a non-null String, so a null state throws here before the
                    // picker is built.
                    val pubkey = state as String
                    val context = extra as Context
                    // ContactPickerContent gets 2 as its first argument along with the Context and
                    // the state string. It is wrapped by ComposableLambdaFactory.create under a
                    // fixed key, and the result is passed as the second section's content.
                    ContactsSection.section(
                        ComposableLambdaFactory.create(115150000, ContactPickerContent(2, context, pubkey), composer),
                        composer,
                        6,
                    )
                    // Closes the column node; this branch opens no replace groups, so a single
                    // end(true) balances it.
                    composer.end(true)
                }
                return Unit
            }
            // Kind 4 renders a DirectoryEntry row through renderItem.
            4 -> return renderItem(p1, p2, p3)
            else -> {
                // The fallback branch renders a label row: state must be a String and extra the
                // one-argument callback.
                val itemScope = p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                // Same skip test as renderItem. Only changed values with bit 0x10 set and bit 0x01
                // clear let a skipping composer skip the row.
                if ((changed and 0x11) == 16 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    val onClick = extra as (Any?) -> Unit
                    // labelItem receives the label text and the callback as given.
                    ContactPickerComposables.labelItem(state as String, onClick, composer, 0)
                }
                return Unit
            }
        }
    }
}
